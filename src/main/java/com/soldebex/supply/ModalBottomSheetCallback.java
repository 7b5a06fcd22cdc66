/*
 * Bottom sheet callback that passes the inflated content to the owning sheet's listener when the
 * sheet fully expands. It dismisses the dialog fragment once the sheet is swiped hidden, and
 * ignores slide progress.
 */
package com.soldebex.supply;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class ModalBottomSheetCallback extends android.support.design.widget.BottomSheetBehavior.BottomSheetCallback {
    final ModalBottomSheet sheet;
    final View contentView;

    ModalBottomSheetCallback(ModalBottomSheet sheet, View contentView) {
        this.sheet = sheet;
        this.contentView = contentView;
    }

    // Called when the sheet changes its state
    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_EXPANDED:
                // The listener stays null if setListener was never called, so expansion is then
                // silently ignored.
                if (sheet.listener != null) {
                    sheet.listener.onBottomSheetExpanded(contentView);
                }
                break;
            case BottomSheetBehavior.STATE_HIDDEN:
                // Dismissing the fragment here keeps a hidden sheet from leaving an invisible
                // dialog open.
                sheet.dismiss();
                break;
        }
    }

    // Called while the sheet slides
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
