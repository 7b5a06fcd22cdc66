/*
 * Handles a successful store response for HomeFragment. It saves the store identifier and name to
 * preferences, sets the main activity's toolbar title and subtitle, and attaches the share and
 * buyer-view click listeners that need store data. Each of those listeners receives this object
 * and reaches the fragment through its fragment field. The progress dialog opened by
 * fetchSellerStore is dismissed at the end in every path.
 */
package com.soldebex.fragment;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Response;
import com.soldebex.main.MainActivity;
import com.soldebex.utils.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

class StoreResponseListener implements Response.Listener {
    final HomeFragment fragment;

    StoreResponseListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        // The listener is raw, so Volley passes an Object; the request is a JsonObjectRequest, so
        // the value is a JSONObject.
        onStoreLoaded((JSONObject) response);
    }

    public void onStoreLoaded(JSONObject response) {
        // When the fragment is no longer attached, all view and preference work is skipped, but
        // the dialog is still dismissed below.
        if (fragment.isAdded()) {
            // Any "error" key in the body counts as a failure, whatever its value.
            if (response.has("error")) {
                fragment.showConnectionError();
            } else {
                try {
                    String storeIdentifier = response.getJSONObject("data").getString("store_identifier");

                    String storeName = response.getJSONObject("data").getString("store_name");

                    SharedPreferences.Editor editor = fragment.prefs.edit();
                    editor.putString("SELLER_STORE_IDENTIFIER", storeIdentifier);
                    editor.putString("STORE_NAME", storeName);

                    // commit writes the preferences synchronously, before the toolbar and URL
                    // steps below run.
                    editor.commit();

                    if (fragment.activity != null) {
                        ((MainActivity) fragment.activity).setToolbarTitle(storeName);
                        // The toolbar subtitle uses the storeUrl form, while the share listeners
                        // below use the subscribeUrl form.
                        String shopUrl = AppHelper.storeUrl(fragment.context);
                        ((MainActivity) fragment.activity).setToolbarSubtitle(AppHelper.underlineText(shopUrl));
                    } else {
                        Log.e("STORELY", "SectionFragment mActivity null");
                    }

                    String shopUrl = AppHelper.subscribeUrl(fragment.context);

                    // Each layout is null when the shop dashboard was not inflated, and its
                    // listener is then skipped.
                    if (fragment.copyLayout != null) {
                        fragment.copyLayout.setOnClickListener(new CopyUrlClickListener(this, shopUrl));
                    }

                    if (fragment.fbShareLayout != null) {
                        fragment.fbShareLayout.setOnClickListener(new FacebookShareClickListener(this, storeName, shopUrl));
                    }

                    if (fragment.waShareLayout != null) {
                        fragment.waShareLayout.setOnClickListener(new WhatsAppShareListener(this, shopUrl));
                    }

                    if (fragment.commonShareLayout != null) {
                        fragment.commonShareLayout.setOnClickListener(new CommonShareClickListener(this, shopUrl));
                    }

                    // "valid" is read after the share listeners are attached, so if the key is
                    // missing, sharing still works while the buyer tile keeps its earlier
                    // listener.
                    String isValid = response.getJSONObject("data").getString("valid");

                    if (fragment.buyersVersionTile != null) {
                        fragment.buyersVersionTile.setOnClickListener(new StoreLinkClickListener(this, isValid));
                    }

                } catch (JSONException je) {
                    // A missing data object or missing key ends up here and shows the
                    // connection-error toast.
                    fragment.showConnectionError();
                    je.printStackTrace();
                }
            }
        }
        fragment.dismissProgressDialog();
    }
}
