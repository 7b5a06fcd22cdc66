/*
 * Text watcher on the shop URL field that, on each change, updates the hint and affixes and then
 * either cancels pending URL requests or starts a new one. For an imported shop, or one created in
 * this session, the text is sent as an edit of the shop URL; otherwise its availability is
 * checked. The spinner, tick and cross views show the check's state and are reset here before each
 * new request.
 */
package com.soldebex.onboarding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import timber.log.Timber;

class StoreNameWatcher implements TextWatcher {

    final CreateShopActivity activity;

    StoreNameWatcher(CreateShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The storename hint shows only while the field is empty.
        if (s.length() == 0) {
            activity.subdomainField.setHint("storename");
        } else {
            activity.subdomainField.setHint("");
        }

        Timber.d("onTextChanged %s", s.toString());


        // A spinner hidden after an earlier check is shown again and the previous tick or cross
        // result is cleared.
        if (activity.spinnerShopUrl.getAlpha() != 1f) {
            activity.spinnerShopUrl.setAlpha(1f);
            activity.tickShopUrl.setVisibility(View.GONE);
            activity.crossShopUrl.setVisibility(View.GONE);
        }

        if (s.length() >= 11) {
            activity.subdomainField.setAffixes("", ".storefront.example");

        } else {
            activity.subdomainField.setAffixes("http://", ".storefront.example");
        }

        // Reads the field itself rather than s; an empty field cancels both request types and
        // hides the spinner, tick and cross.
        if (activity.subdomainField.getText().toString().isEmpty()) {

            if (activity.editUrlRequest != null) {
                activity.editUrlRequest.cancel();
            }
            if (activity.urlAvailableRequest != null) {
                activity.urlAvailableRequest.cancel();
            }
            // urlCheckState is set to 1 when the field is emptied.
            activity.urlCheckState = 1;
            activity.spinnerShopUrl.setAlpha(0f);
            activity.tickShopUrl.setVisibility(View.GONE);
            activity.crossShopUrl.setVisibility(View.GONE);
        } else {
            // The condition reduces to importExisting or storeCreatedNow.
            if (activity.importExisting || (!activity.importExisting && activity.storeCreatedNow)) {
             /*cancel any ongoing requests*/
                if (activity.editUrlRequest != null) {
                    // The previous edit request is cancelled before editShopUrl starts another.
                    activity.editUrlRequest.cancel();
                }
                activity.editShopUrl();
            } else {

                // Likewise, the previous availability request is cancelled before a new check
                // begins.
                if (activity.urlAvailableRequest != null) {
                    activity.urlAvailableRequest.cancel();
                }
                activity.checkUrlAvailable();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
