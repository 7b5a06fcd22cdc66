// Stand-in seller API: the order endpoints (orders list by item state in pages, one order, item status change).
// Orders are the buyers' data, seeded under "orders": "list" (order_id -> order as seller/orders sends it, its
// products carrying delivery_status_id 1 pending, 2 shipped, 3 delivered, 4 cancelled) and "images" (name -> base64,
// served at api/images/<name>; products name them by that path). Status changes are written back into "list".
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

final class OrderEndpoints {
    private OrderEndpoints() {
    }

    static void register(final SellerApiServer server) throws JSONException {
        final JSONObject images = server.table("orders").optJSONObject("images");
        for (Iterator<String> it = images == null ? Collections.<String>emptyIterator() : images.keys(); it.hasNext(); ) {
            final String name = it.next();
            server.on("api/images/" + name, (params, raw) -> Base64.getDecoder().decode(images.getString(name)));
        }

        // Newest first; a page holds the orders older than last_seen (0: from the newest) that have an item in order_state.
        server.on("api/2.0/seller/orders", (params, raw) -> {
            String state = params.optString("order_state");
            int lastSeen = params.optInt("last_seen");
            List<JSONObject> matching = new ArrayList<>();
            for (JSONObject order : orders(server)) {
                if (hasItemIn(order, state)) matching.add(order);
            }
            JSONArray page = new JSONArray();
            for (JSONObject order : matching) {
                if (page.length() < params.optInt("limit", 10) && (lastSeen <= 0 || order.getInt("order_id") < lastSeen)) {
                    page.put(answer(server, order));
                }
            }
            return new JSONObject().put("data", new JSONObject().put("count", String.valueOf(matching.size())).put("orders", page));
        });

        server.on("api/1.0/seller/order", (params, raw) -> {
            JSONObject order = list(server).optJSONObject(params.optString("order_id"));
            if (order == null) return new JSONObject().put("error", "order not found");
            JSONObject data = answer(server, order);
            return new JSONObject().put("data", data.put("order_date", data.getString("created")));
        });

        server.on("api/1.0/seller/order/change_status", (params, raw) -> {
            JSONObject order = list(server).optJSONObject(params.optString("order_id"));
            String status = params.optString("status_id");
            if (order == null) return new JSONObject().put("error", "order not found");
            if (!status.matches("[1-4]")) return new JSONObject().put("error", "invalid status_id");
            JSONArray products = order.getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (product.getString("product_id").equals(params.optString("product_id"))) {
                    product.put("delivery_status_id", status).put("delivery_action_timestamp",
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                    if (!params.optString("tracking_id").isEmpty()) product.put("tracking_id", params.getString("tracking_id"));
                    if (!params.optString("courier_name").isEmpty()) product.put("courier_name", params.getString("courier_name"));
                    return new JSONObject().put("success", "1");
                }
            }
            return new JSONObject().put("error", "product not in order");
        });
    }

    private static JSONObject list(SellerApiServer server) throws JSONException {
        JSONObject orders = server.table("orders");
        if (!orders.has("list")) orders.put("list", new JSONObject());
        return orders.getJSONObject("list");
    }

    private static List<JSONObject> orders(SellerApiServer server) throws JSONException {
        List<JSONObject> orders = new ArrayList<>();
        JSONObject list = list(server);
        for (Iterator<String> it = list.keys(); it.hasNext(); ) orders.add(list.getJSONObject(it.next()));
        Collections.sort(orders, (a, b) -> b.optInt("order_id") - a.optInt("order_id"));
        return orders;
    }

    private static boolean hasItemIn(JSONObject order, String state) throws JSONException {
        JSONArray products = order.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            if (products.getJSONObject(i).getString("delivery_status_id").equals(state)) return true;
        }
        return false;
    }

    /** A copy with image paths made into this server's URLs and the buyer's order count. */
    private static JSONObject answer(SellerApiServer server, JSONObject order) throws JSONException {
        JSONObject copy = new JSONObject(order.toString());
        JSONArray products = copy.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONArray paths = products.getJSONObject(i).getJSONArray("images");
            for (int j = 0; j < paths.length(); j++) paths.put(j, server.baseUrl() + "/" + paths.getString(j));
        }
        int buyerOrders = 0;
        String mobile = order.getJSONObject("address").getString("mobile");
        for (JSONObject other : orders(server)) {
            if (other.getJSONObject("address").getString("mobile").equals(mobile)) buyerOrders++;
        }
        return copy.put("profile", new JSONObject().put("total_orders", String.valueOf(buyerOrders)));
    }
}
