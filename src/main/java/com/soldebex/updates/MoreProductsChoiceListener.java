// Own class: a product chosen in ViewMoreDetailsActivity's list of all products a customer viewed.
package com.soldebex.updates;

import android.content.DialogInterface;

import com.soldebex.model.Product;

import java.util.ArrayList;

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
