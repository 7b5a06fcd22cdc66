/*
 * Callbacks from ModalBottomSheet: bind its inflated content, and react once it is fully expanded.
 */
package com.soldebex.supply;

import android.view.View;

public interface BottomSheetListener {
    void bindView(View view);
    void onBottomSheetExpanded(View view);
}
