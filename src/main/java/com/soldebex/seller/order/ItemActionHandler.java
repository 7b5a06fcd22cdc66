/*
 * Routes status-change taps from ProductAdapter to one of three paths and opens product images
 * full screen. Cancelling asks for confirmation through an AlertDialog whose buttons are
 * ConfirmCancelClickListener and DismissDialogListener. Marking as shipped goes to
 * TrackingIdDialog, and every other transition is applied straight away through
 * SingleOrderActivity.updateOrderStatus.
 */
package com.soldebex.seller.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.soldebex.R;
import com.soldebex.main.OrderState;
import com.soldebex.model.OrderProduct;
import com.soldebex.utils.FullImageActivity;

import timber.log.Timber;

/**
 * When an item's status is changed, manages user confirmation,
 * and instructs the main activity to update the order status.
 *
 * Marking as shipped is handed to {@link TrackingIdDialog}.
 */
class ItemActionHandler implements ProductActionListener {

    final SingleOrderActivity activity;
    final AppCompatActivity appActivity;

    ItemActionHandler(SingleOrderActivity activity, AppCompatActivity appActivity) {
        this.activity = activity;
        this.appActivity = appActivity;
    }

    /**
     * Checks the new order state and handles it accordingly.
     */
    @Override
    public void onStatusChanged(
            View clickedView,
            OrderState currOrderState,
            OrderState newOrderState,
            OrderProduct item
    ) {

        Timber.d("currOrderState %s, newOrderState %s", currOrderState, newOrderState);

        if (newOrderState == OrderState.OrderState_Cancelled) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity.context);
            alertDialogBuilder.setMessage("Cancel this item?");
            // Being cancelable lets the back key close the dialog with no status change, the same
            // outcome as pressing no.
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton(
                    "yes, cancel",
                    new ConfirmCancelClickListener(this, currOrderState, newOrderState, item)
            );
            alertDialogBuilder.setNegativeButton("no", new DismissDialogListener(this));
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else if (newOrderState == OrderState.OrderState_Shipped) {
            // The shipped transition is not applied here; TrackingIdDialog receives the
            // AppCompatActivity, both states and the item.
            TrackingIdDialog.showForOrderProduct(appActivity, currOrderState, newOrderState, item);
        } else {
            activity.updateOrderStatus(currOrderState, newOrderState, item);
        }
    }

    /**
     * Launch the full image view activity.
     */
    @Override
    public void onImageClicked(String imagePath) {
        Intent intent = new Intent(activity.context, FullImageActivity.class);
        intent.putExtra("STRING_SELLER_SINGLE_PRODUCT_IMAGE_PATH", imagePath);
        activity.startActivity(intent);
        // Called right after startActivity so the zoom-in enter animation applies to this launch;
        // 0 gives the closing screen no exit animation.
        activity.overridePendingTransition(R.anim.activity_enter_zoom, 0);
    }
}
