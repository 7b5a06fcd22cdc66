// Stand-in seller API: the seller's own screens (shop edit, PAN card, subscribers, store analytics).
// State: "shops" (store_id -> shop, made by add_store, read by seller/store), "images" (names that upload_image.php
// stored, served at api/images/<name>), "pans" (seller_id -> PAN), the "products" and "catalogs" tables. Subscribers and per-product view/like/order counts are
// other parties' data, seeded under "subscribers" and "analytics" (product_id -> days), dated by days_ago from today.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class SellerEndpoints {
    private static final String[] SHOP_FIELDS = {"valid", "enable_default_reselling", "include_gateway_cost",
            "enable_bank_transfer", "enable_cod", "bank_account_name", "bank_account_number", "bank_account_ifsc",
            "store_name", "aboutus", "phone", "city"};
    private static final String PAN_FORMAT = "[A-Z]{5}[0-9]{4}[A-Z]";

    private SellerEndpoints() {
    }

    static void register(final SellerApiServer server) {
        server.on("api/1.0/seller/edit_store", (params, raw) -> {
            JSONObject shop = server.table("shops").optJSONObject(params.optString("store_id"));
            if (shop == null) return error("store not found");
            if (params.optString("store_name").trim().isEmpty() || params.optString("phone").trim().isEmpty()) {
                return error("store_name and phone are required");
            }
            String logo = params.optString("logo", null);
            if (logo != null && !logo.isEmpty() && !server.table("images").has(logo)) return error("unknown logo " + logo);
            for (String field : SHOP_FIELDS) {
                if (params.has(field)) shop.put(field, params.getString(field));
            }
            shop.put("email", params.optString("email")).put("cod_charges", params.optString("cod_charges", "0"));
            shop.remove("bank_details");
            if (logo != null) {
                shop.put("logo", server.baseUrl() + "/api/images/" + (logo.isEmpty() ? "default_logo.png" : logo));
            }
            return new JSONObject().put("data", new JSONObject().put("logo", shop.optString("logo")));
        });

        server.on("api/1.0/seller/fetch_pan", (params, raw) -> {
            JSONArray data = new JSONArray();
            JSONObject pan = server.table("pans").optJSONObject(params.optString("seller_id"));
            if (pan != null) {
                data.put(new JSONObject(pan.toString()).put("image", server.baseUrl() + "/api/images/" + pan.getString("image")));
            }
            return new JSONObject().put("data", data);
        });
        server.on("api/1.0/seller/upload_pan", (params, raw) -> savePan(server, params, false));
        server.on("api/1.0/seller/edit_pan", (params, raw) -> savePan(server, params, true));

        server.on("api/1.0/seller/subscribers", (params, raw) -> {
            if (!server.table("shops").has(params.optString("store_id"))) return error("store not found");
            JSONArray seeded = server.state.getJSONArray("subscribers");
            List<JSONObject> users = new ArrayList<>();
            for (int i = 0; i < seeded.length(); i++) {
                JSONObject subscriber = seeded.getJSONObject(i);
                JSONObject user = new JSONObject().put("name", subscriber.getString("name"))
                        .put("phone", subscriber.getString("phone"))
                        .put("timestamp", day(subscriber.getInt("days_ago")) + " " + subscriber.getString("time"));
                if (subscriber.has("image")) user.put("image", subscriber.getString("image"));
                users.add(user);
            }
            users.sort((a, b) -> b.optString("timestamp").compareTo(a.optString("timestamp")));
            return new JSONObject().put("data", new JSONObject().put("users", new JSONArray(users)));
        });

        // the store's products after last_seen (a product_id, "0" for the first page) with their counts for date
        // (yyyy-MM-dd) or all days; the first page also has the store's totals
        server.on("api/1.0/seller/store/analytics", (params, raw) -> {
            String storeId = params.optString("store_id");
            if (!server.table("shops").has(storeId)) return error("store not found");
            String date = params.optString("date", null), lastSeen = params.optString("last_seen", "0");
            int limit = params.optInt("limit", 50);
            JSONObject seeded = server.state.getJSONObject("analytics");
            List<JSONObject> products = storeProducts(server, storeId);
            int[] total = new int[3];
            JSONArray page = new JSONArray();
            boolean after = "0".equals(lastSeen);
            for (JSONObject product : products) {
                String id = product.getString("product_id");
                int[] counts = counts(seeded.optJSONArray(id), date);
                for (int k = 0; k < 3; k++) total[k] += counts[k];
                if (after && page.length() < limit) {
                    JSONObject row = new JSONObject().put("product_id", id)
                            .put("store_product_id", product.optString("store_product_id", id))
                            .put("name", product.getString("name")).put("price", product.optString("price"))
                            .put("product_image", product.getString("product_image"))
                            .put("analytics", totals(counts));
                    if (!product.optString("offer_price").isEmpty()) row.put("offer_price", product.getString("offer_price"));
                    page.put(row);
                }
                if (id.equals(lastSeen)) after = true;
            }
            JSONObject data = new JSONObject().put("count", String.valueOf(products.size())).put("products", page);
            if ("0".equals(lastSeen)) data.put("store", totals(total));
            return new JSONObject().put("data", data);
        });
    }

    private static JSONObject savePan(SellerApiServer server, JSONObject params, boolean edit) throws JSONException {
        JSONObject pans = server.table("pans");
        String sellerId = params.optString("seller_id");
        JSONObject pan = pans.optJSONObject(sellerId);
        if (sellerId.isEmpty()) return error("seller_id missing");
        if (edit && (pan == null || !pan.getString("doc_id").equals(params.optString("doc_id")))) return error("no such PAN");
        if (!edit && pan != null) return error("PAN already uploaded");
        if (!params.optString("doc_num").matches(PAN_FORMAT)) return error("invalid PAN number");
        if (!server.table("images").has(params.optString("image"))) return error("unknown image");
        if (pan == null) {
            pan = new JSONObject().put("doc_id", "PAN" + (pans.length() + 1));
            pans.put(sellerId, pan);
        }
        pan.put("doc_num", params.getString("doc_num")).put("image", params.getString("image"));
        return new JSONObject().put("success", true).put("doc_id", pan.getString("doc_id"));
    }

    /** The store's products, alone and in catalogues, in product_id order, with "name" and "product_image". */
    private static List<JSONObject> storeProducts(SellerApiServer server, String storeId) throws JSONException {
        List<JSONObject> products = new ArrayList<>();
        JSONObject single = server.table("products");
        for (Iterator<String> it = single.keys(); it.hasNext(); ) {
            JSONObject product = single.getJSONObject(it.next());
            JSONArray images = product.optJSONArray("images");
            if (storeId.equals(product.optString("store_id"))) {
                products.add(new JSONObject(product.toString()).put("product_image", images == null ? "" : images.optString(0)));
            }
        }
        JSONObject catalogs = server.table("catalogs");
        for (Iterator<String> it = catalogs.keys(); it.hasNext(); ) {
            JSONObject catalog = catalogs.getJSONObject(it.next());
            if (!storeId.equals(catalog.optString("store_id"))) continue;
            JSONArray list = catalog.getJSONArray("products");
            for (int i = 0; i < list.length(); i++) {
                JSONObject product = list.getJSONObject(i);
                products.add(new JSONObject(product.toString()).put("name", product.optString("product_name")));
            }
        }
        products.sort((a, b) -> Long.compare(a.optLong("product_id"), b.optLong("product_id")));
        return products;
    }

    /** views, likes, orders summed over the seeded days that fall on date (every day when date is null). */
    private static int[] counts(JSONArray days, String date) throws JSONException {
        int[] counts = new int[3];
        for (int i = 0; days != null && i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            if (date != null && !date.equals(day(day.getInt("days_ago")))) continue;
            counts[0] += day.optInt("views");
            counts[1] += day.optInt("likes");
            counts[2] += day.optInt("orders");
        }
        return counts;
    }

    private static JSONObject totals(int[] counts) throws JSONException {
        return new JSONObject().put("num_views", String.valueOf(counts[0])).put("num_likes", String.valueOf(counts[1]))
                .put("num_orders", String.valueOf(counts[2]));
    }

    /** Today minus daysAgo as yyyy-MM-dd. */
    private static String day(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", message);
    }
}
