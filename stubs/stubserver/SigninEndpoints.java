// Stand-in seller API: sign-in and shop onboarding (connect, referral check, shop creation, shop link check / edit,
// default Facebook page, "Shop Now" button, URL shortener) and the Graph API paths the Facebook stand-in sends
// (/me, /me/picture, /me/accounts, /{page}, /{page}/picture). State: "users" (user id -> login_id, name, email,
// seller_id, store_id, store_phone, page_id, referral_code...), "shops" (store_id -> shop), "short_urls"; the Facebook
// users (by access token, with their pages), referral codes and a profile picture are seeded under "signin".
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.Iterator;

final class SigninEndpoints {
    private static final int PAGE_SIZE = 2; // pages per /me/accounts answer, so that the app pages through them

    private SigninEndpoints() {
    }

    static void register(final SellerApiServer server) throws JSONException {
        final JSONObject seed = server.state.getJSONObject("signin");
        final byte[] picture = Base64.getDecoder().decode(seed.getString("picture_png"));
        server.on("graph/pictures/default.png", (params, raw) -> picture);

        server.on("api/1.0/connect", (params, raw) -> {
            String loginId = params.optString("login_id");
            if (loginId.isEmpty()) return error("login_id is required");
            JSONObject fbUser = seed.getJSONObject("fb_users").optJSONObject(params.optString("password"));
            if ("fb".equals(params.optString("service")) && (fbUser == null || !loginId.equals("fb_" + fbUser.getString("id")))) {
                return error("invalid Facebook login");
            }
            JSONObject users = server.table("users");
            String id = null;
            for (Iterator<String> it = users.keys(); it.hasNext(); ) {
                String key = it.next();
                if (loginId.equals(users.getJSONObject(key).optString("login_id"))) id = key;
            }
            if (id == null) {
                id = String.valueOf(next(server, "next_user_id", 101));
                users.put(id, new JSONObject().put("login_id", loginId));
            }
            JSONObject user = users.getJSONObject(id);
            user.put("name", params.optString("name")).put("email", params.optString("email"))
                    .put("thumbnail", params.optString("thumbnail")).put("fb_token", params.optString("password"));
            if ("1".equals(params.optString("is_seller")) && !user.has("seller_id")) {
                user.put("seller_id", String.valueOf(next(server, "next_seller_id", 501)));
            }
            JSONObject data = new JSONObject().put("id", id).put("seller_id", user.optString("seller_id"));
            if (user.has("store_id")) data.put("store_id", user.getString("store_id")).put("store_phone", user.optString("store_phone"));
            if (params.has("referral_code")) {
                boolean valid = validCode(server, params.getString("referral_code"), id);
                if (valid && !user.has("referral_code")) user.put("referral_code", params.getString("referral_code").toUpperCase());
                data.put("referral_success", valid ? "1" : "0");
            }
            return new JSONObject().put("data", data);
        });

        server.on("api/1.0/seller/referral", (params, raw) -> {
            String code = params.optString("code").trim();
            if (code.isEmpty()) return error("code is required");
            return new JSONObject().put("valid", validCode(server, code, null) ? "1" : "0");
        });

        server.on("api/1.0/is_url_available", (params, raw) -> {
            if (!server.table("users").has(params.optString("id"))) return error("unknown user");
            String identifier = params.optString("identifier").toLowerCase();
            return new JSONObject().put("available", free(server, identifier, null) ? "1" : "0");
        });

        server.on("api/1.0/seller/add_store", (params, raw) -> {
            String userId = userOfSeller(server, params.optString("seller_id"));
            if (userId == null) return error("unknown seller");
            JSONObject user = server.table("users").getJSONObject(userId);
            if (user.has("store_id")) return error("store already exists");
            if (params.optString("store_name").trim().isEmpty() || params.optString("phone").trim().isEmpty()) {
                return error("store_name and phone are required");
            }
            String identifier = params.optString("identifier").toLowerCase();
            if (!identifier.isEmpty() && !free(server, identifier, null)) return error("shop link not available");
            if (identifier.isEmpty()) {
                String base = params.getString("store_name").toLowerCase().replaceAll("[^a-z0-9]", "");
                identifier = base.isEmpty() ? "shop" : base;
                for (int n = 2; !free(server, identifier, null); n++) identifier = (base.isEmpty() ? "shop" : base) + n;
            }
            String logo = params.optString("logo");
            if (!logo.isEmpty() && !server.table("images").has(logo)) return error("unknown logo " + logo);
            String storeId = String.valueOf(next(server, "next_store_id", 301));
            JSONObject shop = new JSONObject().put("seller_id", params.getString("seller_id")).put("store_identifier", identifier)
                    .put("address_line_1", "").put("address_line_2", "").put("pin", "").put("cover", "")
                    .put("logo", server.baseUrl() + "/api/images/" + (logo.isEmpty() ? "default_logo.png" : "products/" + logo))
                    .put("cod_charges", params.optString("cod_charges", "0"));
            for (String field : new String[]{"valid", "enable_default_reselling", "include_gateway_cost", "enable_bank_transfer",
                    "enable_cod", "bank_account_name", "bank_account_number", "bank_account_ifsc", "store_name", "aboutus",
                    "phone", "email", "city"}) {
                shop.put(field, params.optString(field));
            }
            server.table("shops").put(storeId, shop);
            user.put("store_id", storeId).put("store_phone", shop.getString("phone"));
            return new JSONObject().put("success", "Store created").put("data", new JSONObject(shop.toString()).put("store_id", storeId));
        });

        server.on("api/1.0/seller/edit_url", (params, raw) -> {
            JSONObject shop = server.table("shops").optJSONObject(params.optString("store_id"));
            if (shop == null || !shop.optString("seller_id").equals(params.optString("seller_id"))) return error("store not found");
            String identifier = params.optString("identifier").toLowerCase();
            if (!free(server, identifier, params.getString("store_id"))) return error("shop link not available");
            shop.put("store_identifier", identifier);
            return new JSONObject().put("success", "1").put("data", new JSONObject().put("store_identifier", identifier));
        });

        server.on("api/1.0/seller/chat/update_page", (params, raw) -> {
            JSONObject user = server.table("users").optJSONObject(params.optString("id"));
            if (user == null) return error("unknown user");
            if (params.optString("page_id").isEmpty()) return error("page_id is required");
            user.put("page_id", params.getString("page_id")).put("page_access_token", params.optString("page_access_token"));
            return new JSONObject().put("success", "Page updated");
        });

        // Puts the shop link as the "Shop Now" button of the page (kept on the page in the Graph state).
        server.on("api/1.0/seller/store/shop_now_cta", (params, raw) -> {
            JSONObject user = server.table("users").optJSONObject(params.optString("id"));
            JSONObject shop = server.table("shops").optJSONObject(params.optString("store_id"));
            JSONObject page = page(seed, params.optString("page_id"));
            if (user == null || shop == null) return error("unknown user or store");
            if (page == null || !page.optString("access_token").equals(params.optString("page_access_token"))) return error("invalid page");
            page.put("call_to_action", new JSONObject().put("type", "SHOP_NOW")
                    .put("web_url", "http://" + shop.getString("store_identifier") + ".storefront.example"));
            return new JSONObject().put("success", "1");
        });

        server.on("urlshortener/v1/url", (params, raw) -> {
            String longUrl = params.optString("longUrl");
            if (longUrl.isEmpty()) return new JSONObject().put("error", new JSONObject().put("code", 400).put("message", "Required longUrl"));
            JSONObject urls = server.table("short_urls");
            // The short id is a numbered path on this server, not a link of the public URL
            // shortener service.
            String id = server.baseUrl() + "/s/" + (urls.length() + 1);
            urls.put(id, longUrl);
            return new JSONObject().put("kind", "urlshortener#url").put("id", id).put("longUrl", longUrl);
        });

        server.on("graph/me", (params, raw) -> {
            JSONObject fbUser = seed.getJSONObject("fb_users").optJSONObject(params.optString("access_token"));
            if (fbUser == null) return graphError();
            // The answer always carries email, picture and, when there are pages, accounts,
            // whatever fields the request names, unlike the Graph API, which gives only the fields
            // asked for (id and name when none are named).
            JSONObject me = new JSONObject().put("id", fbUser.getString("id")).put("name", fbUser.getString("name"))
                    .put("email", fbUser.optString("email")).put("picture", picture(server, fbUser));
            JSONArray pages = fbUser.getJSONArray("pages");
            if (pages.length() > 0) {
                JSONArray accounts = new JSONArray();
                for (int i = 0; i < pages.length(); i++) {
                    JSONObject p = pages.getJSONObject(i);
                    accounts.put(new JSONObject().put("id", p.getString("id")).put("name", p.getString("name"))
                            .put("access_token", p.getString("access_token")));
                }
                me.put("accounts", new JSONObject().put("data", accounts));
            }
            return me;
        });

        server.on("graph/me/picture", (params, raw) -> {
            JSONObject fbUser = seed.getJSONObject("fb_users").optJSONObject(params.optString("access_token"));
            // Always answers with the picture's JSON description, unlike the Graph API, which by
            // default redirects to the image itself and gives this JSON only when redirect=false
            // is passed.
            return fbUser == null ? graphError() : picture(server, fbUser);
        });

        // One page of the user's pages: cursor "after" is the index to go on from; the last page has no "after".
        server.on("graph/me/accounts", (params, raw) -> {
            JSONObject fbUser = seed.getJSONObject("fb_users").optJSONObject(params.optString("access_token"));
            if (fbUser == null) return graphError();
            JSONArray pages = fbUser.getJSONArray("pages");
            // The cursors here are plain list indexes parsed as numbers, unlike the Graph API,
            // whose paging cursors are opaque strings.
            int from = params.optString("after").isEmpty() ? 0 : Integer.parseInt(params.getString("after"));
            JSONArray data = new JSONArray();
            for (int i = from; i < Math.min(from + PAGE_SIZE, pages.length()); i++) {
                JSONObject p = pages.getJSONObject(i);
                JSONObject out = new JSONObject(p.toString()).put("picture", picture(server, p));
                out.remove("is_silhouette");
                out.remove("city");
                if (p.has("city")) out.put("location", new JSONObject().put("city", p.getString("city")));
                data.put(out);
            }
            JSONObject cursors = new JSONObject().put("before", String.valueOf(from));
            if (from + PAGE_SIZE < pages.length()) cursors.put("after", String.valueOf(from + PAGE_SIZE));
            return new JSONObject().put("data", data).put("paging", new JSONObject().put("cursors", cursors));
        });

        JSONObject fbUsers = seed.getJSONObject("fb_users");
        for (Iterator<String> it = fbUsers.keys(); it.hasNext(); ) {
            JSONArray pages = fbUsers.getJSONObject(it.next()).getJSONArray("pages");
            for (int i = 0; i < pages.length(); i++) {
                final String pageId = pages.getJSONObject(i).getString("id");
                server.on("graph/" + pageId, (params, raw) -> {
                    JSONObject p = page(seed, pageId);
                    JSONObject out = new JSONObject().put("id", pageId).put("name", p.getString("name"));
                    if (p.has("call_to_action")) out.put("call_to_action", p.get("call_to_action"));
                    return out;
                });
                server.on("graph/" + pageId + "/picture", (params, raw) -> picture(server, page(seed, pageId)));
            }
        }
    }

