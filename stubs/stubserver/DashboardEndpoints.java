// Stand-in seller API: the dashboard's endpoints (shop fetch, seller feedback, logout, referral data, suggested
// Facebook groups, exhibition banner). Reads the "users" (by user id) and "shops" (by store_id) tables that sign-in
// and shop creation fill; keeps "feedback"; groups and the exhibition are seeded under "fb_groups" and "exhibition".
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Iterator;

final class DashboardEndpoints {
    // Fields of seller/store's answer that the app reads as strings (HomeFragment, EditShopActivity).
    private static final String[] SHOP_FIELDS = {"store_identifier", "valid", "store_name", "aboutus", "phone",
            "address_line_1", "address_line_2", "city", "pin", "cover", "logo", "enable_bank_transfer",
            "include_gateway_cost", "enable_cod", "email", "enable_default_reselling"};
    private static final int REFERRAL_REWARD = 50;

    private DashboardEndpoints() {
    }

    static void register(final SellerApiServer server) {
        server.on("api/1.0/seller/store", (params, raw) -> {
            JSONObject shop = server.table("shops").optJSONObject(params.optString("store_id"));
            if (shop == null) return new JSONObject().put("error", "store not found");
            JSONObject data = new JSONObject(shop.toString()).put("store_id", params.optString("store_id"));
            for (String field : SHOP_FIELDS) data.put(field, shop.optString(field, ""));
            if (!data.has("bank_details")) {
                data.put("bank_details", new JSONObject().put("bank_account_name", shop.optString("bank_account_name"))
                        .put("bank_account_number", shop.optString("bank_account_number"))
                        .put("bank_account_ifsc", shop.optString("bank_account_ifsc")));
            }
            return new JSONObject().put("data", data);
        });

        server.on("api/1.0/seller/feedback", (params, raw) -> {
            String text = params.optString("feedback").trim();
            if (!server.table("users").has(params.optString("id"))) return new JSONObject().put("error", "unknown user");
            if (text.isEmpty()) return new JSONObject().put("error", "feedback is empty");
            if (!server.state.has("feedback")) server.state.put("feedback", new JSONArray());
            server.state.getJSONArray("feedback").put(new JSONObject().put("id", params.optString("id")).put("feedback", text));
            return new JSONObject().put("success", "1");
        });

        server.on("api/1.0/seller/logout", (params, raw) -> {
            JSONObject user = server.table("users").optJSONObject(params.optString("id"));
            if (user == null) return new JSONObject().put("error", "unknown user");
            user.remove("gcm_token");
            return new JSONObject().put("success", "1");
        });

        // A seller's own code is "SDX" + user id; a user whose sign-in sent that code (users[*].referral_code) earns the referrer a reward.
        server.on("api/1.0/seller/referrals", (params, raw) -> {
            JSONObject users = server.table("users");
            String id = params.optString("id");
            if (!users.has(id)) return new JSONObject().put("error", "unknown user");
            String code = "SDX" + id.toUpperCase();
            int referred = 0;
            for (Iterator<String> it = users.keys(); it.hasNext(); ) {
                if (code.equalsIgnoreCase(users.getJSONObject(it.next()).optString("referral_code"))) referred++;
            }
            return new JSONObject().put("data", new JSONObject().put("code", code)
                    .put("balance", String.valueOf(referred * REFERRAL_REWARD))
                    .put("link", "http://www.storefront.example/join?ref=" + code));
        });

        server.on("api/1.0/seller/fb/groups", (params, raw) -> {
            if (params.optString("seller_id").isEmpty()) return new JSONObject().put("error", "seller_id missing");
            return new JSONObject().put("data", server.state.optJSONArray("fb_groups"));
        });

        server.on("api/images/exhibition_banner.png", (params, raw) ->
                Base64.getDecoder().decode(server.state.getJSONObject("exhibition").getString("banner_png")));

        server.on("api/2.0/seller/exhibition", (params, raw) -> {
            JSONObject exhibition = server.state.optJSONObject("exhibition");
            if (exhibition == null || !exhibition.optBoolean("active")) return new JSONObject();
            return new JSONObject().put("data", new JSONObject()
                    .put("banner", server.baseUrl() + "/api/images/exhibition_banner.png")
                    .put("share_image", server.baseUrl() + "/api/images/exhibition_banner.png")
                    .put("share_text", exhibition.getString("share_text")));
        });
    }
}
