/*
 * Turns the dialog's tapped index into the product at that index and passes it to the activity's
 * onProductClicked, so the dialog's items must follow the order of products.
 */
package com.soldebex.updates;

import android.content.DialogInterface;

import com.soldebex.model.Product;

import java.util.ArrayList;

/**
 * A product chosen from all the products a customer viewed.
 */
class MoreProductsChoiceListener implements DialogInterface.OnClickListener {
    final ViewMoreDetailsActivity activity;
    final ArrayList<Product> products;

    MoreProductsChoiceListener(ViewMoreDetailsActivity activity, ArrayList<Product> products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onProductClicked(products.get(which));
    }
}
