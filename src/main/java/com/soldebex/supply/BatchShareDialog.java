/*
 * Shows a progress dialog that lists WhatsApp share batches, one row per batch with a check mark.
 * newInstance stores the batch and product counts as fragment arguments. onCreateDialog reads them
 * back and builds the title and rows. As each batch finishes, the caller invokes advanceBatch,
 * which raises the counter, rewrites the title and fades in the next unlit check mark. The dialog
 * does not close itself on button clicks, and a back press is routed to the hosting activity
 * through BatchShareBackKeyListener.
 */
package com.soldebex.supply;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.R;
import com.soldebex.utils.AppHelper;

import java.util.ArrayList;

public class BatchShareDialog extends DialogFragment {
    private int batchesCount;
    private int productsCount;
    /**
     * 1-based number of the batch being shared, shown in the title as "Batch n of m".
     */
    private int currentBatch = 1;
    /**
     * One check mark per batch row, in row order; animateNextCheckMark lights them from front to
     * back.
     */
    ArrayList<View> checkMarks;
    private View contentView;
    private MaterialDialog materialDialog;

    public static BatchShareDialog newInstance(int batchesCount, int productsCount) {
        Bundle args = new Bundle();
        args.putInt("BATCHES_COUNT", batchesCount);
        args.putInt("PRODUCTS_COUNT", productsCount);
        BatchShareDialog fragment = new BatchShareDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the dialog through the activity's support fragment manager under a fixed tag.
     */
    public static void show(AppCompatActivity activity, BatchShareDialog dialog) {
        dialog.show(activity.getSupportFragmentManager(), "WHATSAPP_BATCH_SHARE");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflate base dialog view
        contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_batch_share, null, false);
        // autoDismiss(false) keeps the dialog open when its buttons are clicked; updateTitle below
        // replaces the title set here.
        materialDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .titleColorRes(R.color.meesho_gray_dark)
                // Set inital title
                .title("Sharing to WhatsApp...")
                .typeface("DINNextLTPro-Medium.otf", "DINNextLTPro-Regular.otf")
                .backgroundColorRes(R.color.white)
                .customView(contentView, true)
                .autoDismiss(false)
                .build();
        // Fetch batches
        Bundle args = this.getArguments();
        batchesCount = args.getInt("BATCHES_COUNT");
        productsCount = args.getInt("PRODUCTS_COUNT");
        LinearLayout batchHolder = (LinearLayout)materialDialog.findViewById(R.id.batches);
        // Collect the check mark of each batch row
        checkMarks = new ArrayList<>();
        // Must run after materialDialog is built, because updateTitle sets the title on it; at
        // this point it shows batch 1.
        updateTitle();
        for (int i = 0; i < batchesCount; i++) {
            // Every batch holds 10 products except the last, which holds the remainder. For
            // example, 23 products in 3 batches gives 10, 10 and 3; 30 in 3 gives 10 each, because
            // a remainder of 0 falls back to 10.
            View batchContainer = LayoutInflater.from(getActivity()).inflate(R.layout.row_batch_share, null);
            ((TextView)batchContainer.findViewById(R.id.batch_info)).setText(String.format("Batch %1$d   (%2$d Products)",
                    i+1,
                    (i == batchesCount - 1 && productsCount%10 !=0) ? productsCount%10 : 10));
            checkMarks.add(batchContainer.findViewById(R.id.check_mark));
            // Make sure parent is removed
            if (batchContainer.getParent() != null) {
                ((ViewGroup)(batchContainer.getParent())).removeAllViews();
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are converted from dp to pixels, so spacing stays the same across screen
            // densities.
            params.bottomMargin = AppHelper.dpToPx(10);
            params.leftMargin = AppHelper.dpToPx(20);
            batchHolder.addView(batchContainer, params);
        }
        materialDialog.setOnKeyListener(new BatchShareBackKeyListener(this));
        return materialDialog;
    }

    /**
     * Called once per finished batch: moves the title on by one batch and lights one more check
     * mark.
     */
    public void advanceBatch() {
        currentBatch++;
        updateTitle();
        animateNextCheckMark();
    }

    private void updateTitle() {
        String title = String.format("Sharing Batch %1$d of %2$d...", currentBatch, batchesCount);
        materialDialog.setTitle(title);
    }

    private void animateNextCheckMark() {
        for (View checkMark : checkMarks) {
            // The first mark whose alpha is not exactly 1 is faded in, then the loop stops, so
            // each call lights at most one mark; once every mark is lit, nothing happens.
            if (Float.compare(checkMark.getAlpha(), 1) != 0) {
                checkMark.animate().alpha(1).start();
                break;
            }
        }
    }
}
