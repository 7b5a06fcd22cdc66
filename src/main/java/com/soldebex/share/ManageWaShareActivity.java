/*
 * Builds a share message and a set of downloaded images for products or a coupon, then sends them
 * in one ACTION_SEND intent to a fixed app package. onCreate reads seller settings from default
 * shared preferences and the intent extras, composes shareText, queues image URLs and starts
 * processShareStep. That state machine fetches one image at a time through Volley;
 * ShareImageListener and ShareErrorListener set shareStep and call processShareStep again, so the
 * chain advances only through those callbacks. Once no image is pending it shares, then
 * finishShare closes the screen. The destroyed flag, set in onDestroy, stops late callbacks from
 * driving a finished screen.
 */
package com.soldebex.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.ImageRequest;
import com.soldebex.R;
import com.soldebex.app.BaseApplication;
import com.soldebex.coupon.Coupon;
import com.soldebex.model.Product;
import logging.core.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.parceler.Parcels;

// NOTE: Extends AppCompatActivity so that we can use SupportActionBar
public class ManageWaShareActivity extends AppCompatActivity {
    /**
     * Both refer to this activity; context is used for toasts, resources and the progress dialog.
     */
    private Context context;
    private Activity activity;
    private BaseApplication app;
    private SharedPreferences preferences;
    /**
     * Created lazily by showProgress and reused; hideProgress dismisses it from finishShare and
     * onDestroy.
     */
    private ProgressDialog progressDialog;

    // Input
    private String sellerId;
    /**
     * Stays null when the preference key is absent, instead of the empty default the other seller
     * fields get.
     */
    private String sellerStoreId;
    private String userId;
    private String storeIdentifier;
    private String storeName;
    private ArrayList<Product> productList;
    private String multiShareLink;
    private String shareText;
    private String catalogName;
    /**
     * Set only in the coupon branch of onCreate; a non-null coupon selects the coupon message
     * templates and image sources.
     */
    Coupon coupon;
    /**
     * When present, narrows a coupon share to this product's name and images.
     */
    Product product;

    // State variables
    ShareImageList imageQueue;
    /**
     * Package-visible, like imageQueue and destroyed, because the listener classes write shareStep
     * and read the others before calling processShareStep.
     */
    ShareStep shareStep = ShareStep.NOT_STARTED;
    /**
     * Becomes true only after startActivity returns without throwing; finishShare uses it to
     * decide on the failure toast.
     */
    private boolean productShared = false;
    /**
     * Both Volley listeners check this and do nothing once it is true.
     */
    boolean destroyed = false;

    // File name prefix for image downloads
    private String filePrefix = "m_p_share_";
    /**
     * Incremented on each saveBitmap call, so one run writes m_p_share_0.png, m_p_share_1.png and
     * so on; a new instance starts again at zero.
     */
    private int fileCounter = 0;

    /**
     * In the product-list branch only image URLs containing this path segment are queued.
     */
    private final String imageBasePath = "/images/products/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_washare);

        context = this;
        activity = this;
        app = (BaseApplication) this.getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Fetch seller properties from shared preferences
        sellerId = preferences.getString("SELLER_ID", "");
        if (preferences.contains("SELLER_STORE_ID")) {
            sellerStoreId = preferences.getString("SELLER_STORE_ID", "");
        }
        userId = preferences.getString("USER_ID", "");
        storeIdentifier = preferences.getString("SELLER_STORE_IDENTIFIER", "");
        storeName = preferences.getString("STORE_NAME", "");

        // Get inputs passed from previous screen
        Bundle extras = getIntent().getExtras();
        // Read only in the product-list branch, where it picks the catalog URL over multiShareLink
        // for catalog shares.
        boolean fullCatalogShare =  false;
        // The product-list extra wins over a coupon extra; with neither, the screen finishes
        // before any share state is built.
        if (extras != null && extras.containsKey("STRING_SELLER_SHARE_PRODUCT_LIST")) {
            productList = extras.getParcelableArrayList("STRING_SELLER_SHARE_PRODUCT_LIST");
            multiShareLink = extras.getString("MULTI_SHARE_LINK");
            catalogName = extras.getString("CATALOG_NAME");
            fullCatalogShare = extras.getBoolean("FULL_CATALOG_SHARE");
        } else if (extras != null && extras.containsKey("COUPON_ITEM")) {
            coupon = (Coupon) Parcels.unwrap(extras.getParcelable("COUPON_ITEM"));
            multiShareLink = extras.getString("MULTI_SHARE_LINK");
            product = extras.getParcelable("SELLER_PRODUCT_ITEM");
        } else {
            Toast.makeText(context, "Unexpected Error. Please try again later", Toast.LENGTH_LONG).show();
            Log.e("LOCAL_WIZARD", "Invalid storeIdentifier");
            finish();
            // The return is needed because everything below dereferences productList or coupon.
            return;
        }

