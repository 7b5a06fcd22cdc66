// Stand-in seller API: the supplier catalogue endpoints (categories, catalogue list by category / query with pages,
// one catalogue's products, one product, add products to the shop). Supplier catalogues are another party's data, seeded
// under "supply" in stubs/seed.json in a compact form that supplyProduct() fills out; their images are served at
// api/supply/images/. Adding puts the product into the "products" table that InventoryEndpoints keeps (product_id ->
// product, with "store_id"), so it shows in the inventory; from then on the supply answers show the shop's copy.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class SupplyEndpoints {
    private static final String[] EDITABLE = {"name", "price", "offer_price", "description", "shipping_charges", "valid"};

    private SupplyEndpoints() {
    }

    static void register(final SellerApiServer server) throws JSONException {
        final JSONObject supply = server.state.getJSONObject("supply");
        final byte[] png = Base64.getDecoder().decode(supply.getString("image_png"));
        JSONArray catalogs = supply.getJSONArray("catalogs");
        for (int i = 0; i < catalogs.length(); i++) {
            for (int j = 0; j < catalogs.getJSONObject(i).getJSONArray("products").length(); j++) {
                server.on("api/supply/images/" + imageName(catalogs.getJSONObject(i), j), (p, r) -> png);
            }
        }

        server.on("api/1.0/supply/category/fetch/all", (params, raw) ->
                new JSONObject().put("success", true).put("data", supply.getJSONArray("categories")));

        // category_type 0: all, 1: category_id is a category, 2: a sub-category; "query" matches name or tag
        server.on("api/1.0/supply/catalog/fetch/all", (params, raw) -> {
            int type = params.optInt("category_type");
            String id = params.optString("category_id");
            String query = params.optString("query").toLowerCase(Locale.US);
            List<JSONObject> found = new ArrayList<>();
            for (int i = 0; i < catalogs.length(); i++) {
                JSONObject c = catalogs.getJSONObject(i);
                if (type == 1 && !id.equals(c.getString("category")) || type == 2 && !id.equals(c.getString("sub_category"))) continue;
                if (!(c.getString("name") + " " + c.getString("tag")).toLowerCase(Locale.US).contains(query)) continue;
                found.add(c);
            }
            int from = params.optInt("offset"), size = supply.getInt("page_size");
            JSONArray page = new JSONArray();
            for (int i = from; i < found.size() && i < from + size; i++) page.put(card(server, found.get(i)));
            return new JSONObject().put("success", true).put("data", page).put("has_more", from + size < found.size());
        });

        server.on("api/1.0/supply/catalog/fetch", (params, raw) -> {
            JSONObject catalog = null;
            for (int i = 0; i < catalogs.length(); i++) {
                if (catalogs.getJSONObject(i).getString("id").equals(params.optString("supply_catalog_id"))) catalog = catalogs.getJSONObject(i);
            }
            if (catalog == null) return new JSONObject().put("error", "catalog not found");
            JSONArray data = new JSONArray();
            for (int j = 0; j < catalog.getJSONArray("products").length(); j++) {
                JSONObject product = supplyProduct(server, supply, catalog, j);
                JSONObject shop = shopCopy(server, params.optString("store_id"), product.getString("supply_product_id"));
                data.put(shop != null ? shop : product);
            }
            return new JSONObject().put("data", data);
        });

        server.on("api/1.0/supply/product/fetch", (params, raw) -> {
            String id = params.optString("supply_product_id");
            JSONObject shop = shopCopy(server, params.optString("store_id"), id);
            JSONObject product = shop != null ? shop : find(server, supply, id);
            if (product == null) return new JSONObject().put("error", "product not found");
            return new JSONObject().put("data", product);
        });

        // details: [{supply_product_id, price, and optionally name, offer_price, description, shipping_charges, valid}]
        server.on("api/1.0/supply/product/add", (params, raw) -> {
            JSONArray details = params.optJSONArray("details");
            if (details == null || details.length() == 0) return new JSONObject().put("success", false).put("error", "no details");
            String store = params.optString("store_id");
            JSONArray data = new JSONArray();
            for (int i = 0; i < details.length(); i++) {
                JSONObject detail = details.getJSONObject(i);
                String id = detail.optString("supply_product_id");
                JSONObject product = shopCopy(server, store, id);
                if (product == null) {
                    product = find(server, supply, id);
                    if (product == null) return new JSONObject().put("success", false).put("error", "unknown product " + id);
                    int next = server.state.optInt("next_product_id", 5001);
                    server.state.put("next_product_id", next + 1);
                    product.put("product_id", String.valueOf(next)).put("store_product_id", String.valueOf(next))
                            .put("seller_id", params.optString("seller_id")).put("store_id", store)
                            .put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                    server.table("products").put(String.valueOf(next), product);
                }
                for (String field : EDITABLE) {
                    if (detail.has(field)) product.put(field, detail.get(field));
                }
                data.put(product);
            }
            return new JSONObject().put("success", true).put("data", data);
        });
    }

    private static String imageName(JSONObject catalog, int index) throws JSONException {
        return "supply_" + catalog.getString("id") + "_" + (index + 1) + ".png";
    }

    /** A catalogue card: cover, name, tag, price range, designs, discount. */
    private static JSONObject card(SellerApiServer server, JSONObject catalog) throws JSONException {
        JSONArray products = catalog.getJSONArray("products");
        int min = Integer.MAX_VALUE, max = 0;
        for (int j = 0; j < products.length(); j++) {
            int price = products.getJSONObject(j).getInt("price");
            min = Math.min(min, price);
            max = Math.max(max, price);
        }
        return new JSONObject().put("supply_catalog_id", catalog.getString("id")).put("name", catalog.getString("name"))
                .put("description", catalog.getString("tag")).put("discount", catalog.getString("discount"))
                .put("image", server.baseUrl() + "/api/supply/images/" + imageName(catalog, 0))
                .put("products_count", String.valueOf(products.length()))
                .put("min_price", String.valueOf(min)).put("max_price", String.valueOf(max));
    }

    /** The seeded product in the JSON shape ProductTypeAdapter reads (not yet in any shop: no product_id). */
    private static JSONObject supplyProduct(SellerApiServer server, JSONObject supply, JSONObject catalog, int index) throws JSONException {
        JSONObject seed = catalog.getJSONArray("products").getJSONObject(index);
        String category = catalog.getString("category"), sub = catalog.getString("sub_category");
        String categoryName = category, subName = null;
        JSONArray categories = supply.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            if (!c.getString("cat_id").equals(category)) continue;
            categoryName = c.getString("cat_name");
            JSONArray subs = c.getJSONArray("details");
            for (int k = 0; k < subs.length(); k++) {
                if (subs.getJSONObject(k).getString("sub_cat_id").equals(sub)) subName = subs.getJSONObject(k).getString("sub_cat_name");
            }
        }
        JSONObject product = new JSONObject().put("supply_product_id", seed.getString("id")).put("name", seed.getString("name"))
                .put("description", seed.getString("name") + " from the " + catalog.getString("name") + " collection.")
                .put("images", new JSONArray().put(server.baseUrl() + "/api/supply/images/" + imageName(catalog, index)))
                .put("supply_catalog_id", catalog.getString("id")).put("supply_price", seed.getString("price"))
                .put("market_price", seed.getString("market")).put("supply_shipping_charges", "50")
                .put("shipping_time", "5-7 days").put("valid", "1").put("quantity", "20")
                .put("category_name", categoryName).put("sub_category_name", subName == null ? categoryName : subName)
                .put("sub_sub_category_name", subName == null ? categoryName : subName);
        if (seed.has("offer")) product.put("supply_offer_price", seed.getString("offer"));
        JSONArray sizes = seed.optJSONArray("sizes");
        if (sizes != null) {
            JSONArray variations = new JSONArray();
            for (int k = 0; k < sizes.length(); k++) variations.put(new JSONObject().put("name", sizes.getString(k)).put("quantity", "10"));
            product.put("variations", variations);
        }
        return product;
    }

    private static JSONObject find(SellerApiServer server, JSONObject supply, String supplyProductId) throws JSONException {
        JSONArray catalogs = supply.getJSONArray("catalogs");
        for (int i = 0; i < catalogs.length(); i++) {
            JSONArray products = catalogs.getJSONObject(i).getJSONArray("products");
            for (int j = 0; j < products.length(); j++) {
                if (products.getJSONObject(j).getString("id").equals(supplyProductId)) {
                    return supplyProduct(server, supply, catalogs.getJSONObject(i), j);
                }
            }
        }
        return null;
    }

    /** The store's own product made from this supply product, if it was added. */
    private static JSONObject shopCopy(SellerApiServer server, String store, String supplyProductId) throws JSONException {
        JSONObject products = server.table("products");
        for (Iterator<String> it = products.keys(); it.hasNext(); ) {
            JSONObject product = products.getJSONObject(it.next());
            if (store.equals(product.optString("store_id")) && supplyProductId.equals(product.optString("supply_product_id"))) {
                return product;
            }
        }
        return null;
    }
}
