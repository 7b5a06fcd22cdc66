// Stand-in seller API: the coupon endpoints (list, create, edit, fetch, activate, delete) and the share link of several
// products (seller/gen_link). State: "coupons" (coupon_id -> coupon as sent: discount, expiry_date, select_all,
// product_ids, catalog_ids, store_id), "share_links" (link -> product ids) and their id counters; a coupon's products and
// catalogues are read from the "products" and "catalogs" tables that InventoryEndpoints and CatalogueEndpoints keep.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class CouponEndpoints {
    private CouponEndpoints() {
    }

    static void register(final SellerApiServer server) {
        server.on("api/1.0/seller/coupons", (params, raw) -> {
            JSONObject coupons = server.table("coupons");
            List<String> ids = new ArrayList<>();
            for (Iterator<String> it = coupons.keys(); it.hasNext(); ) ids.add(it.next());
            Collections.sort(ids, (a, b) -> Integer.parseInt(b) - Integer.parseInt(a));
            JSONArray active = new JSONArray(), expired = new JSONArray();
            for (String id : ids) {
                JSONObject coupon = coupons.getJSONObject(id);
                if (!params.optString("store_id").equals(coupon.optString("store_id"))) continue;
                JSONObject row = describe(server, coupon, false);
                ("1".equals(row.getString("is_expired")) ? expired : active).put(row);
            }
            for (int i = 0; i < expired.length(); i++) active.put(expired.get(i));
            return new JSONObject().put("data", new JSONObject().put("coupons", active));
        });

        server.on("api/1.0/seller/coupon/create", (params, raw) -> {
            JSONObject coupon = new JSONObject().put("store_id", params.optString("store_id"))
                    .put("seller_id", params.optString("seller_id"));
            String error = update(server, coupon, params);
            if (error != null) return new JSONObject().put("error", error);
            int id = server.state.optInt("next_coupon_id", 1);
            server.state.put("next_coupon_id", id + 1);
            coupon.put("coupon_id", String.valueOf(id))
                    .put("coupon_code", "OFF" + coupon.getString("discount") + "S" + coupon.getString("store_id") + "N" + id);
            server.table("coupons").put(String.valueOf(id), coupon);
            return new JSONObject().put("success", true).put("data", describe(server, coupon, false));
        });

        server.on("api/1.0/seller/coupon/edit", (params, raw) -> {
            JSONObject coupon = server.table("coupons").optJSONObject(params.optString("coupon_id"));
            if (coupon == null) return new JSONObject().put("error", "coupon not found");
            JSONObject edited = new JSONObject(coupon.toString());
            String error = update(server, edited, params);
            if (error != null) return new JSONObject().put("error", error);
            server.table("coupons").put(coupon.getString("coupon_id"), edited);
            return new JSONObject().put("success", true);
        });

        server.on("api/1.0/seller/coupon/fetch", (params, raw) -> {
            JSONObject coupon = server.table("coupons").optJSONObject(params.optString("coupon_id"));
            if (coupon == null) return new JSONObject().put("error", "coupon not found");
            return new JSONObject().put("data", new JSONObject().put("coupon", describe(server, coupon, true)));
        });

        // reactivation: a new expiry date, from today on
        server.on("api/1.0/seller/coupon/activate", (params, raw) -> {
            JSONObject coupon = server.table("coupons").optJSONObject(params.optString("coupon_id"));
            if (coupon == null) return new JSONObject().put("error", "coupon not found");
            String expiry = params.optString("expiry_date");
            if (!isValidDate(expiry) || isPast(expiry)) return new JSONObject().put("error", "invalid expiry_date");
            coupon.put("expiry_date", expiry);
            return new JSONObject().put("success", true);
        });

        server.on("api/1.0/seller/coupon/delete", (params, raw) -> {
            if (server.table("coupons").remove(params.optString("coupon_id")) == null) {
                return new JSONObject().put("error", "coupon not found");
            }
            return new JSONObject().put("success", true);
        });

        // {data: {products: [{id}]}} -> a link naming those products
        server.on("api/1.0/seller/gen_link", (params, raw) -> {
            JSONObject data = params.optJSONObject("data");
            JSONArray products = data == null ? null : data.optJSONArray("products");
            if (products == null || products.length() == 0) return new JSONObject().put("error", "no products");
            JSONArray ids = new JSONArray();
            for (int i = 0; i < products.length(); i++) ids.put(products.getJSONObject(i).getString("id"));
            int n = server.state.optInt("next_share_link", 1);
            server.state.put("next_share_link", n + 1);
            String link = "s" + params.optString("store_id") + "l" + n;
            server.table("share_links").put(link, new JSONObject().put("store_id", params.optString("store_id")).put("product_ids", ids));
            return new JSONObject().put("success", true).put("link", link);
        });
    }

    /** Checks and copies the form's fields into the coupon; answers the error, or null. */
    private static String update(SellerApiServer server, JSONObject coupon, JSONObject params) throws JSONException {
        int discount;
        try {
            discount = Integer.parseInt(params.optString("discount").trim());
        } catch (NumberFormatException e) {
            return "discount is required";
        }
        if (discount < 1 || discount > 100) return "discount must be between 1 and 100";
        String expiry = params.optString("expiry_date");
        if (!isValidDate(expiry)) return "expiry_date is required";
        if (isPast(expiry)) return "expiry_date is in the past";
        boolean selectAll = "1".equals(params.optString("select_all"));
        JSONArray productIds = new JSONArray(), catalogIds = new JSONArray();
        String store = coupon.getString("store_id");
        if (!selectAll) {
            JSONArray sent = params.optJSONArray("product_ids");
            for (int i = 0; sent != null && i < sent.length(); i++) {
                JSONObject product = server.table("products").optJSONObject(sent.getString(i));
                if (product == null || !store.equals(product.optString("store_id"))) return "unknown product " + sent.getString(i);
                productIds.put(sent.getString(i));
            }
            sent = params.optJSONArray("catalog_ids");
            for (int i = 0; sent != null && i < sent.length(); i++) {
                JSONObject catalog = server.table("catalogs").optJSONObject(sent.getString(i));
                if (catalog == null || !store.equals(catalog.optString("store_id"))) return "unknown catalog " + sent.getString(i);
                catalogIds.put(sent.getString(i));
            }
            if (productIds.length() + catalogIds.length() == 0) return "select at least one product or catalog";
        } else if (active(server.table("products"), store).size() + active(server.table("catalogs"), store).size() == 0) {
            return "the store has no active products or catalogs";
        }
        coupon.put("discount", String.valueOf(discount)).put("expiry_date", expiry).put("select_all", selectAll ? "1" : "0")
                .put("product_ids", productIds).put("catalog_ids", catalogIds);
        return null;
    }

    /**
     * The coupon as the app reads it: counts, ids of the items still in the inventory (not for select-all), a cover image per item (at most 3), is_expired;
     * with details, also each catalogue's product ids and the images of all its products.
     */
    private static JSONObject describe(SellerApiServer server, JSONObject coupon, boolean details) throws JSONException {
        String store = coupon.getString("store_id");
        List<JSONObject> products = new ArrayList<>(), catalogs = new ArrayList<>();
        if ("1".equals(coupon.getString("select_all"))) {
            products = active(server.table("products"), store);
            catalogs = active(server.table("catalogs"), store);
        } else {
            JSONArray ids = coupon.getJSONArray("product_ids");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject product = server.table("products").optJSONObject(ids.getString(i));
                if (product != null) products.add(product);
            }
            ids = coupon.getJSONArray("catalog_ids");
            for (int i = 0; i < ids.length(); i++) {
                JSONObject catalog = server.table("catalogs").optJSONObject(ids.getString(i));
                if (catalog != null) catalogs.add(catalog);
            }
        }
        JSONObject row = new JSONObject(coupon, new String[]{"coupon_id", "coupon_code", "discount", "expiry_date", "select_all"});
        row.put("is_expired", isPast(coupon.getString("expiry_date")) ? "1" : "0");
        JSONArray cover = new JSONArray(), images = new JSONArray(), catalogRows = new JSONArray();
        JSONArray productIds = new JSONArray(), catalogIds = new JSONArray();
        for (JSONObject product : products) {
            productIds.put(product.getString("product_id"));
            JSONArray urls = product.optJSONArray("images");
            if (urls != null && urls.length() > 0) {
                if (cover.length() < 3) cover.put(urls.getString(0));
                images.put(urls.getString(0));
            }
        }
        for (JSONObject catalog : catalogs) {
            catalogIds.put(catalog.getString("catalog_id"));
            JSONArray items = catalog.getJSONArray("products");
            JSONArray ids = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                ids.put(items.getJSONObject(i).getString("product_id"));
                images.put(items.getJSONObject(i).getString("product_image"));
            }
            if (cover.length() < 3 && items.length() > 0) cover.put(items.getJSONObject(0).getString("product_image"));
            catalogRows.put(new JSONObject().put("catalog_id", catalog.getString("catalog_id")).put("product_ids", ids));
        }
        row.put("cover_image", cover).put("product_count", products.size()).put("catalog_count", catalogs.size());
        if (!"1".equals(coupon.getString("select_all"))) row.put("product_ids", productIds).put("catalog_ids", catalogIds);
        if (details) row.put("catalogs", catalogRows).put("images", images);
        return row;
    }

    /** The store's active items (valid and in stock), as the product and catalogue lists count them. */
    private static List<JSONObject> active(JSONObject table, String store) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (Iterator<String> it = table.keys(); it.hasNext(); ) {
            JSONObject item = table.getJSONObject(it.next());
            if (store.equals(item.optString("store_id")) && "1".equals(item.optString("valid")) && item.optInt("quantity") > 0) {
                found.add(item);
            }
        }
        return found;
    }

    private static boolean isValidDate(String date) {
        try {
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }

    /** A coupon is valid through its expiry day. */
    private static boolean isPast(String expiry) {
        return expiry.substring(0, 10).compareTo(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())) < 0;
    }
}