    // A seeded campaign code, or "SDX" + the id of another user (a seller's own referral code).
    private static boolean validCode(SellerApiServer server, String code, String userId) throws JSONException {
        JSONArray codes = server.state.getJSONObject("signin").getJSONArray("referral_codes");
        for (int i = 0; i < codes.length(); i++) {
            if (codes.getString(i).equalsIgnoreCase(code)) return true;
        }
        String upper = code.toUpperCase();
        return upper.startsWith("SDX") && server.table("users").has(upper.substring(3)) && !upper.substring(3).equals(userId);
    }

    // A well-formed shop link that no other shop holds.
    private static boolean free(SellerApiServer server, String identifier, String ownStoreId) throws JSONException {
        if (!identifier.matches("[a-z0-9]+")) return false;
        JSONObject shops = server.table("shops");
        for (Iterator<String> it = shops.keys(); it.hasNext(); ) {
            String storeId = it.next();
            if (!storeId.equals(ownStoreId) && identifier.equals(shops.getJSONObject(storeId).optString("store_identifier"))) return false;
        }
        return true;
    }

    private static String userOfSeller(SellerApiServer server, String sellerId) throws JSONException {
        JSONObject users = server.table("users");
        for (Iterator<String> it = users.keys(); it.hasNext(); ) {
            String id = it.next();
            if (!sellerId.isEmpty() && sellerId.equals(users.getJSONObject(id).optString("seller_id"))) return id;
        }
        return null;
    }

    private static JSONObject page(JSONObject seed, String pageId) throws JSONException {
        JSONObject fbUsers = seed.getJSONObject("fb_users");
        for (Iterator<String> it = fbUsers.keys(); it.hasNext(); ) {
            JSONArray pages = fbUsers.getJSONObject(it.next()).getJSONArray("pages");
            for (int i = 0; i < pages.length(); i++) {
                if (pages.getJSONObject(i).getString("id").equals(pageId)) return pages.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject picture(SellerApiServer server, JSONObject owner) throws JSONException {
        return new JSONObject().put("data", new JSONObject().put("url", server.baseUrl() + "/graph/pictures/default.png")
                .put("is_silhouette", owner.optBoolean("is_silhouette")));
    }

    private static int next(SellerApiServer server, String counter, int first) throws JSONException {
        int id = server.state.optInt(counter, first);
        server.state.put(counter, id + 1);
        return id;
    }

    private static JSONObject graphError() throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("code", 190).put("message", "Invalid OAuth access token."));
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", message);
    }
}
