// Stand-in seller API: the catalogue endpoints (category tree, multipart image upload, add / edit / fetch catalogue,
// delete catalogue products). State: "catalogs" (catalog_id -> catalogue with its "products"), "images" (stored name ->
// base64 bytes, served at api/images/products/<name>); the category tree is seeded under "category_tree".
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

final class CatalogueEndpoints {
    private static final String[] FIELDS = {"name", "price", "offer_price", "description", "category_id",
            "shipping_time", "delivery_charges", "valid", "quantity"};
    private static final String[] PRODUCT_FIELDS = {"price", "offer_price", "valid", "shipping_time", "delivery_charges"};

    private CatalogueEndpoints() {
    }

    static void register(final SellerApiServer server) {
        server.on("api/1.0/seller/category_tree", (params, raw) ->
                new JSONObject().put("data", server.state.getJSONObject("category_tree")));

        server.on("api/upload_image_multipart.php", (params, raw) -> {
            byte[] image = filePart(raw);
            if (image == null || image.length == 0) return new JSONObject().put("error", "no image");
            JSONObject images = server.table("images");
            final String name = "img_" + (images.length() + 1) + ".jpg";
            images.put(name, Base64.getEncoder().encodeToString(image));
            server.on("api/images/products/" + name, (p, r) -> Base64.getDecoder().decode(server.table("images").getString(name)));
            return new JSONObject().put("success", name);
        });

        server.on("api/1.0/seller/add_catalog", (params, raw) -> {
            JSONArray images = params.optJSONArray("images");
            if (params.optString("name").isEmpty() || params.optString("price").isEmpty() || images == null || images.length() == 0) {
                return new JSONObject().put("success", false).put("error", "name, price and images are required");
            }
            String id = nextId(server, "next_catalog_id", 1001);
            JSONObject catalog = new JSONObject().put("catalog_id", id).put("store_catalog_id", id)
                    .put("seller_id", params.optString("seller_id")).put("store_id", params.optString("store_id"))
                    .put("created", now()).put("products", new JSONArray());
            update(server, catalog, params);
            server.table("catalogs").put(id, catalog);
            return new JSONObject().put("success", true).put("data", new JSONObject().put("catalog_id", id));
        });

        server.on("api/1.0/seller/edit_catalog", (params, raw) -> {
            JSONObject catalog = server.table("catalogs").optJSONObject(params.optString("catalog_id"));
            if (catalog == null) return new JSONObject().put("success", false).put("error", "catalog not found");
            update(server, catalog, params);
            if ("1".equals(params.optString("update_timestamp"))) catalog.put("updated", now());
            return new JSONObject().put("success", true)
                    .put("data", new JSONObject().put("catalog_id", catalog.getString("catalog_id")));
        });

        server.on("api/1.0/seller/fetch_catalog", (params, raw) -> {
            JSONObject catalog = server.table("catalogs").optJSONObject(params.optString("catalog_id"));
            if (catalog == null) return new JSONObject().put("error", "catalog not found");
            JSONObject data = new JSONObject(catalog.toString());
            JSONArray products = catalog.getJSONArray("products");
            JSONArray page = new JSONArray();
            JSONArray cover = new JSONArray();
            int from = params.optInt("last_seen", 0), limit = params.optInt("limit", 30);
            for (int i = 0; i < products.length(); i++) {
                if (i < 2) cover.put(products.getJSONObject(i).getString("product_image"));
                if (i >= from && page.length() < limit) page.put(products.getJSONObject(i));
            }
            data.put("products", page).put("cover_image", cover).put("product_count", products.length());
            return new JSONObject().put("data", data);
        });

        server.on("api/1.0/seller/del_product", (params, raw) -> {
            JSONArray ids = params.optJSONArray("product_id");
            if (ids == null) ids = new JSONArray().put(params.optString("product_id"));
            int removed = 0;
            JSONObject catalogs = server.table("catalogs");
            for (int k = 0; k < ids.length(); k++) {
                String id = ids.getString(k);
                if (server.table("products").remove(id) != null) removed++;
                for (java.util.Iterator<String> it = catalogs.keys(); it.hasNext(); ) {
                    JSONArray products = catalogs.getJSONObject(it.next()).getJSONArray("products");
                    for (int i = products.length() - 1; i >= 0; i--) {
                        if (id.equals(products.getJSONObject(i).getString("product_id"))) {
                            products.remove(i);
                            removed++;
                        }
                    }
                }
            }
            return new JSONObject().put("success", true).put("deleted", removed); // ids already gone count as deleted
        });
    }

