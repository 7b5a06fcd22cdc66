/*
 * Callbacks from the coupon list to its host for row selection, sharing, refresh, and the edit,
 * delete and activate actions, each keyed by the row position.
 */
package com.soldebex.coupon;

import android.view.View;

public interface OnCouponActionListener {

    void onItemSelected(View view, int position);
    void onShareRequested(int position, ShareTarget shareTarget);
    void refresh();
    void onEditRequested(View view, int position);
    void onDeleteRequested(View view, int position);
    void onActivateRequested(View view, int position);

}
