package com.soldebex.seller.order;

import android.view.View;

import com.soldebex.main.OrderState;
import com.soldebex.model.OrderProduct;

/**
 * Callback when a product action requiring the activity
 * to make some modifications is invoked.
 *
 * Used for changing order status and opening product images.
 */
public interface ProductActionListener {

    /**
     * Carries the item's current state and the requested one. From StatusActionClickListener the
     * view is the tapped button.
     */
    void onStatusChanged(
            View v,
            OrderState currOrderState,
            OrderState newOrderState,
            OrderProduct item
    );

    /**
     * Receives the path of the product's first image.
     */
    void onImageClicked(String imagePath);
}