        if (productList != null) {
            // Several products with no catalog name get the generic multi-product template; every
            // other case starts from the first product's details.
            if(productList.size() != 1 && catalogName == null) {
                shareText = context.getResources().getString(R.string.share_msg_multiple_products_wa);
                shareText = shareText.replace("shop_name", storeName);
                shareText = shareText.replace("shop_url", multiShareLink);
            } else {
                Product product = productList.get(0);
                // Product link from the store identifier and slug, appended only in the
                // single-product case below.
                String productLink = "http://" + storeIdentifier + ".shop.example/" + product.getSlug();
                shareText = context.getResources().getString(R.string.share_msg_product_without_size);
                shareText = shareText.replace("product_name", product.getName());
                // A discounted product reads e.g. "450 (10% Off)" for discounted price 450 and
                // percent 10; an empty discounted price falls back to the plain price.
                String priceStr = TextUtils.isEmpty(product.getDiscountedPrice()) ? product.getPrice() :
                      product.getDiscountedPrice() + " (" + Integer.toString(product.getDiscountPercent()) + "% Off)";
                shareText = shareText.replace("product_price", priceStr);
                shareText = shareText.replace("shop_name", storeName);
                // Several products with a catalog name get a link to the group after the first
                // product's line; otherwise the link points at that one product.
                if (productList.size() > 1 && catalogName != null) {
                    // share multiple products
                    String catalogUrl = "http://" + storeIdentifier + ".shop.example/catalog/" + product.getCatalogId();
                    // A full catalog share links the first product's whole catalog; a partial
                    // selection uses the link passed in.
                    if (fullCatalogShare) {
                        shareText += "\n\n" + context.getResources().
                                getString(R.string.share_msg_multiple_products_wa)
                                .replace("shop_url", catalogUrl);
                    } else {
                        shareText += "\n\n" + context.getResources().
                                getString(R.string.share_msg_multiple_products_wa)
                                .replace("shop_url", multiShareLink);
                    }
                } else {
                    shareText += "\n\n" + context.getResources().
                            getString(R.string.share_msg_product_wa)
                            .replace("shop_url", productLink);
                }
                AppLogger.debug("shareText %s", shareText);
            }
        } else {
            int totalProductCount = coupon.getProductCount() + coupon.getCatalogCount();
            // All-selected wins over a single product, which wins over a partial selection; each
            // template receives discount, readable date, code and link as format arguments.
            if (coupon.areAllSelected()) {
                shareText = getString(R.string.coupon_all_share_wa, coupon.getDiscountPercentage(), coupon.getCouponReadableDate(),
                        coupon.getCode(), multiShareLink);
            } else if (product != null) {
                shareText = getString(R.string.coupon_single_product_share_wa, coupon.getDiscountPercentage(), product.getName(),
                        coupon.getCouponReadableDate(), coupon.getCode(), multiShareLink);
            } else {
                shareText = getString(R.string.coupon_selected_share_wa, coupon.getDiscountPercentage(), coupon.getCouponReadableDate(),
                        coupon.getCode(), multiShareLink);
            }
        }

