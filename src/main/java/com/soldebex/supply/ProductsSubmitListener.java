/*
 * Submit handler for both selection modes. Each chosen product's margin is checked first; the
 * first invalid one is scrolled into view with a toast, and nothing is sent. In add mode the
 * products go to shareProducts with false. In share mode, products not yet in the shop are added
 * first; when every product is already in the shop, the share runs directly.
 */
package com.soldebex.supply;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.soldebex.R;
import com.soldebex.model.Product;
import com.soldebex.utils.AppHelper;

import java.util.ArrayList;

class ProductsSubmitListener implements View.OnClickListener {
    final SupplyProductsActivity activity;

    ProductsSubmitListener(SupplyProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final ArrayList<Product> products = activity.adapter.getSelectedProducts();
        // With nothing selected, getSelectedProducts returns the whole candidate list, so this is
        // true. Example: 4 products, none picked, gives 4 == 4.
        final boolean allSelected = activity.adapter.getSelectedProducts().size() == activity.adapter.getProductCount();
        for (Product product : products) {
            if (!Product.isValidMargin(product)) {
                activity.recyclerView.smoothScrollToPosition(activity.adapter.findAdapterPosition(product.getSupplyProductId()));
                AppHelper.hideKeyboard(activity);
                Toast.makeText(activity, R.string.error_supply_margin_less_than_zero, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (SelectionMode.SELECT_TO_ADD.equals(activity.adapter.getMode())) {
            if (activity.selectedCount != 0) {
                activity.trackAddProductsChosen();
            }
            activity.shareProducts(products, false, null, allSelected);
        } else if (SelectionMode.SELECT_TO_SHARE.equals(activity.adapter.getMode())) {
            if (activity.selectedCount != 0) {
                activity.trackShareProductsChosen();
            }

            ArrayList<Product> addProducts = new ArrayList<>();
            for (Product product : products) {
                // TextUtils.isEmpty treats both a null and an empty shop id as not yet in the
                // shop.
                if (TextUtils.isEmpty(product.getShopId())) {
                    addProducts.add(product);
                }
            }

            ShareType shareType = activity.adapter.getSelectedShareType();
            // Every chosen product is already in the shop. Selection mode ends, and one product is
            // shared directly while several need a shared link requested first.
            if (addProducts.isEmpty()) {
                activity.adapter.setMode(SelectionMode.DEFAULT);

                if (products.size() == 1) {
                    activity.shareHandler.shareProduct(products.get(0), shareType);
                } else {
                    activity.requestShareLink(products, shareType, allSelected);
                }
            } else {
                // Only the products still to be added are passed, with true and the chosen share
                // type.
                activity.shareProducts(addProducts, true, shareType, allSelected);
            }
        }
    }
}
