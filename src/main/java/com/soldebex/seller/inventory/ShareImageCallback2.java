/*
 * Runs after Picasso loads the product image into imageView. It saves that image to a Uri and
 * fills share text from string templates. Facebook page and wall go through startShare, WhatsApp
 * gets a targeted send intent, and any other type opens the system chooser.
 */
package com.soldebex.seller.inventory;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldebex.R;

import java.util.HashMap;

class ShareImageCallback2 implements com.squareup.picasso.Callback {
    final AddProductSuccessActivity activity;
    final ImageView imageView;
    final String shopUrl;
    final ShareType shareType;

    ShareImageCallback2(AddProductSuccessActivity activity, ImageView imageView, String shopUrl, ShareType shareType) {
        this.activity = activity;
        this.imageView = imageView;
        this.shopUrl = shopUrl;
        this.shareType = shareType;
    }

    @Override
    public void onSuccess() {
        activity.hideProgress();
        Uri imageUri = activity.saveImageToUri(imageView);
        // When saving yields no Uri, nothing is shared and no message appears; progress is already
        // hidden.
        if (imageUri != null) {
            // The price is e() when f() is null or empty; otherwise it is f() plus G() as a
            // percentage. Example: f() "499" and G() 20 give "499 (20% Off)".
            String shareText = activity.context.getResources().getString(R.string.share_msg_product_without_size)
                    .replace("product_name", activity.product.d())
                    .replace("product_price", TextUtils.isEmpty(activity.product.f())
                            ? activity.product.e()
                            : activity.product.f() + " (" + Integer.toString(activity.product.G()) + "% Off)")
                    .replace("shop_name", activity.storeName);
            // Adds a blank line and a second template with shop_url filled in; the WhatsApp and
            // chooser routes send this text.
            String wa_share_text = shareText + "\n\n" + activity.context.getResources().getString(R.string.share_msg_product_wa).replace("shop_url", shopUrl);
            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            whatsappIntent.setType("image/*");
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, wa_share_text);
            HashMap shareProperties = activity.buildShareProperties(activity.product.d(), shareType);

            if (shareType == ShareType.SHARE_TYPE_FACEBOOK_PAGE) {
                activity.startShare(activity.product, shareType, shareProperties);
            } else if (shareType == ShareType.SHARE_TYPE_FACEBOOK_WALL) {
                activity.startShare(activity.product, shareType, shareProperties);
            } else if (shareType == ShareType.SHARE_TYPE_WHATSAPP) {
                // Limiting to that package makes a missing app throw ActivityNotFoundException,
                // which is caught to show a toast; the click is tracked either way.
                whatsappIntent.setPackage("com.whatsapp");
                try {
                    activity.startActivity(whatsappIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(activity.context, "Please install WhatsApp.", Toast.LENGTH_SHORT).show();

                }

                activity.trackShareClick(shareProperties);
            } else {
                activity.startActivity(Intent.createChooser(whatsappIntent, "Share product"));
                activity.trackShareClick(shareProperties);
            }
        }
    }

    /**
     * Load failure only hides progress, shows a toast and logs.
     */
    @Override
    public void onError() {
        activity.hideProgress();
        Toast.makeText(activity.context, "Please make sure you are connected", Toast.LENGTH_LONG).show();
        Log.e("LOCAL_WIZARD", "Share image load failed");
    }
}