    /** Copies the sent fields into the catalogue, rebuilds its products from "images" and keeps them in step. */
    private static void update(SellerApiServer server, JSONObject catalog, JSONObject params) throws JSONException {
        for (String field : FIELDS) {
            if (params.has(field)) catalog.put(field, params.get(field));
        }
        if (params.has("variations")) {
            JSONArray variations = params.getJSONArray("variations");
            int total = 0;
            for (int i = 0; i < variations.length(); i++) total += variations.getJSONObject(i).optInt("quantity");
            catalog.put("variations", variations).put("quantity", String.valueOf(total));
        } else if (params.has("quantity")) {
            catalog.remove("variations");
        }
        if (params.has("category_id")) nameCategory(server, catalog, params.getString("category_id"));
        JSONArray products = catalog.getJSONArray("products");
        if (params.has("images")) {
            JSONArray images = params.getJSONArray("images");
            JSONArray rebuilt = new JSONArray();
            for (int index = 0; index < images.length(); index++) {
                JSONObject image = null;
                for (int i = 0; i < images.length(); i++) {
                    if (images.getJSONObject(i).optInt("index", i) == index) image = images.getJSONObject(i);
                }
                if (image == null) continue;
                String name = image.getString("name");
                String url = "1".equals(image.optString("is_server_url")) ? name : server.baseUrl() + "/api/images/products/" + name;
                JSONObject product = null;
                for (int i = 0; i < products.length(); i++) {
                    if (url.equals(products.getJSONObject(i).getString("product_image"))) product = products.getJSONObject(i);
                }
                if (product == null) {
                    String id = nextId(server, "next_product_id", 5001);
                    product = new JSONObject().put("product_id", id).put("store_product_id", id).put("product_image", url);
                }
                rebuilt.put(product);
            }
            catalog.put("products", rebuilt);
            products = rebuilt;
        }
        for (int i = 0; i < products.length(); i++) {
            JSONObject product = products.getJSONObject(i).put("product_name", catalog.optString("name"));
            for (String field : PRODUCT_FIELDS) product.put(field, catalog.optString(field));
        }
    }

    /** Sets the category, sub-category and sub-sub-category ids and names of a sub-sub-category id. */
    private static void nameCategory(SellerApiServer server, JSONObject catalog, String id) throws JSONException {
        JSONArray categories = server.state.getJSONObject("category_tree").getJSONArray("category");
        for (int i = 0; i < categories.length(); i++) {
            JSONArray subs = categories.getJSONObject(i).getJSONArray("sub_category");
            for (int j = 0; j < subs.length(); j++) {
                JSONArray subSubs = subs.getJSONObject(j).getJSONArray("sub_sub_category");
                for (int k = 0; k < subSubs.length(); k++) {
                    if (!id.equals(subSubs.getJSONObject(k).getString("id"))) continue;
                    catalog.put("category_name", categories.getJSONObject(i).getString("name"))
                            .put("sub_category_id", subs.getJSONObject(j).getString("id"))
                            .put("sub_category_name", subs.getJSONObject(j).getString("name"))
                            .put("sub_sub_category_id", id)
                            .put("sub_sub_category_name", subSubs.getJSONObject(k).getString("name"));
                    return;
                }
            }
        }
        throw new JSONException("unknown category " + id);
    }

    private static String nextId(SellerApiServer server, String counter, int first) throws JSONException {
        int id = server.state.optInt(counter, first);
        server.state.put(counter, id + 1);
        return String.valueOf(id);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The bytes of the first file part of a multipart/form-data body. */
    private static byte[] filePart(byte[] raw) {
        int lineEnd = indexOf(raw, "\r\n".getBytes(StandardCharsets.US_ASCII), 0);
        if (lineEnd <= 0) return null;
        byte[] delimiter = ("\r\n" + new String(raw, 0, lineEnd, StandardCharsets.US_ASCII)).getBytes(StandardCharsets.US_ASCII);
        int start = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII), lineEnd);
        if (start < 0) return null;
        start += 4;
        int end = indexOf(raw, delimiter, start);
        if (end < 0) return null;
        byte[] part = new byte[end - start];
        System.arraycopy(raw, start, part, 0, part.length);
        return part;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
