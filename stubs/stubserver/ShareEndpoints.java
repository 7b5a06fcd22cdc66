// Stand-in seller API: the Graph API paths of the Facebook share (FbShareService): album creation on the user's wall
// (/me/albums, user token) or on a page (/{page}/albums, that page's token), and photo upload into an album
// (/{album}/photos, the album owner's token; without "url" it lists the album's photos). State: "fb_albums" (album id ->
// id, owner, token, name, message, photos [{id, url}]); the Facebook users and their pages are the ones seeded under
// "signin" (see SigninEndpoints).
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

final class ShareEndpoints {
    private ShareEndpoints() {
    }

    static void register(final SellerApiServer server) throws JSONException {
        final JSONObject fbUsers = server.state.getJSONObject("signin").getJSONObject("fb_users");
        server.on("graph/me/albums", (params, raw) -> {
            JSONObject fbUser = fbUsers.optJSONObject(params.optString("access_token"));
            if (fbUser == null) return graphError(190, "Invalid OAuth access token.");
            return createAlbum(server, fbUser.getString("id"), params);
        });
        for (Iterator<String> it = fbUsers.keys(); it.hasNext(); ) {
            JSONArray pages = fbUsers.getJSONObject(it.next()).getJSONArray("pages");
            for (int i = 0; i < pages.length(); i++) {
                final JSONObject page = pages.getJSONObject(i);
                server.on("graph/" + page.getString("id") + "/albums", (params, raw) -> {
                    if (!page.getString("access_token").equals(params.optString("access_token"))) {
                        return graphError(190, "A page access token is required to create a page album.");
                    }
                    return createAlbum(server, page.getString("id"), params);
                });
            }
        }
    }

    // the album is kept, and its photo path answers from then on
    private static Object createAlbum(final SellerApiServer server, String owner, JSONObject params) throws JSONException {
        if (params.optString("name").trim().isEmpty()) return graphError(100, "(#100) Album name is required.");
        int n = server.state.optInt("next_fb_album_id", 7001);
        server.state.put("next_fb_album_id", n + 1);
        final String id = String.valueOf(n);
        server.table("fb_albums").put(id, new JSONObject().put("id", id).put("owner", owner)
                .put("token", params.getString("access_token")).put("name", params.getString("name"))
                .put("message", params.optString("message")).put("photos", new JSONArray()));
        server.on("graph/" + id + "/photos", (p, raw) -> {
            JSONObject album = server.table("fb_albums").getJSONObject(id);
            if (!album.getString("token").equals(p.optString("access_token"))) return graphError(190, "Invalid OAuth access token.");
            JSONArray photos = album.getJSONArray("photos");
            if (!p.has("url")) return new JSONObject().put("data", photos);
            if (p.getString("url").isEmpty()) return graphError(324, "Requires upload file");
            String photoId = id + "_" + (photos.length() + 1);
            photos.put(new JSONObject().put("id", photoId).put("url", p.getString("url")));
            return new JSONObject().put("id", photoId).put("post_id", owner + "_" + photoId);
        });
        return new JSONObject().put("id", id);
    }

    private static JSONObject graphError(int code, String message) throws JSONException {
        return new JSONObject().put("error", new JSONObject().put("code", code).put("message", message));
    }
}