        // Checked after the message is built; with an empty identifier the screen closes and no
        // image download or share starts.
        if (storeIdentifier.length() == 0) {
            Toast.makeText(context, "Unexpected Error. Please try again later", Toast.LENGTH_LONG).show();
            Log.e("LOCAL_WIZARD", "Invalid storeIdentifier");
            finish();
        } else {
            // Build image queue
            imageQueue = new ShareImageList(this);
            // Image sources follow the message branches: the product list, a coupon's single
            // product, or the coupon's own images.
            if (coupon == null) {
                for (int i = 0; i < productList.size(); i++) {
                    // Null URLs and URLs outside imageBasePath are skipped, so such products
                    // contribute text only.
                    if (productList.get(i).getImageUrl() != null && productList.get(i).getImageUrl().contains(imageBasePath)) {
                        imageQueue.addImage(productList.get(i).getName(), productList.get(i).getImageUrl());
                    }
                }
            } else {
                if (product != null) {
                    for (String image : product.getImages()) {
                        // Coupon images carry an empty product name.
                        imageQueue.addImage("", image);
                    }
                } else {
                    ArrayList<String> images = coupon.getImages();
                    // At most the first ten coupon images are queued: 14 images give subList(0,
                    // 10), 3 images give all three.
                    for (String image : images.subList(0, Math.min(10, images.size()))) {
                        imageQueue.addImage("", image);
                    }
                }
            }

            // Starts the chain at NOT_STARTED; every later step is triggered from the image
            // listeners or from inside processShareStep.
            processShareStep();

            getSupportActionBar().hide();
        }
    }

    // State machine to process share step
    final void processShareStep() {
        // Runs on every step change; showProgress creates the dialog once and it stays up until
        // finishShare or onDestroy.
        showProgress();
        // NOT_STARTED and IMAGE_DOWNLOADED act the same: fetch the next pending image, or move on
        // when nextPending returns null. For two queued images, the first fetch's listener sets
        // IMAGE_DOWNLOADED and fetches the second, and once nextPending returns null the step
        // becomes DOWNLOAD_FINISHED and the share runs.
        switch (shareStep) {
            case NOT_STARTED:
                ShareImage pendingImage = imageQueue.nextPending();
                if (pendingImage != null) {
                    fetchImage(pendingImage);
                } else {
                    shareStep = ShareStep.IMAGE_DOWNLOADED;
                    processShareStep();
                }
                break;
            case IMAGE_DOWNLOADED:
                pendingImage = imageQueue.nextPending();
                if (pendingImage != null) {
                    fetchImage(pendingImage);
                } else {
                    shareStep = ShareStep.DOWNLOAD_FINISHED;
                    processShareStep();
                }
                break;
            case DOWNLOAD_FINISHED:
                // The share method sets the next step and re-enters this method itself.
                shareToWhatsApp();
                break;
            // PRODUCT_SHARED and ERROR both end the screen; whether the failure toast appears
            // depends only on productShared.
            case PRODUCT_SHARED:
                finishShare();
                break;
            case ERROR:
                finishShare();
                break;
        }
    }


    /**
     * Sends shareText and every saved image URI in one ACTION_SEND intent restricted to one app
     * package, then moves to PRODUCT_SHARED whether or not that app was found.
     */
    private void shareToWhatsApp() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        AppLogger.debug("shareText product %s", shareText);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("image/jpeg");

        ArrayList<Uri> list = new ArrayList<>();
        JSONArray array = new JSONArray();
        for (int i = 0; i < this.imageQueue.images.size(); i++) {
            // Only images marked uploaded that have a local file are attached; failed or skipped
            // downloads drop out, and an empty list still sends the text.
            if (imageQueue.images.get(i).uploaded && imageQueue.images.get(i).localUri != null) {
                array.put(imageQueue.images.get(i).url);
                list.add(imageQueue.images.get(i).localUri);
            }
        }

        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
        // With the package set, startActivity throws ActivityNotFoundException when that app is
        // missing; the catch shows a toast and leaves productShared false.
        shareIntent.setPackage("com.whatsapp");
        try {
            startActivity(shareIntent);
            productShared = true;
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "Please install WhatsApp.", Toast.LENGTH_SHORT).show();
        }
        // The screen does not wait for the other app; finishShare runs right after the intent is
        // started.
        shareStep = ShareStep.PRODUCT_SHARED;
        processShareStep();
    }

    /**
     * Queues one Volley image request whose listeners hold this activity and the image, so the
     * response can record the file and re-enter processShareStep.
     */
    private void fetchImage(ShareImage pendingImage) {
        String url = pendingImage.url;
        // Max width and height of 0 make Volley decode the image at full size without scaling.
        ImageRequest imageRequest = new ImageRequest(url, new ShareImageListener(this, pendingImage), 0, 0,
                ImageView.ScaleType.CENTER_INSIDE, null, new ShareErrorListener(this));

        // 30 second timeout without retries
        imageRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Disable caching
        imageRequest.setShouldCache(false);

        // The shared application queue delivers both callbacks on the main thread.
        BaseApplication.getInstance().getRequestQueue().add(imageRequest);
    }


    /**
     * Writes the bitmap to a new file in the public Downloads folder and returns its file URI, or
     * null on any IOException; the listener treats null as a failed save.
     */
    Uri saveBitmap(Bitmap bitmap) {
        Uri savedImagePath = null;
        try {
            File filename = new File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    filePrefix + Integer.toString(fileCounter++) + ".png");
            // Creates the Downloads directory if missing; the returned boolean is not checked.
            filename.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(filename);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            savedImagePath = Uri.fromFile(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return savedImagePath;
    }


    /**
     * Creates the dialog once and shows it only if hidden, so repeated calls from each step never
     * stack dialogs.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            // Not cancelable, so the user cannot dismiss it while downloads are running.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * End of every path through the state machine: dismisses the dialog, shows a failure toast
     * unless the share intent started, and closes the screen.
     */
    private void finishShare() {
        hideProgress();
        if (!productShared) {
            Toast.makeText(context, "Share Failed. Please try again later", Toast.LENGTH_LONG).show();
        }
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnVal = true;

        // The action bar home button behaves like the back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }

        return returnVal;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Set before dismissing the dialog so any Volley callback arriving afterwards is ignored
        // by the listeners.
        destroyed = true;
        hideProgress();
        super.onDestroy();
    }
}
