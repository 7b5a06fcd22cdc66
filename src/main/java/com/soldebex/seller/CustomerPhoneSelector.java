/*
 * Handles the two buttons of the subscriber-share dialog. Positive opens the activity's WhatsApp
 * share, and negative records the skip in analytics and in preferences.
 */
package com.soldebex.seller;

import android.util.Log;

import com.soldebex.utils.AppHelper;

class CustomerPhoneSelector implements ItemSelectionListener {
    final CustomerListActivity activity;

    CustomerPhoneSelector(final CustomerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, String phone) {
        // An empty phone is logged and dropped, so no tracking or chat happens.
        if (phone.isEmpty()) {
            Log.e(activity.logTag, "Empty phone");
            return;
        }

        String title = activity.subscribers.get(position).title;
        activity.trackWhatsappShare(title, phone);
        AppHelper appHelper = new AppHelper(activity.context);
        appHelper.openWhatsappChat(phone);
    }
}
