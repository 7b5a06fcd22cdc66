// Stand-in seller API: the endpoints of the start chain (launcher).
package stubserver;

import org.json.JSONObject;

final class CoreEndpoints {
    private CoreEndpoints() {
    }

    static void register(final SellerApiServer server) {
        server.on("api/1.0/seller/launcher", (params, raw) -> {
            JSONObject settings = server.table("settings");
            JSONObject user = server.table("users").optJSONObject(params.optString("id"));
            JSONObject data = new JSONObject()
                    // a Facebook token that Facebook no longer knows (expired) asks for a new Facebook login
                    .put("is_fb_login", user != null && user.has("login_id") && (!user.has("fb_token")
                            || server.state.getJSONObject("signin").getJSONObject("fb_users").has(user.getString("fb_token"))) ? "1" : "0")
                    .put("is_fb_page_set", user != null && user.has("page_id") ? "1" : "0")
                    .put("is_gcm_set", user != null && user.has("gcm_token") ? "1" : "0")
                    .put("is_supply_enabled", settings.optString("is_supply_enabled", "0"));
            if (user != null && user.has("store_phone")) data.put("store_phone", user.getString("store_phone"));
            if (params.optInt("version_code") < settings.optInt("min_version_code")) {
                data.put("force_update", "1").put("force_update_message", settings.getString("force_update_message"));
            }
            return new JSONObject().put("data", data);
        });
    }
}
