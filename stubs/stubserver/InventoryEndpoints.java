// Stand-in seller API: the product and inventory endpoints (plain image upload, add / edit / fetch product, the
// product and catalogue lists, delete catalogues). State: "products" (product_id -> product in the JSON shape
// ProductTypeAdapter reads), the "catalogs" and "images" tables that CatalogueEndpoints keeps, and its id counter.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class InventoryEndpoints {
    private static final String[] FIELDS = {"name", "price", "offer_price", "description", "valid", "quantity",
            "shipping_charges", "shipping_time"};

    private InventoryEndpoints() {
    }

    static void register(final SellerApiServer server) {
        // form post: base64 "image" and "filename"; answers the stored name as "success"
        server.on("api/upload_image.php", (params, raw) -> {
            byte[] image = Base64.getMimeDecoder().decode(params.optString("image"));
            if (image.length == 0) return new JSONObject().put("error", "no image");
            JSONObject images = server.table("images");
            final String name = "img_" + (images.length() + 1) + ".jpg";
            images.put(name, Base64.getEncoder().encodeToString(image));
            server.on("api/images/products/" + name, (p, r) -> Base64.getDecoder().decode(server.table("images").getString(name)));
            return new JSONObject().put("success", name);
        });

        server.on("api/1.0/seller/add_product", (params, raw) -> {
            JSONArray images = params.optJSONArray("images");
            if (params.optString("name").isEmpty() || params.optString("price").isEmpty() || images == null || images.length() == 0) {
                return new JSONObject().put("error", "name, price and images are required");
            }
            int id = server.state.optInt("next_product_id", 5001);
            server.state.put("next_product_id", id + 1);
            JSONObject product = new JSONObject().put("product_id", String.valueOf(id)).put("store_product_id", String.valueOf(id))
                    .put("seller_id", params.optString("seller_id")).put("store_id", params.optString("store_id"))
                    .put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            JSONArray urls = new JSONArray();
            for (int i = 0; i < images.length(); i++) urls.put(server.baseUrl() + "/api/images/products/" + images.getString(i));
            product.put("images", urls);
            update(server, product, params);
            server.table("products").put(String.valueOf(id), product);
            return new JSONObject().put("success", "Product added").put("data", new JSONObject().put("product_id", String.valueOf(id)));
        });

        // the edit form (all fields, "images" [{name,index,is_server_url}] when they changed) and activate / restock
        server.on("api/1.0/seller/edit_product", (params, raw) -> {
            JSONObject product = server.table("products").optJSONObject(params.optString("product_id"));
            if (product == null) return new JSONObject().put("error", "product not found");
            JSONArray images = params.optJSONArray("images");
            if (images != null) {
                String[] urls = new String[images.length()];
                for (int i = 0; i < images.length(); i++) {
                    JSONObject image = images.getJSONObject(i);
                    String name = image.getString("name");
                    urls[image.optInt("index", i)] = "1".equals(image.optString("is_server_url")) ? name : server.baseUrl() + "/api/images/products/" + name;
                }
                product.put("images", new JSONArray(urls));
            }
            update(server, product, params);
            return new JSONObject().put("success", "Product updated");
        });

        server.on("api/1.0/seller/store/product", (params, raw) -> {
            JSONObject product = server.table("products").optJSONObject(params.optString("product_id"));
            // a catalogue's products are the store's products too
            JSONObject catalogs = server.table("catalogs");
            for (Iterator<String> it = catalogs.keys(); product == null && it.hasNext(); ) {
                JSONArray items = catalogs.getJSONObject(it.next()).getJSONArray("products");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (!item.getString("product_id").equals(params.optString("product_id"))) continue;
                    product = new JSONObject(item, new String[]{"product_id", "store_product_id", "price", "offer_price", "valid",
                            "shipping_time"}).put("name", item.optString("product_name")).put("images", new JSONArray().put(item.get("product_image")));
                }
            }
            if (product == null) return new JSONObject().put("error", "product not found");
            return new JSONObject().put("data", product);
        });

        // type: "0" active, "1" inactive, "2" out of stock; newest first
        server.on("api/2.0/seller/product/fetch/all", (params, raw) -> {
            JSONArray page = new JSONArray();
            List<JSONObject> found = matching(server.table("products"), params);
            int from = params.optInt("offset"), limit = params.optInt("limit", 20);
            for (int i = from; i < found.size() && page.length() < limit; i++) page.put(found.get(i));
            return new JSONObject().put("data", new JSONObject().put("products", page).put("count", String.valueOf(found.size())));
        });

        server.on("api/2.0/seller/catalog/fetch/all", (params, raw) -> {
            JSONArray page = new JSONArray();
            List<JSONObject> found = matching(server.table("catalogs"), params);
            int from = params.optInt("offset"), limit = params.optInt("limit", 20);
            for (int i = from; i < found.size() && page.length() < limit; i++) {
                JSONObject catalog = found.get(i);
                JSONArray products = catalog.getJSONArray("products");
                JSONArray cover = new JSONArray();
                for (int k = 0; k < products.length() && k < 2; k++) cover.put(products.getJSONObject(k).getString("product_image"));
                JSONObject row = new JSONObject(catalog, new String[]{"catalog_id", "store_catalog_id", "name", "price",
                        "offer_price", "valid", "created"});
                row.put("quantity", String.valueOf(catalog.optInt("quantity"))).put("product_count", String.valueOf(products.length()))
                        .put("cover_image", cover).put("sizes", catalog.optJSONArray("variations") == null ? new JSONArray() : catalog.getJSONArray("variations"));
                page.put(row);
            }
            return new JSONObject().put("data", page).put("count", String.valueOf(found.size()));
        });

        server.on("api/1.0/seller/del_catalog", (params, raw) -> {
            JSONArray ids = params.optJSONArray("catalog_ids");
            if (ids == null || ids.length() == 0) return new JSONObject().put("error", "no catalog_ids");
            int removed = 0;
            for (int i = 0; i < ids.length(); i++) {
                if (server.table("catalogs").remove(ids.getString(i)) != null) removed++;
            }
            return new JSONObject().put("success", true).put("deleted", removed);
        });
    }

    /** The seller's items whose state is one of the asked types, newest (highest id) first. */
    private static List<JSONObject> matching(JSONObject table, JSONObject params) throws JSONException {
        JSONArray types = params.optJSONArray("type");
        List<String> ids = new ArrayList<>();
        for (Iterator<String> it = table.keys(); it.hasNext(); ) ids.add(it.next());
        Collections.sort(ids, (a, b) -> Integer.parseInt(b) - Integer.parseInt(a));
        List<JSONObject> found = new ArrayList<>();
        for (String id : ids) {
            JSONObject item = table.getJSONObject(id);
            if (!params.optString("store_id").equals(item.optString("store_id"))) continue;
            String type = !"1".equals(item.optString("valid")) ? "1" : item.optInt("quantity") > 0 ? "0" : "2";
            for (int i = 0; types != null && i < types.length(); i++) {
                if (type.equals(types.getString(i))) found.add(item);
            }
        }
        return found;
    }

    /** Copies the sent fields into the product; variations set the quantity; the category id names its path. */
    private static void update(SellerApiServer server, JSONObject product, JSONObject params) throws JSONException {
        for (String field : FIELDS) {
            if (params.has(field)) product.put(field, params.get(field));
        }
        if (params.has("variations")) {
            JSONArray variations = params.getJSONArray("variations");
            int total = 0;
            for (int i = 0; i < variations.length(); i++) total += variations.getJSONObject(i).optInt("quantity");
            product.put("variations", variations).put("quantity", String.valueOf(total));
        } else if (params.has("quantity")) {
            product.remove("variations");
        }
        String id = params.optString("category_id");
        JSONArray categories = server.state.getJSONObject("category_tree").getJSONArray("category");
        for (int i = 0; !id.isEmpty() && i < categories.length(); i++) {
            JSONArray subs = categories.getJSONObject(i).getJSONArray("sub_category");
            for (int j = 0; j < subs.length(); j++) {
                JSONArray subSubs = subs.getJSONObject(j).getJSONArray("sub_sub_category");
                for (int k = 0; k < subSubs.length(); k++) {
                    if (!id.equals(subSubs.getJSONObject(k).getString("id"))) continue;
                    product.put("category_id", id).put("category_name", categories.getJSONObject(i).getString("name"))
                            .put("sub_category_id", subs.getJSONObject(j).getString("id"))
                            .put("sub_category_name", subs.getJSONObject(j).getString("name"))
                            .put("sub_sub_category_id", id)
                            .put("sub_sub_category_name", subSubs.getJSONObject(k).getString("name"));
                }
            }
        }
    }
}
