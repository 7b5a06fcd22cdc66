/*
 * Dialog button handler that opens the app's store listing through an ACTION_VIEW intent, then
 * finishes the held LauncherActivity, whichever button index was pressed.
 */
package com.soldebex.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateClickListener implements DialogInterface.OnClickListener {
    final LauncherActivity activity;

    UpdateClickListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.soldebex")));
        activity.finish();
    }
}
