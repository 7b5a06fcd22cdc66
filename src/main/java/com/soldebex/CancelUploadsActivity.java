/*
 * Shows a confirmation dialog when the upload progress notification is tapped. Yes runs
 * StopUploadsCallback, No runs CancelDialogCallback, and either way the dismissal finishes the
 * activity through CancelDismissListener.
 */
package com.soldebex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Activity to cancel ongoing uploads.
 */

public class CancelUploadsActivity extends AppCompatActivity {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for StopUploadsCallback, which builds its stopService intent from this context.
        context = this;
        Intent intent = getIntent();
        ArrayList<String> uploadIds = intent.getStringArrayListExtra("UPLOAD_IDS");
        showCancelDialog();
    }

    private void showCancelDialog() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this).onPositive(new StopUploadsCallback(this))
                .onNegative(new CancelDialogCallback(this))
                .dismissListener(new CancelDismissListener(this))
                .content("Are you sure you want to cancel the upload?")
                .positiveText("Yes, cancel")
                .negativeText("No")
                .show();
    }

}
