/*
 * Picasso callback that finishes a single-product share once its image has loaded into the
 * helper's ImageView. On success it hides the progress dialog, saves the image through
 * ProductShareHelper.saveShareImage and builds a message from string resources. It then sends an
 * ACTION_SEND intent either straight to WhatsApp or through a chooser, tracking a "Whatsapp" or
 * "Common" product event. On failure it hides the dialog and shows a connectivity toast.
 */
package com.soldebex.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.soldebex.R;
import com.soldebex.model.Product;
import com.soldebex.supply.ShareType;
import com.squareup.picasso.Callback;

import java.util.Arrays;

class ShareImageCallback implements Callback {

   final ImageView view;
   final  Product product;
   final  String link;
   final  ShareType shareType;
   final ProductShareHelper outer;

   ShareImageCallback(ProductShareHelper outer, ImageView view, Product product, String link, ShareType shareType) {
      this.outer = outer;
      this.view = view;
      this.product = product;
      this.link = link;
      this.shareType = shareType;
   }

   @Override
   public void onSuccess() {
      outer.activity.hideProgressDialog();
      Uri bmpUri = ProductShareHelper.saveShareImage(view);
      // If the image could not be saved, nothing is shared or tracked and the user sees no
      // message.
      if (bmpUri != null) {
         // Placeholders are replaced literally. product_price becomes the plain price when there
         // is no offer price, otherwise the offer price with its discount, e.g. "399 (20% Off)".
         // The WhatsApp line, with shop_url replaced by the link, is appended after a blank line
         // for every share type.
         String shareMsg = outer.context.getResources().getString(R.string.share_msg_product_without_size)
                 .replace("product_name", product.getName())
                 .replace("product_price", (TextUtils.isEmpty(product.getOfferPrice())) ? product.getPrice() : product.getOfferPrice() + " (" + Integer.toString(product.getDiscountPercent()) + "% Off)")
                 .replace("shop_name", outer.storeName)
                 + "\n\n" + outer.context.getResources().getString(R.string.share_msg_product_wa)
                 .replace("shop_url", link);

         Intent shareIntent = new Intent(Intent.ACTION_SEND);
         shareIntent.setType("image/*");
         shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
         shareIntent.putExtra(Intent.EXTRA_TEXT, shareMsg);

         // setPackage limits delivery to WhatsApp; if it is not installed, startActivity throws
         // ActivityNotFoundException and a toast asks the user to install it.
         if (ShareType.SHARE_TYPE_WHATSAPP.equals(shareType)) {

            /* Send to whatsapp if whatsapp is selected */
            shareIntent.setPackage(outer.context.getString(R.string.whatsapp_pkg));
            try {
               outer.context.startActivity(shareIntent);
            } catch (ActivityNotFoundException ex) {
               Toast.makeText(outer.context, "Please install WhatsApp.",
                       Toast.LENGTH_SHORT).show();
            }
            // Tracked even when WhatsApp was not found and nothing was sent.
            outer.buildProductEvent(Arrays.asList(product), "Whatsapp").track();
         } else {

            /* Show app chooser if any other button is selected */
            outer.context.startActivity(Intent.createChooser(shareIntent, "Share product"));
            outer.buildProductEvent(Arrays.asList(product), "Common").track();
         }
      }
   }

   @Override
   public void onError() {
      outer.activity.hideProgressDialog();
      Toast.makeText(outer.context, "Please make sure you are connected", Toast.LENGTH_LONG).show();
      Log.e("LOCAL_WIZARD", "Share image load failed");
   }
}
