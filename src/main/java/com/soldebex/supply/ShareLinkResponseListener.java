/*
 * Callback for the share-link request. It holds the products, share type and allSelected flag
 * given at request time so the share can run when the reply arrives. A reply with an error key
 * shows the connection error. Otherwise the reply's link is joined to the store identifier and
 * handed to the share handler.
 */
package com.soldebex.supply;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class ShareLinkResponseListener implements Response.Listener<JSONObject> {
    final SupplyProductsActivity activity;
    final ArrayList products;
    final ShareType shareType;
    final boolean allSelected;

    ShareLinkResponseListener(SupplyProductsActivity activity, ArrayList products, ShareType shareType, boolean allSelected) {
        this.activity = activity;
        this.products = products;
        this.shareType = shareType;
        this.allSelected = allSelected;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        handleShareLinkResponse(jsonObject);
    }

    public void handleShareLinkResponse(JSONObject jsonObject) {
        Timber.d("getMultiShareLinkAndPerformShare Response %s", jsonObject.toString());
        if (jsonObject.has("error")) {
            activity.showConError();
        } else {
            String shareLink = null;
            try {
                // Without success true, shareLink stays null and the share still runs with no
                // link. A missing link key throws JSONException, which shows the error instead.
                if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                    shareLink = "http://" + activity.storeIdentifier + ".shop.example/share/" + jsonObject.getString("link");
                }

                activity.shareHandler.share(products, shareType, shareLink, allSelected);
            } catch (JSONException e) {
                activity.showConError();
                Timber.e(e, e.getMessage());
            }
        }

        // Reached on every path, so the progress dialog is always hidden.
        activity.hideProgressDialog();
    }
}
