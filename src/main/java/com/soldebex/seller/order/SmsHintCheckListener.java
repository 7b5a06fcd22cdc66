/*
 * Mirrors a check box into OrderListActivity.showShipmentSms, and saves false to preferences when
 * it is checked.
 */
package com.soldebex.seller.order;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * Updates the prefs so this info graphic does not
 * appear again.
 */
class SmsHintCheckListener implements CompoundButton.OnCheckedChangeListener {

    final OrderListActivity activity;

    SmsHintCheckListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked) {
            activity.showShipmentSms = false;
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putBoolean("SHOW_SHIPMENT_UPDATE_SMS_GRAPHIC", false);
            // commit writes synchronously; unchecking later restores only the in-memory flag, so
            // the stored false remains.
            editor.commit();
        } else {
            activity.showShipmentSms = true;
        }
    }
}
