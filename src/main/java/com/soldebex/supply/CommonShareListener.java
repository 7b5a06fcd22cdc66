/*
 * Click handler for the common share option in the share sheet. A product with a null shop id goes
 * to onProductAction with true so it can be added first; any other product is shared at once. The
 * sheet is dismissed in both cases.
 */
package com.soldebex.supply;

import android.view.View;

class CommonShareListener implements View.OnClickListener {
    final ShareBottomSheetContent shareDialog;

    CommonShareListener(ShareBottomSheetContent shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View view) {
        if (shareDialog.product.getShopId() == null) {
            shareDialog.listener.onProductAction(shareDialog.product, true, ShareType.SHARE_TYPE_COMMON);
        } else {
            shareDialog.shareCallback.shareProduct(shareDialog.product, ShareType.SHARE_TYPE_COMMON);
        }

        shareDialog.sheet.dismiss();
    }
}
