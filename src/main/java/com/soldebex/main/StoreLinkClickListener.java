/*
 * Click listener that sends a "Store Link Clicked" event with "Top Link Clicked" set to true, then
 * opens the captured link text through the activity's utils helper.
 */
package com.soldebex.main;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

class StoreLinkClickListener implements View.OnClickListener {
    final MainActivity activity;
    final CharSequence linkText;

    StoreLinkClickListener(MainActivity activity, CharSequence linkText) {
        this.activity = activity;
        this.linkText = linkText;
    }

    @Override
    public void onClick(View view) {
        Map<String, Object> snackMap = new HashMap<>();
        snackMap.put("Top Link Clicked", true);
        activity.mixpanelAPI.trackMap("Store Link Clicked", snackMap);
        activity.utils.openInChrome(linkText.toString());
    }
}
