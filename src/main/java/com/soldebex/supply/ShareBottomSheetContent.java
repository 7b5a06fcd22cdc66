/*
 * Fills the share bottom sheet for one product with a title showing the product name and four
 * share actions. The Facebook wall action is handled inline, while the other three go to their own
 * listener classes, which receive this object. The hosting activity also serves as the product
 * action listener and as the activity to finish, so it must be both a BaseActivity and a
 * ProductActionListener.
 */
package com.soldebex.supply;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.soldebex.R;
import com.soldebex.main.BaseActivity;
import com.soldebex.model.Product;
import com.soldebex.utils.ProductShareHelper;

public class ShareBottomSheetContent implements BottomSheetListener {
    private FragmentActivity activity;
    BaseActivity hostActivity;
    private Context context;
    Product product;
    ProductActionListener listener;
    ModalBottomSheet sheet;
    ProductShareHelper shareCallback;
    boolean finishOnShare;

    public ShareBottomSheetContent(FragmentActivity activity, Product product, ModalBottomSheet sheet,
                                   ProductShareHelper shareCallback, boolean finishOnShare) {
        this.activity = activity;
        // Both casts throw ClassCastException during construction if the activity is not of both
        // types.
        this.hostActivity = (BaseActivity) this.activity;
        this.context = activity;
        this.product = product;
        this.listener = (ProductActionListener) activity;
        this.sheet = sheet;
        this.shareCallback = shareCallback;
        this.finishOnShare = finishOnShare;
    }

    @Override
    public void bindView(View view) {
        TextView headerLabel = (TextView) view.findViewById(R.id.header);
        headerLabel.setText(String.format(context.getString(R.string.share_sheet_title), this.product.getName()));
        View shareFbWallView = view.findViewById(R.id.action_share_fb_wall);
        shareFbWallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A product with no id goes to the activity's onProductAction with true. A product
                // with an id is shared straight away, and the host is finished afterwards when
                // finishOnShare is set.
                if (product.getId() == null) {
                    listener.onProductAction(product, true, ShareType.SHARE_TYPE_FACEBOOK_WALL);
                } else {
                    shareCallback.shareProduct(product, ShareType.SHARE_TYPE_FACEBOOK_WALL);
                    if (finishOnShare) {
                        hostActivity.finish();
                    }
                }
                // The sheet closes on either path.
                sheet.dismiss();
            }
        });
        view.findViewById(R.id.action_share_fb_page).setOnClickListener(
                new FacebookPageShareListener(ShareBottomSheetContent.this));
        view.findViewById(R.id.action_share_whatsapp).setOnClickListener(
                new WhatsappShareListener(ShareBottomSheetContent.this));
        view.findViewById(R.id.action_share_others).setOnClickListener(
                new CommonShareListener(ShareBottomSheetContent.this));
    }

    /**
     * Nothing needs to happen when the sheet expands.
     */
    @Override
    public void onBottomSheetExpanded(View view) {}
}
