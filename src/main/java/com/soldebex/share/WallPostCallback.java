/*
 * Runs when the wall metadata requests finish. It hides progress, shows the root layout and saves
 * the shown name and picture URL as one JSON wall item in preferences, replacing any earlier item
 * under that key.
 */
package com.soldebex.share;

import android.view.View;

import com.soldebex.R;
import com.soldebex.fbutils.FbWallItem;

class WallPostCallback implements com.facebook.GraphRequestBatch.Callback {

    final FbShareActivity activity;

    WallPostCallback(FbShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBatchCompleted(com.facebook.GraphRequestBatch response) {
        activity.dismissProgress();
        activity.findViewById(R.id.ll_root).setVisibility(View.VISIBLE);
        FbWallItem item = new FbWallItem(activity.username.getText().toString(), activity.text);
        activity.prefs.edit()
                .putString("FB_WALL_META_DATA", activity.gson.toJson(item, FbWallItem.class))
                .apply();
    }
}
