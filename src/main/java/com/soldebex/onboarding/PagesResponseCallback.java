/*
 * Parses one Graph API result page of the user's Facebook pages and feeds it back to the fetch
 * loop. Each entry becomes an FbPageItem with name, id, token, picture, category, email, city,
 * about and phone, inserted at the front of the activity's list with an adapter refresh posted to
 * the UI thread. It then writes the next cursor or the end flag into the holders shared with
 * FetchPagesTask, and sets the task's status to FAILURE on a missing body or malformed JSON, which
 * stops the loop.
 */
package com.soldebex.onboarding;

import com.soldebex.fbutils.FbPageItem;
import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PagesResponseCallback implements com.facebook.GraphRequest.Callback {
    final FetchPagesTask task;
    /**
     * Shared one-element holders owned by the task's loop; writing index 0 is how this callback
     * steers the next request.
     */
    final Boolean[] endReached;
    final String[] nextCursor;

    PagesResponseCallback(FetchPagesTask task, Boolean[] tokenState, String[] afterCursor) {
        this.task = task;
        this.endReached = tokenState;
        this.nextCursor = afterCursor;
    }

    @Override
    public void onCompleted(com.facebook.GraphResponse graphResponse) {
        Timber.d("graphResponse received");
        JSONObject mainObject = graphResponse.getJSONObject();
        // A response without a JSON body marks failure and returns without touching the cursor or
        // end flag; the loop stops on the status instead.
        if (mainObject == null) {
            task.status = "FAILURE";
            return;
        }
        try {
            task.fetching = false;
            JSONArray pageArray = mainObject.getJSONArray("data");
            if (task.fetching && pageArray.length() == 0) {
                endReached[0] = true;
            }
            for (int i = 0; i < pageArray.length(); i++) {
                JSONObject pageObject = pageArray.getJSONObject(i);
                // name, id and access_token are required: getString throws when one is missing,
                // failing the whole batch, though items added earlier in it stay in the list.
                FbPageItem pageItem = new FbPageItem(pageObject.getString("name"), pageObject.getString("id"), pageObject.getString("access_token"));
                String profilePicUrl = pageObject.getJSONObject("picture").getJSONObject("data").getString("url");
                boolean isSilhouette = pageObject.getJSONObject("picture").getJSONObject("data").getBoolean("is_silhouette");
                // category_list takes precedence over category, and only the first listed
                // category's name is used.
                if (!pageObject.isNull("category_list")) {
                    JSONArray categoryArray = pageObject.getJSONArray("category_list");
                    pageItem.setPageCategory(categoryArray.getJSONObject(0).getString("name"));
                } else if (!pageObject.isNull("category")) {
                    pageItem.setPageCategory(pageObject.getString("category"));
                }
                // optString yields an empty string when about or phone is absent.
                String about = pageObject.optString("about");
                String phone = pageObject.optString("phone");
                if (!pageObject.isNull("emails")) {
                    JSONArray emailArray = pageObject.getJSONArray("emails");
                    // Only the first email is kept.
                    pageItem.setEmail((String) emailArray.get(0));
                }
                // Only the city is taken from the location object, empty if absent.
                if (!pageObject.isNull("location")) {
                    JSONObject locationArray = pageObject.getJSONObject("location");
                    String city = locationArray.optString("city");
                    pageItem.setCity(city);
                }
                pageItem.setAbout(about);
                pageItem.setPhone(phone);
                pageItem.setProfilePictureUrl(profilePicUrl);
                pageItem.setSilhouette(isSilhouette);
                // Inserting at index 0 reverses the order within a batch; e.g. pages A, B, C end
                // up as C, B, A.
                task.activity.pageItems.add(0, pageItem);
                // List changes are announced on the UI thread, once per item.
                task.activity.runOnUiThread(new NotifyAdapterRunnable(PagesResponseCallback.this));
            }
            if (!mainObject.isNull("paging")) {
                JSONObject paginationObject = mainObject.getJSONObject("paging");
                JSONObject cursorObject = paginationObject.getJSONObject("cursors");
                // A non-null after cursor is stored for the next request; without one the loop
                // ends.
                if (!cursorObject.isNull("after")) {
                    nextCursor[0] = cursorObject.getString("after");
                } else {
                    endReached[0] = true;
                }
            } else {
                // there is no paging, request shouldn't recurse
                endReached[0] = true;
            }
        } catch (JSONException e) {
            // Any malformed field ends fetching with FAILURE, which the task then reports to the
            // activity.
            task.status = "FAILURE";
            Timber.e(e, e.getMessage());
        }

    }
}
