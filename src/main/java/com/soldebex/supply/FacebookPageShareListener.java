/*
 * Share-sheet click for Facebook Page. A product with a null shop id goes to onProductAction with
 * true. Otherwise it is shared directly, and the host activity is finished afterwards when
 * finishOnShare is set. The sheet is dismissed either way.
 */
package com.soldebex.supply;

import android.view.View;

class FacebookPageShareListener implements View.OnClickListener {
    final ShareBottomSheetContent shareDialog;

    FacebookPageShareListener(ShareBottomSheetContent shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View view) {
        if (shareDialog.product.getShopId() == null) {
            shareDialog.listener.onProductAction(shareDialog.product, true, ShareType.SHARE_TYPE_FACEBOOK_PAGE);
        } else {
            shareDialog.shareCallback.shareProduct(shareDialog.product, ShareType.SHARE_TYPE_FACEBOOK_PAGE);
            if (shareDialog.finishOnShare) {
                shareDialog.hostActivity.finish();
            }
        }

        shareDialog.sheet.dismiss();
    }
}
