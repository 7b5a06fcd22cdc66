/*
 * Bottom sheet dialog fragment that shows any layout whose id is passed through its arguments.
 * setupDialog inflates that layout, lets the listener bind it, and sets it as the dialog content.
 * It then optionally stretches the sheet to full height and attaches a callback that reports
 * expansion and dismisses the sheet when it is hidden. setListener must be called before the
 * dialog is set up, or bindView never runs.
 */
package com.soldebex.supply;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class ModalBottomSheet extends android.support.design.widget.BottomSheetDialogFragment {
    /**
     * Package-visible so ModalBottomSheetCallback can report expansion through it; null until
     * setListener is called.
     */
    BottomSheetListener listener;

    public static void show(ModalBottomSheet dialog, AppCompatActivity activity) {
        dialog.show(activity.getSupportFragmentManager(), "modal-share-bottom-sheet");
    }

    public static ModalBottomSheet newInstance(int layoutId) {
        return newInstance(layoutId, false);
    }

    /**
     * minimized is stored under "override-peek-height"; when true, setupDialog gives the sheet
     * full height.
     */
    public static ModalBottomSheet newInstance(int layoutId, boolean minimized) {
        Bundle args = new Bundle();
        args.putInt("layout-res-id", layoutId);
        args.putBoolean("override-peek-height", minimized);
        ModalBottomSheet fragment = new ModalBottomSheet();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflate inner view for bottom sheet
        View contentView = View.inflate(getContext(), getArguments().getInt("layout-res-id"), null);
        if (listener != null) {
            listener.bindView(contentView);
        }
        dialog.setContentView(contentView);
        // Get background for bottom sheet
        android.support.design.widget.CoordinatorLayout.LayoutParams params = (android.support.design.widget.CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        boolean expandCompletely = getArguments().getBoolean("override-peek-height");
        if (expandCompletely) {
            // -1 equals MATCH_PARENT, so the sheet fills the full height of its parent.
            params.height = -1;
        }
        android.support.design.widget.CoordinatorLayout.Behavior behavior = params.getBehavior();
        // Only a BottomSheetBehavior gets the callback; with any other behavior, expansion and
        // hiding go unreported.
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(new ModalBottomSheetCallback(this, contentView));
        }
    }

    public void setListener(BottomSheetListener listener) {
        this.listener = listener;
    }
}
