/*
 * Shows a product that was just added, after fetching it from the server, and offers ways to share
 * it or move on. onCreate reads the seller and store ids from default shared preferences and the
 * product id from the intent, binds the views, then requestProduct posts to the store product
 * endpoint, whose listener receives this activity. The product field stays null until that
 * response arrives, so shareImage, updateViews and startShare must run only after it is set.
 * Sharing downloads the product image through Picasso into an off-screen ImageView and passes it,
 * the store URL and the share type to ShareImageCallback2. Facebook wall and page shares end in
 * FbShareActivity, and trackShareClick records share counts and dates in Mixpanel and the
 * application.
 */
package com.soldebex.seller.inventory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.model.Product;
import com.soldebex.model.Variation;
import com.soldebex.share.FbShareActivity;
import com.soldebex.utils.AppHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.picasso.Picasso;

import logging.core.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddProductSuccessActivity extends AppCompatActivity {

  private TextView titleView;
  private TextView priceView;
  private TextView quantityView;
  private TextView sizesView;
  private RelativeLayout sizesWrapper;
  private ImageView thumbnailView;
  /**
   * Set to this activity in onCreate and used for Picasso, dialogs, toasts and intents.
   */
  Context context;
  private String storeId;
  private String storeIdentifier;
  private String productId;
  private String sellerId;
  private ProgressDialog progressDialog;
  private SharedPreferences preferences;
  String storeName;
  MixpanelAPI mixpanel;
  BaseApplication app;
  /**
   * Null until the product request answers; shareImage and updateViews read it without a null
   * check.
   */
  Product product;
  /**
   * Name of the screen that opened this one, forwarded to FbShareActivity and compared in
   * onBackPressed; stays null when the intent has no extras.
   */
  String lastActivity;
  /**
   * Set in onDestroy; package-private so the listener classes built with this activity can read
   * it.
   */
  boolean destroyed = false;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_product_success);
    context = this;
    app = (BaseApplication) getApplication();
    mixpanel = app.getMixpanelApi();
    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    // Missing preferences yield empty strings, which still go into the request body unchanged.
    sellerId = preferences.getString("SELLER_ID", "");
    storeId = preferences.getString("SELLER_STORE_ID", "");
    storeIdentifier = preferences.getString("SELLER_STORE_IDENTIFIER", "");

    storeName = preferences.getString("STORE_NAME", "");
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      productId = bundle.getString("INTENT_EXTRA_SELLER_PRODUCT_ID", "");
      lastActivity = bundle.getString("LAST_ACTIVITY", "");
    }

    thumbnailView = (ImageView) findViewById(R.id.card_thumbnail_image);

    titleView = (TextView) findViewById(R.id.title);

    priceView = (TextView) findViewById(R.id.price);

    quantityView = (TextView) findViewById(R.id.quantity);
    sizesView = (TextView) findViewById(R.id.sizes);

    sizesWrapper = (RelativeLayout) findViewById(R.id.sizes_wrapper);

    // Shows the progress dialog, which stays up until hideProgress is called.
    requestProduct(productId);

    findViewById(R.id.action_share_fb_wall).setOnClickListener(new ShareFacebookWallListener(this));
    findViewById(R.id.action_share_fb_page).setOnClickListener(new ShareFacebookPageListener(this));
    findViewById(R.id.action_share_whatsapp).setOnClickListener(new ShareWhatsAppListener(this));
    findViewById(R.id.action_share_others).setOnClickListener(new ShareCommonListener(this));
    findViewById(R.id.btn_add_product).setOnClickListener(new AddAnotherProductListener(this));
    findViewById(R.id.add_catalogue).setOnClickListener(new AddCatalogueListener(this));

    ImageView deleteButton = (ImageView) findViewById(R.id.cross);
    // SRC_ATOP paints white only where the cross drawable is opaque, so its shape is kept.
    deleteButton.getDrawable()
        .setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
    // The cross button runs the same path as the back key.
    deleteButton.setOnClickListener(new BackPressListener(this));
  }

  void shareImage(final ShareType shareType) {
    final String shareUrl = "http" + "://" + storeIdentifier + ".shop.example" + "/" + product.getSlug();

    // This ImageView is never added to a layout; it only holds the downloaded bitmap for the
    // callback.
    final ImageView imageView = new ImageView(context);
    String imageUrl = product.getImageUrl();

    showProgress();
    //Downloading the image
    Picasso.with(context).load(imageUrl).into(imageView, new ShareImageCallback2(this, imageView, shareUrl, shareType));
  }


  /**
   * Wraps the single product in an ArrayList so it can travel as a Serializable list extra; only
   * the two Facebook types start FbShareActivity, and any other type is just logged.
   */
  final void startShare(Product prod, ShareType shareType, HashMap<String, Object> map) {
    ArrayList<Product> products = new ArrayList<>();
    products.add(prod);

    Intent intent = new Intent(context, FbShareActivity.class);

    intent.putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", products);
    intent.putExtra("LAST_ACTIVITY", lastActivity);
    intent.putExtra("MIXPANEL_PROPS", map);
    if (shareType == ShareType.SHARE_TYPE_FACEBOOK_WALL) {
      intent.putExtra("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_WALL");
      startActivity(intent);
    } else if (shareType == ShareType.SHARE_TYPE_FACEBOOK_PAGE) {
      intent.putExtra("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_PAGE");
      startActivity(intent);
    } else {
      AppLogger.logMessage("Unknown shareType");
    }
  }


  public Uri saveImageToUri(ImageView image) {
    Uri uri = null;
    if ((image.getDrawable() instanceof BitmapDrawable)) {
      Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
      try {
        File pictureFile = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "share_product_image.png");
        pictureFile.getParentFile().mkdirs();
        FileOutputStream os = new FileOutputStream(pictureFile);
        // PNG is lossless, so the quality value of 90 is ignored by the encoder.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
        os.close();
        uri = Uri.fromFile(pictureFile);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return uri;
  }

  /**
   * Each share adds 1 to the "Total Specific Shares" count in both the application and Mixpanel
   * people data.
   */
  void trackShareClick(HashMap<String, Object> props) {
    String date = AppHelper.utcTimestamp();
    app.incrementPeopleProperty("Total Specific Shares", 1.0);
    mixpanel.getPeople().increment("Total Specific Shares", 1.0);
    //Set first specific share date

    if (preferences.getBoolean("IS_FIRST_SPECIFIC_SHARE", true)) {
      // The flag defaults to true and is cleared before the first date is written, so the first
      // share date is set only once per preferences store.
      preferences.edit().putBoolean("IS_FIRST_SPECIFIC_SHARE", false).apply();
      app.registerSuperProperty("First Specific Shares Date", date);
      mixpanel.getPeople().set("First Specific Shares Date", date);
    }

    // Unlike the first date, the last share date is overwritten on every call.
    app.registerSuperProperty("Last Specific Shares Date", date);
    mixpanel.getPeople().set("Last Specific Shares Date", date);

    mixpanel.trackMap("Specific Product Shared", props);
  }

  /**
   * Wall and page both map to "Facebook", WhatsApp to "Whatsapp", and any other value, null
   * included, to "Unknown"; e.g. a wall share of "Red Shirt" gives Share Type "Facebook" and
   * Product Name "Red Shirt".
   */
  final HashMap<String, Object> buildShareProperties(String name, ShareType type) {
    String date = AppHelper.utcTimestamp();
    HashMap<String, Object> props = new HashMap<>();
    props.put("Share Date", date);

    if (type == ShareType.SHARE_TYPE_FACEBOOK_WALL
        || type == ShareType.SHARE_TYPE_FACEBOOK_PAGE) {
      props.put("Share Type", "Facebook");
    } else if(type == ShareType.SHARE_TYPE_WHATSAPP){
      props.put("Share Type", "Whatsapp");
    }else {
      props.put("Share Type", "Unknown");
    }
    props.put("Product Name", name);
    return props;
  }

  final void updateViews() {
    // The request is tagged with the class name so Picasso requests can be paused or cancelled by
    // that tag.
    Picasso.with(context)
        .load(product.getImageUrl())
        .fit()
        .centerCrop()
        .tag(getClass().getName())
        .into(thumbnailView);

    titleView.setText(product.getTitle());

    // The offer price wins when it is non-empty; e.g. offer "499" and price "799" shows "499".
    if (!TextUtils.isEmpty(product.getOfferPrice())) {
      priceView.setText(product.getOfferPrice());
    } else {
      priceView.setText(product.getPrice());
    }

    // Converted to a String because setText(int) would treat the number as a resource id.
    quantityView.setText(Integer.toString(product.getQuantity()));

    // Joins each variation's name() with ", "; e.g. S, M and L give "S, M, L", and a single S
    // gives "S".
    int i = 0;
    boolean first = true;
    String variationString = "";
    while (i < product.getVariations().size()) {
      if (!first) {
        variationString += ", ";
      }
      first = false;
      variationString += product.getVariations().get(i).name();
      i++;
    }

    // With no variations the whole sizes row is hidden, not just left blank.
    if (variationString.length() > 0) {
      sizesWrapper.setVisibility(View.VISIBLE);
      sizesView.setText(variationString);
    } else {
      sizesWrapper.setVisibility(View.GONE);
    }
  }

  /**
   * Posts seller, store and product ids; the response goes to ProductResponseListener and network
   * failures to ShareErrorListener.
   */
  private void requestProduct(String productId) {
    showProgress();
    JSONObject body = new JSONObject();

    try {
      body.put("seller_id", sellerId);
      body.put("store_id", storeId);
      body.put("product_id", productId);
      body.put("access_token", "YOUR_ACCESS_TOKEN");
      body.put("timestamp",
          DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());

      JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
          ApiConfig.apiBaseUrl + "seller/store/product", body,
          new ProductResponseListener(this), new ShareErrorListener(this)
      );

      request.setRetryPolicy(
          new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      // Caching is off so every open of this screen fetches current product data.
      request.setShouldCache(false);
      BaseApplication.getInstance().getRequestQueue().add(request);

    } catch (JSONException e) {
      // The request never left, so the dialog is closed here instead of by a listener.
      hideProgress();
      Log.e("SELLER_APP", "Json Request creation failed");
      showConnectionError();
      e.printStackTrace();
    }
  }

  private void showProgress() {
    // The dialog is built once and reused; it cannot be cancelled by back or an outside touch.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(context);
      progressDialog.setIndeterminate(true);
      progressDialog.setMessage("Loading...");
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
    }
    progressDialog.show();
  }

  final void hideProgress() {
    // Does nothing when no dialog has been created yet.
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
  }

  final void showConnectionError() {
    Toast.makeText(context,
        "Please make sure you are connected to internet.", Toast.LENGTH_LONG)
        .show();
  }

  @Override public void onBackPressed() {
    // When not opened from InventoryActivity, back starts a fresh InventoryActivity in a cleared
    // task instead of returning to the previous screen.
    if (!lastActivity
        .equals(InventoryActivity.class.getSimpleName())) {
      Intent backIntent = new Intent(context, InventoryActivity.class);
      backIntent.putExtra("LAST_ACTIVITY",
          AddProductSuccessActivity.class.getSimpleName());
      backIntent.setFlags(
          Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(backIntent);
      finish();
    } else {
      super.onBackPressed();
    }
  }

  @Override public void onDestroy() {
    // The dialog is dismissed here so it does not stay attached to a window being destroyed.
    destroyed = true;
    hideProgress();
    super.onDestroy();
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context lets Calligraphy apply its custom fonts to this activity's views.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }
}
