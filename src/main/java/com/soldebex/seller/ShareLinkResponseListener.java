/*
 * Handles the server's reply to a multi-product share request by returning the chosen products to
 * the calling screen. A true success flag adds a share link built from the store identifier and
 * the returned link; without it the result still goes back, just with no link. The catalog name is
 * added when the screen was opened for a catalog.
 */
package com.soldebex.seller;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.Response.Listener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class ShareLinkResponseListener implements Listener<JSONObject> {
    final MultiProductSelectionActivity activity;
    final ArrayList products;

    ShareLinkResponseListener(MultiProductSelectionActivity activity, ArrayList products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public void onResponse(JSONObject object) {
        handleShareResponse(object);
    }

    public void handleShareResponse(final JSONObject response){
        if(activity.isFinishing()) return;
        activity.dismissProgressDialog();
        Timber.d("getMultiProductsShareLink Response %s", response.toString());
        if(response.has("error")){
            activity.showConnectionError();
        }
        else{
            try{
                boolean success = false;
                // A missing success key counts as failure rather than as an error.
                if(response.has("success") && response.getBoolean("success")) success = true;
                String shareLink = null;
                if(success){
                    shareLink = "http://" + activity.storeIdentifier + ".storefront.example/share/" + response.getString("link");
                }
                Intent intent = new Intent();
                intent.putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", products);
                // An empty catalogId means no catalog, so catalog.name is not read.
                if(!activity.catalogId.isEmpty()) intent.putExtra("CATALOG_NAME", activity.catalog.name);
                if (shareLink != null) intent.putExtra("MULTI_SHARE_LINK", shareLink);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }catch (JSONException je){
                activity.showConnectionError();
                Timber.e(je, je.getMessage());
            }
        }
        // This second dismissal also runs on the error paths; on the success path the earlier call
        // has already closed the dialog.
        activity.dismissProgressDialog();
    }
}
