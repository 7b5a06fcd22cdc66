/*
 * Picasso callback used when sharing a product. Once the image has loaded into the view, it is
 * saved to a Uri and a message is built from string resources. The share then goes out according
 * to the chosen ShareType. A load failure only hides the progress dialog and shows a toast. The
 * owning fragment supplies the saving, tracking and share helpers.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldebex.R;
import com.soldebex.model.Product;

import java.util.HashMap;

class ShareImageCallback implements com.squareup.picasso.Callback {

    final ActiveProductsFragment owner;
    final ImageView imageView;
    final Product product;
    final String shopName;
    final String shopUrl;
    final ShareType shareType;

    ShareImageCallback(ActiveProductsFragment owner, ImageView imageView,
                       Product product, String shopName, String shopUrl, ShareType shareType) {
        this.owner = owner;
        this.imageView = imageView;
        this.product = product;
        this.shopName = shopName;
        this.shopUrl = shopUrl;
        this.shareType = shareType;
    }

    // image loaded: share it with the chosen target
    @Override
    public void onSuccess() {
        owner.hideProgressDialog();
        final Uri uri = owner.saveBitmapToUri(imageView);
        // A null Uri ends the flow silently, after the progress dialog has been hidden.
        if (null != uri) {
            // Placeholders are replaced in the resource text. With an empty offer price the plain
            // price is used; otherwise the text reads, for example, "499 (20% Off)". The second
            // resource, with shop_url filled in, follows after a blank line.
            final String message = owner.context.getResources().getString(R.string.share_msg_product_without_size).
                    replace("product_name", product.getName()).
                    replace("product_price", TextUtils.isEmpty(product.getOfferPrice()) ? product.getPrice() : product.getOfferPrice() + " (" + Integer.toString(product.getDiscountPercent()) + "% Off)").
                    replace("shop_name", shopName) +
                    "\n\n" +
                    owner.context.getResources().getString(R.string.share_msg_product_wa).
                            replace("shop_url", shopUrl);
            final Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
            // Both the page and wall types go to the fragment's openFacebookShare with their
            // props; the intent built above is used only by the two branches below.
            if(shareType == ShareType.SHARE_TYPE_FACEBOOK_PAGE) {
                final HashMap<String, Object> props = owner.buildSpecificShareProps(product.getName(), "Facebook");
                owner.openFacebookShare(product, shareType, props);
            } else if (shareType == ShareType.SHARE_TYPE_FACEBOOK_WALL) {
                final HashMap<String, Object> props = owner.buildSpecificShareProps(product.getName(), "Facebook");
                owner.openFacebookShare(product, shareType, props);
            } else if(shareType == ShareType.SHARE_TYPE_WHATSAPP) {
                final HashMap<String, Object> props = owner.buildSpecificShareProps(product.getName(), "Whatsapp");
                // Setting the package targets one app instead of showing a chooser, and tracking
                // runs after the activity starts.
                shareIntent.setPackage(owner.getString(R.string.whatsapp_pkg));
                owner.startActivity(shareIntent);
                owner.trackSpecificShare(props);
            } else {
                final HashMap<String, Object> props = owner.buildSpecificShareProps(product.getName(), "Unknown");
                // Any other type, including null, falls through to the system chooser and is
                // tracked as Unknown.
                owner.startActivity(Intent.createChooser(shareIntent, "Share product"));
                owner.trackSpecificShare(props);
            }
        }
    }

    // image could not be loaded
    @Override
    public void onError() {
        owner.hideProgressDialog();
        Toast.makeText(owner.context, "Please make sure you are connected", Toast.LENGTH_LONG).show();
        Log.e("LOCAL_WIZARD", "Share image load failed");
    }
}
