/*
 * Starts sharing single products, product lists or whole catalogs to Facebook, WhatsApp or a
 * system chooser, and builds Mixpanel events describing each share. Facebook shares go to
 * FbShareActivity, with the product list, link and a built but untracked event as extras.
 * Multi-product WhatsApp shares go to one of two WhatsApp activities. A single product shared any
 * other way first has its first image loaded by Picasso. ShareImageCallback then finishes that
 * share, reading the package-visible context, activity and storeName fields. The catalog pair
 * supplies the catalog ID (first) and name (second) for every event.
 */
package com.soldebex.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.soldebex.main.BaseActivity;
import com.soldebex.model.Product;
import com.soldebex.share.FbShareActivity;
import com.soldebex.share.ManageWaBatchShareActivity;
import com.soldebex.share.ManageWaShareActivity;
import com.soldebex.supply.ShareType;
import com.soldebex.supply.SupplyProductsActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ProductShareHelper {

   Context context;
   BaseActivity activity;
   String storeName;
   private Pair<String, String> catalog;


   public ProductShareHelper(BaseActivity appCompatActivity, Pair<String, String> catalog) {
      this.activity = appCompatActivity;
      this.catalog = catalog;
      this.context = appCompatActivity;
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      // Null when STORE_NAME has never been saved.
      storeName = prefs.getString("STORE_NAME", null);
   }

   public void shareProduct(Product product, final ShareType shareType) {
      String productUrl = AppHelper.storeUrl(context) + "/" + product.getId();
      // Built before branching and always labelled "Facebook"; only the Facebook branches use it.
      // The image path tracks its own event in ShareImageCallback.
      final MixpanelEvent event = buildProductEvent(Arrays.asList(product), "Facebook");
      if (ShareType.SHARE_TYPE_FACEBOOK_PAGE.equals(shareType)) {
         startFbShare(context, new ArrayList<>(Collections.singleton(product)), shareType, null, false, event);

      } else if (ShareType.SHARE_TYPE_FACEBOOK_WALL.equals(shareType)) {
         startFbShare(context, new ArrayList<>(Collections.singleton(product)), shareType, null, false, event);

      } else {
         // A detached ImageView acts as Picasso's target so the callback can pull the loaded
         // bitmap back out of its drawable.
         final ImageView showImage = new ImageView(context);
         // Requires at least one image; an empty list throws IndexOutOfBoundsException.
         String imgUrl = product.getImages().get(0);
         // ShareImageCallback hides this dialog on both success and error.
         activity.showProgressDialog("Sharing Product...");
         Picasso.with(context)
                 .load(imgUrl)
                 .into(showImage, new ShareImageCallback(this, showImage, product, productUrl, shareType));
      }

   }

   /**
    * Facebook shares get an event that is passed to FbShareActivity without tracking. WhatsApp
    * shares track their event here before launching.
    */
   public void share(ArrayList<Product> products, final ShareType shareType, String link, boolean isCatalog) {
      switch (shareType) {
         case SHARE_TYPE_FACEBOOK_WALL:
         case SHARE_TYPE_FACEBOOK_PAGE:
            MixpanelEvent event;
            if (isCatalog) {
               event = trackFacebookCatalogShare();
            } else {
               event = buildProductEvent(products, "Facebook");
            }
            startFbShare(context, products, shareType, link, isCatalog, event);
            break;
         case SHARE_TYPE_WHATSAPP:
            activity.hideProgressDialog();
            Intent whatsappIntent;
            // More than 10 products use the batch activity; exactly 10 still use the single-share
            // activity.
            if (products.size() > 10) {
               whatsappIntent = new Intent(context, ManageWaBatchShareActivity.class);
            } else {
               whatsappIntent = new Intent(context, ManageWaShareActivity.class);
            }
            whatsappIntent.putExtra("MULTI_SHARE_LINK", link);
            if (isCatalog) {
               trackWhatsappCatalogShare();
            } else {
               buildProductEvent(products, "Whatsapp").track();
            }
            // The list travels as a Serializable extra, so each Product must be serializable for
            // the intent to be delivered.
            whatsappIntent.putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", products);
            context.startActivity(whatsappIntent);
            break;
         default:
            // Any other share type is only logged; no activity starts.
            timber.log.Timber.w("invalid sharetype: %s", shareType);
      }
   }

   /**
    * SUPPLY_SHARE is always true. EXTRA_SHARE_TYPE is set only for wall and page shares, so any
    * other type leaves it absent.
    */
   private static void startFbShare(Context context, ArrayList<Product> sharedProducts, ShareType shareType, String link, boolean isCatalog, MixpanelEvent event) {
      Intent intent = new Intent(context, FbShareActivity.class);
      intent.putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", sharedProducts);
      intent.putExtra("SUPPLY_SHARE", true);
      intent.putExtra("FULL_CATALOG_SHARE", isCatalog);
      intent.putExtra("MULTI_SHARE_LINK", link);
      intent.putExtra("MIXPANEL_EVENT", event);
      if (ShareType.SHARE_TYPE_FACEBOOK_WALL.equals(shareType)) {
         intent.putExtra("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_WALL");
      } else if (ShareType.SHARE_TYPE_FACEBOOK_PAGE.equals(shareType)) {
         intent.putExtra("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_PAGE");
      }
      context.startActivity(intent);
   }

   /**
    * Saves the loaded bitmap to a fixed file name in the public Downloads directory, so each share
    * overwrites the last. Returns a file Uri, or null when the drawable is not a BitmapDrawable or
    * writing fails.
    */
   static Uri saveShareImage(ImageView imageView) {
      Uri bmpUri = null;
      if (imageView.getDrawable() instanceof BitmapDrawable) {
         Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
         try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "share_product_image.png");

            // The mkdirs result is ignored; a missing directory surfaces as an IOException when
            // the stream opens.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
         } catch (IOException e) {
            timber.log.Timber.e(e, e.getMessage());
         }
      }

      return bmpUri;
   }

   /**
    * Returns the event untracked so FbShareActivity receives it as an extra.
    */
   private MixpanelEvent trackFacebookCatalogShare() {
      HashMap<String, Object> props = buildCatalogProperties("Facebook");
      return new MixpanelEventBuilder()
              .setEventName("Supply Catalog Shared")
              .setProps(props)
              .numberProp("Total Supply Catalogs Shared", 1.0)
              .numberProp("Total Supply Catalog FB Shares", 1.0)
              .build();
   }

   /**
    * Tracks immediately, since the WhatsApp activities are not given an event.
    */
   private void trackWhatsappCatalogShare() {
      HashMap<String, Object> props = buildCatalogProperties("Whatsapp");
      new MixpanelEventBuilder()
              .setEventName("Supply Catalog Shared")
              .setProps(props)
              .numberProp("Total Supply Catalogs Shared", 1.0)
              .numberProp("Total Supply Catalog Whatsapp Shares", 1.0)
              .track();
   }

   /**
    * Package-visible so ShareImageCallback can reuse it; the caller decides whether to track or
    * pass it on. Sharing 3 products adds 3 to "Total Supply Products Shared" and 1 to "Total Times
    * Supply Products Shared".
    */
   MixpanelEvent buildProductEvent(List<Product> products, String from) {
      HashMap<String, Object> props = buildProductProperties(products, from);

      return new MixpanelEventBuilder()
              .setEventName("Supply Product Shared")
              .setProps(props)
              .numberProp("Total Supply Products Shared", products.size())
              .numberProp("Total Times Supply Products Shared", 1.0)
              .build();
   }

   private HashMap<String, Object> buildProductProperties(List<Product> products, String shareType) {
      return new MapBuilder<String, Object>()
              .put("Supply Catalog ID", catalog.first)
              .put("Supply Catalog Name", catalog.second)
              .put("Supply Product ID", SupplyProductsActivity.productIds(products))
              .put("Supply Product Name", SupplyProductsActivity.productNames(products))
              .put("Share Type", shareType)
              .getMap();
   }

   private HashMap<String, Object> buildCatalogProperties(String shareType) {
      return new MapBuilder<String, Object>()
              .put("Supply Catalog ID", catalog.first)
              .put("Supply Catalog Name", catalog.second)
              .put("Share Type", shareType)
              .getMap();
   }

}
