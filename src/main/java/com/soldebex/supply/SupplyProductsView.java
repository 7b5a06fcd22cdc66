/*
 * Screen operations the activity exposes for the product list: toolbar, selection count, share
 * sheet and detail screen.
 */
package com.soldebex.supply;

import com.soldebex.model.Product;

public interface SupplyProductsView extends ProductActionListener {

    void updateActionBar();

    void updateSelectedCount(int size);

    void showShareSheet(Product product);

    void openProductDetail(String productId);

}
