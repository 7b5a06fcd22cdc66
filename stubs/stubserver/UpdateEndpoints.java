// Stand-in seller API: the updates feed (seller/fetch_updates, newest first, pages after "last_seen"), the GCM
// registration (post_gcm, stored as "users"[id].gcm_token, which the launcher reads) and the daily reminders' pictures
// (creatives/<day>/<reminder>.jpg). Updates are another party's data, seeded under "updates"."feed" in stubs/seed.json
// (a test may add more there); the products a customer viewed are the store's own products (InventoryEndpoints'
// "products" table), else the seeded "sample_products".
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class UpdateEndpoints {
    private UpdateEndpoints() {
    }

    static void register(final SellerApiServer server) throws JSONException {
        final byte[] png = Base64.getDecoder().decode(server.state.getJSONObject("supply").getString("image_png"));
        server.on("api/updates/images/customer.png", (p, r) -> png);
        // the daily reminders' pictures (AlarmReceiver), one per day of the week and reminder
        for (int day = 1; day <= 7; day++) {
            server.on("creatives/" + day + "/login.jpg", (p, r) -> png);
            server.on("creatives/" + day + "/unread_updates.jpg", (p, r) -> png);
        }

        server.on("api/1.0/seller/fetch_updates", (params, raw) -> {
            String store = params.optString("store_id");
            if (store.isEmpty()) return new JSONObject().put("error", "store_id is required");
            JSONObject updates = server.state.getJSONObject("updates");
            JSONArray feed = updates.getJSONArray("feed");
            List<JSONObject> all = new ArrayList<>();
            for (int i = 0; i < feed.length(); i++) all.add(feed.getJSONObject(i));
            Collections.sort(all, (a, b) -> Integer.parseInt(b.optString("id")) - Integer.parseInt(a.optString("id")));
            List<JSONObject> viewed = storeProducts(server, store);
            JSONArray sample = updates.getJSONArray("sample_products");
            int lastSeen = Integer.parseInt(params.optString("last_seen", "0")), limit = params.optInt("limit", 20);
            JSONArray page = new JSONArray();
            for (JSONObject u : all) {
                if (lastSeen != 0 && Integer.parseInt(u.getString("id")) >= lastSeen) continue;
                if (page.length() >= limit) break;
                JSONArray customers = new JSONArray();
                JSONArray seeded = u.getJSONArray("customers");
                for (int i = 0; i < seeded.length(); i++) {
                    JSONObject c = seeded.getJSONObject(i);
                    String[] name = c.getString("name").split(" ", 2);
                    JSONArray products = new JSONArray();
                    for (int k = 0; k < c.optInt("viewed"); k++) {
                        products.put(viewed.size() >= c.optInt("viewed") ? viewed.get(k) : sample.get(k % sample.length()));
                    }
                    customers.put(new JSONObject().put("first_name", name[0]).put("last_name", name.length > 1 ? name[1] : "")
                            .put("phone_number", c.getString("phone"))
                            .put("fb_picture", server.baseUrl() + "/api/updates/images/customer.png").put("products", products));
                }
                page.put(new JSONObject().put("update_id", u.getString("id")).put("update_type", u.getString("type"))
                        .put("timestamp", u.getString("time")).put("total_views", u.getString("views")).put("customers", customers));
            }
            return new JSONObject().put("data", new JSONObject().put("count", all.size()).put("updates", page));
        });

        server.on("api/1.0/post_gcm", (params, raw) -> {
            JSONObject user = server.table("users").optJSONObject(params.optString("id"));
            if (user == null) return new JSONObject().put("error", "unknown user");
            if (params.optString("gcm_token").isEmpty()) return new JSONObject().put("error", "gcm_token is required");
            user.put("gcm_token", params.getString("gcm_token"));
            return new JSONObject().put("success", true);
        });
    }

    /** The store's products, newest (highest id) first. */
    private static List<JSONObject> storeProducts(SellerApiServer server, String store) throws JSONException {
        JSONObject products = server.table("products");
        List<String> ids = new ArrayList<>();
        for (Iterator<String> it = products.keys(); it.hasNext(); ) ids.add(it.next());
        Collections.sort(ids, (a, b) -> Integer.parseInt(b) - Integer.parseInt(a));
        List<JSONObject> found = new ArrayList<>();
        for (String id : ids) {
            if (store.equals(products.getJSONObject(id).optString("store_id"))) found.add(products.getJSONObject(id));
        }
        return found;
    }
}
