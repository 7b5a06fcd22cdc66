/*
 * Share-sheet click for WhatsApp. A product with no shop id goes to onProductAction with true.
 * Otherwise it is shared directly, and the host activity finishes if finishOnShare is set. The
 * sheet is then dismissed.
 */
package com.soldebex.supply;

import android.view.View;

class WhatsappShareListener implements View.OnClickListener {
    final ShareBottomSheetContent shareDialog;

    WhatsappShareListener(ShareBottomSheetContent shareDialog) {
        this.shareDialog = shareDialog;
    }

    @Override
    public void onClick(View view) {
        if (shareDialog.product.getShopId() == null) {
            shareDialog.listener.onProductAction(shareDialog.product, true, ShareType.SHARE_TYPE_WHATSAPP);
        } else {
            shareDialog.shareCallback.shareProduct(shareDialog.product, ShareType.SHARE_TYPE_WHATSAPP);
            if (shareDialog.finishOnShare) {
                shareDialog.hostActivity.finish();
            }
        }

        shareDialog.sheet.dismiss();
    }
}
