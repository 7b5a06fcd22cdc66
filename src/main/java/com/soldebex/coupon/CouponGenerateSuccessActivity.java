/*
 * Shows the confirmation screen for a newly generated coupon and handles sharing it. onCreate
 * reads the seller and store ids from default shared preferences and the Coupon from the intent,
 * then fills the title, counts, expiry date and up to three preview images. The three fetch
 * methods post JSON to the API through the application's Volley queue; each passes this activity
 * and the share target to its response listener. share then builds the message text and sends it
 * to Facebook, WhatsApp or the system chooser, recording Mixpanel events along the way. The fetch
 * methods use the ids set in onCreate, so they only work after it has run.
 */
package com.soldebex.coupon;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.main.AppConstants;
import com.soldebex.model.Product;
import com.soldebex.share.FbShareActivity;
import com.soldebex.share.ManageWaShareActivity;
import com.soldebex.utils.AppHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import logging.core.AppLogger;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CouponGenerateSuccessActivity extends AppCompatActivity {

    /**
     * Computed once when the class loads: 75dp converted to pixels. populateViews uses it as the
     * first image's height whenever there is more than one item.
     */
    private static final int imageHeight = AppHelper.dpToPx(75);
    Context context;
    private SharedPreferences prefs;
    private String storeName;
    private String sellerId;
    private String sellerStoreId;
    String storeIdentifier;
    private ProgressDialog progressDialog;
    private Button doneButton;
    private TextView titleView;
    private TextView inventoryCountView;
    private TextView expiryDateView;
    private ImageView productImage1;
    private TextView remainingView;
    private ImageView productImage2;
    /**
     * Set to true in onDestroy. Nothing in this class resets it.
     */
    boolean destroyed;
    BaseApplication app;
    /**
     * Unwrapped from the "COUPON_ITEM" extra. populateViews reads it without a null check, so the
     * launching intent must carry that extra.
     */
    Coupon coupon;
    private ImageView productImage3;
    private MixpanelAPI mixpanelApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_generate_success);
        context = this;
        app = (BaseApplication) getApplication();
        mixpanelApi = app.getMixpanelApi();

        // A missing preference becomes an empty string, not null. That empty value is then sent
        // as-is in every request below.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sellerId = prefs.getString("SELLER_ID", "");
        sellerStoreId = prefs.getString("SELLER_STORE_ID", "");
        storeIdentifier = prefs.getString("SELLER_STORE_IDENTIFIER", "");
        storeName = prefs.getString("STORE_NAME", "");

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            coupon = Parcels.unwrap(bundle.getParcelable("COUPON_ITEM"));
        }

        titleView = (TextView) findViewById(R.id.title);
        expiryDateView = (TextView) findViewById(R.id.expiry_date);
        inventoryCountView = (TextView) findViewById(R.id.inventory_count);
        remainingView = (TextView) findViewById(R.id.tv_remaining);
        doneButton = (Button) findViewById(R.id.btn_done);
        productImage1 = (ImageView) findViewById(R.id.product_image_1);
        productImage2 = (ImageView) findViewById(R.id.product_image_2);
        productImage3 = (ImageView) findViewById(R.id.product_image_3);
        // Each listener receives this activity, which lets it call back into the package-private
        // fetch and share methods.
        findViewById(R.id.action_share_fb_wall).setOnClickListener(new SuccessShareFacebookWallListener(this));
        findViewById(R.id.action_share_fb_page).setOnClickListener(new SuccessShareFacebookPageListener(this));
        findViewById(R.id.action_share_whatsapp).setOnClickListener(new SuccessShareWhatsAppListener(this));
        findViewById(R.id.action_share_others).setOnClickListener(new SuccessShareCommonListener(this));
        doneButton.setOnClickListener(new SuccessBackClickListener(this));
        // Must run after all the findViewById calls, because it writes into those views.
        populateViews();
    }

    void setDiscountAndCode(String discount, String code) {
        // "%%" prints a literal percent sign. For example, discount "20" with code "ABC" gives
        // "20% Off | Code: #ABC".
        titleView.setText(String.format("%s%% Off | Code: #%s", discount, code));
    }

    void setExpiryDate(String expiryDate) {
        expiryDateView.setText(String.format("Expiry Date: %s", expiryDate));
    }

    private void populateViews() {
        setDiscountAndCode(coupon.getDiscountPercentage(), coupon.getCode());
        setProductCounts(coupon.getProductCount(), coupon.getCatalogCount());
        setExpiryDate(coupon.getCouponReadableDate());

        ArrayList<String> images = coupon.getImages();
        // The layout case depends on products plus catalogs, not on images.size(). The first image
        // is always loaded, so the list must hold at least one URL. Cases 2 and 3 and the default
        // case also read indexes 1 and 2, so they need that many URLs.
        int inventoryCount = coupon.getProductCount() + coupon.getCatalogCount();
        LinearLayout.LayoutParams image1LayoutParams = (LinearLayout.LayoutParams) productImage1.getLayoutParams();
        LinearLayout.LayoutParams image2LayoutParams = (LinearLayout.LayoutParams) productImage2.getLayoutParams();
        Picasso.with(this).load(images.get(0)).fit().centerCrop().into(productImage1);

        // Up to three preview images; beyond that the counter shows how many more items there are
        switch (inventoryCount) {
            // With a single item, the first image takes the full height and the remaining counter
            // stays hidden.
            case 1:
                image1LayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                image2LayoutParams.weight = 1;
                remainingView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                Picasso.with(this).load(images.get(1)).fit().centerCrop().into(productImage2);
                image1LayoutParams.height = imageHeight;
                image2LayoutParams.weight = 1;
                remainingView.setVisibility(View.INVISIBLE);
                break;
            case 3:
                Picasso.with(this).load(images.get(1)).fit().centerCrop().into(productImage2);
                Picasso.with(this).load(images.get(2)).fit().centerCrop().into(productImage3);
                image1LayoutParams.height = imageHeight;
                // With three or more items, the second image's weight is halved to 0.5, compared
                // with 1 in the one- and two-item cases.
                image2LayoutParams.weight = 0.5f;
                remainingView.setVisibility(View.INVISIBLE);
                break;
            // Handles every count other than 1 to 3, including 0.
            default:
                Picasso.with(this).load(images.get(1)).fit().centerCrop().into(productImage2);
                Picasso.with(this).load(images.get(2)).fit().centerCrop().into(productImage3);
                image1LayoutParams.height = imageHeight;
                image2LayoutParams.weight = 0.5f;
                remainingView.setVisibility(View.VISIBLE);
                // Subtracts 2 even though three images are shown. For example, 5 items shows
                // images 1 to 3 with the text "+3".
                int remaining = inventoryCount - 2;
                remainingView.setText(String.format("+%d", remaining));
                break;
        }

        // Assigns the edited params back to the views so the new height and weight are applied.
        productImage1.setLayoutParams(image1LayoutParams);
        productImage2.setLayoutParams(image2LayoutParams);
    }

    void setProductCounts(int numProducts, int numCatalogs) {
        inventoryCountView.setText(String.format("Products: %d | Catalogs: %d", numProducts, numCatalogs));
    }

    void fetchSingleCoupon(String couponId, final ShareTarget shareTarget) {
        // Only this fetch method opens the progress dialog itself. The other two assume it is
        // already showing and only hide it when the JSONException branch runs.
        showProgress(getShareProgressMessage(shareTarget));

        try {
            JSONObject params = new JSONObject();
            params.put("seller_id", sellerId);
            params.put("store_id", sellerStoreId);
            params.put("coupon_id", couponId);
            params.put("access_token", "YOUR_ACCESS_TOKEN");
            // Formats the current time with a 12-hour "hh" field and no AM/PM marker.
            params.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());

            // Log a copy without the access token
            JSONObject loggedParams = new JSONObject(params.toString());
            loggedParams.remove("access_token");
            AppLogger.debug("fetchSingleCoupon POST: %s", loggedParams.toString(4));

            JsonObjectRequest couponRequest = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/coupon/fetch",
                    params, new SingleCouponListener(this, shareTarget), new CouponErrorListener(this));
            // Timeout of 30000 ms, 0 retries and backoff multiplier 1f. The POST is attempted
            // exactly once.
            couponRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
            couponRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(couponRequest);
        } catch (JSONException e) {
            // Runs only if building the JSON fails. The dialog is closed and the user sees the
            // connection toast; network errors go to CouponErrorListener instead.
            hideProgress();
            AppLogger.error(e, e.getMessage());
            showConnectionError();
        }
    }

    /**
     * Writes the seller, store, token and timestamp fields into the caller's JSONObject itself.
     * The caller's object therefore holds the token after this call returns.
     */
    void fetchMultiProductsShareLink(JSONObject data, Coupon coupon, ShareTarget shareTarget) {
        try {
            data.put("seller_id", sellerId);
            data.put("store_id", sellerStoreId);
            data.put("access_token", "YOUR_ACCESS_TOKEN");
            data.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            // Log a copy without the access token
            JSONObject loggedData = new JSONObject(data.toString());
            loggedData.remove("access_token");
            AppLogger.debug("getMultiProductsShareLink %s", loggedData);
            // A successful response goes to ShareLinkListener2 along with the coupon and target.
            // Failures go to CouponGenerateErrorListener.
            JsonObjectRequest productsShareRequest = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/gen_link",
                    data, new ShareLinkListener2(this, coupon, shareTarget),
                    new CouponGenerateErrorListener(this));
            productsShareRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
            productsShareRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(productsShareRequest);
        } catch (JSONException e) {
            hideProgress();
            showConnectionError();
            AppLogger.error(e, e.getMessage());
        }
    }

    /**
     * Same request pattern as the other fetch methods, but sent to the product endpoint and
     * without the debug log.
     */
    void fetchProduct(String content_id, Coupon coupon, ShareTarget shareTarget ) {
        JSONObject requestParams=new JSONObject();
        try {
            requestParams.put("seller_id", sellerId);
            requestParams.put("store_id", sellerStoreId);
            requestParams.put("product_id", content_id);
            requestParams.put("access_token", "YOUR_ACCESS_TOKEN");
            requestParams.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/store/product",
                    requestParams, new ProductFetchResponseListener(this, coupon, shareTarget),
                    new ProductFetchErrorListener(this));
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
            jsonRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(jsonRequest);
        } catch (JSONException e) {
            hideProgress();
            showConnectionError();
            AppLogger.error(e, e.getMessage());
        }
    }

    final void share(Coupon coupon, String shareLink, ShareTarget shareTarget, Product product) {
        String shareText;
        // Picks one of three text templates. "All selected" wins, even when a product is given.
        // Otherwise, a non-null product selects the single-product template, which includes
        // product.d(). If neither applies, the "selected items" template is used.
        if(coupon.areAllSelected()) {
            shareText = getString(R.string.coupon_all_share_fb, coupon.getDiscountPercentage(), coupon.getCode(), coupon.getCouponReadableDate(), shareLink);
        } else {
            if (product != null) {
                shareText = getString(R.string.coupon_single_product_share_fb, coupon.getDiscountPercentage(), product.d(), coupon.getCode(), coupon.getCouponReadableDate(),shareLink);
            } else {
                shareText = getString(R.string.coupon_selected_share_fb, coupon.getDiscountPercentage(), coupon.getCode(), coupon.getCouponReadableDate(), shareLink);
            }
        }

        // Uses product.d() for the album name when a product exists. Otherwise it falls back to
        // the stored store name, which is null when that preference was never saved.
        String albumName = product != null ? product.d() : prefs.getString("STORE_NAME", null);
        // This plain-text intent is used only by the final chooser branch. The Facebook and
        // WhatsApp paths build their own intents.
        final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);

        final HashMap<String, Object> props = buildShareProperties(coupon, shareTarget);

        // The Facebook branch does not call trackShare. The Mixpanel props are passed inside the
        // FbShareActivity intent instead.
        if(shareTarget == ShareTarget.FACEBOOK_WALL || shareTarget == ShareTarget.FACEBOOK_PAGE) {
            shareToFacebook(coupon, shareTarget, albumName, shareText, props);
        } else if (shareTarget == ShareTarget.WHATSAPP) {
            shareToWhatsApp(coupon, shareLink, product);
            trackShare(props);

        } else {
            startActivity(Intent.createChooser(intent, "Share coupon"));
            trackShare(props);
        }
    }

    private void trackShare(HashMap<String, Object> props) {
        // Saves the same timestamp in two places, as a super property through the application and
        // as a Mixpanel people property, before sending the event.
        String dateTime = AppHelper.currentDateTime();
        app.registerSuperProperty("Success Screen DC Share Date", dateTime);
        mixpanelApi.getPeople().set("Success Screen DC Share Date", dateTime);

        mixpanelApi.trackMap("Coupon Shared - Success Screen", props);
    }

    private HashMap<String, Object> buildShareProperties(Coupon coupon, ShareTarget shareTarget) {
        // Only two properties are sent: the coupon code and a readable share-type label.
        final HashMap<String, Object> props = new HashMap<>();
        props.put("Coupon Code", coupon.getCode());
        props.put("Share Type", getShareTypeName(shareTarget));

        return props;
    }

    String getShareTypeName(ShareTarget type) {
        // Both Facebook targets map to the single label "Facebook", so the tracked data cannot
        // tell wall shares from page shares.
        switch (type) {
            case FACEBOOK_WALL:
            case FACEBOOK_PAGE:
                return "Facebook";
            case WHATSAPP:
                return "Whatsapp";
            case COMMON:
                return "Common";
            default:
                return "";
        }
    }

    private void shareToFacebook(Coupon coupon, ShareTarget shareTarget, String albumName, String shareText, HashMap<String, Object> props) {
        final Intent fbIntent = new Intent(this, FbShareActivity.class)
                .putExtra("COUPON_ITEM", Parcels.wrap(coupon))
                .putExtra("MIXPANEL_PROPS", props)
                .putExtra(AppConstants.ALBUM_NAME, albumName)
                .putExtra("FB_SHARE_TEXT", shareText);

        // The target decides the "EXTRA_SHARE_TYPE" value. The else branch is reached only for a
        // non-Facebook target; share never sends one here, and in that case only a warning is
        // logged and nothing starts.
        if (shareTarget == ShareTarget.FACEBOOK_WALL) {
            fbIntent.putExtra("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_WALL");
            startActivity(fbIntent);
        } else if (shareTarget == ShareTarget.FACEBOOK_PAGE) {
            fbIntent.putExtra("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_PAGE");
            startActivity(fbIntent);
        } else {
            AppLogger.warn("Unknown shareType");
        }
    }

    private void shareToWhatsApp(Coupon coupon, String shareLink, Product product) {
        final Intent waIntent = new Intent(this, ManageWaShareActivity.class);
        waIntent.putExtra("COUPON_ITEM", Parcels.wrap(coupon));
        waIntent.putExtra("MULTI_SHARE_LINK", shareLink);
        // The product extra is added only when a product exists, so ManageWaShareActivity can
        // receive the intent without it.
        if(product != null) {
            waIntent.putExtra("SELLER_PRODUCT_ITEM", product);
        }
        startActivity(waIntent);
    }

    private String getShareProgressMessage(ShareTarget shareTarget) {
        // Returns the dialog message for each target. The default branch returns an empty string.
        switch (shareTarget) {
            case FACEBOOK_WALL:
            case FACEBOOK_PAGE:
                return "Sharing coupon to Facebook...";
            case WHATSAPP:
                return "Sharing coupon to WhatsApp...";
            case COMMON:
                return "Sharing coupon...";
            default:
                return "";
        }
    }

    @Override
    public void onBackPressed() {
        final Intent couponsIntent = new Intent(context, CouponsActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so this screen
        // does not come back on a later back press.
        couponsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        couponsIntent.putExtra("DEEP_LINK_SET_BACK_TO_HOME", true);
        startActivity(couponsIntent);
        // finish is called explicitly after launching the coupons list.
        finish();
    }

    private void showProgress(String message) {
        // The dialog is created once and reused. It cannot be cancelled by the back key or by an
        // outside touch, so only hideProgress closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        // If the dialog is already showing, the new message is ignored and the old text stays on
        // screen.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    final void hideProgress() {
        // Safe to call when no dialog was ever created or when it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final void showConnectionError() {
        Toast.makeText(this, "Internet connection error. Please make sure you are connected and try again.", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        // Sends any queued Mixpanel events before the activity goes away.
        mixpanelApi.flush();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so this screen's views use its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
