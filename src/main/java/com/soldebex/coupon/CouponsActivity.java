/*
 * Shows the seller's coupon list and runs every coupon action as a Volley JSON POST to the API.
 * Each request body starts from params, which carries the seller id, store id, access token and a
 * timestamp, and action-specific keys are added on top. fetchSingleCoupon, fetchProductForShare
 * and generateShareLink each pass the coupon and ShareTarget on to their reply listeners.
 * shareCoupon builds the share text and opens the Facebook, WhatsApp or system share screen. The
 * coupons list is the same object the adapter reads, and destroyed lets reply listeners such as
 * CouponDeleteListener skip screen work after onDestroy.
 */
package com.soldebex.coupon;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.main.AppConstants;
import com.soldebex.main.LauncherActivity;
import com.soldebex.model.Product;
import com.soldebex.share.FbShareActivity;
import com.soldebex.share.ManageWaShareActivity;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.ExpiryDateFormatter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import logging.core.AppLogger;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

// The seller's coupons: a row expands to share, edit or delete; expired rows to reactivate or delete; generate button
public class CouponsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    Context context;
    BaseApplication app;
    MixpanelAPI mixpanelApi;
    SharedPreferences prefs;
    /**
     * Read once in onCreate from default SharedPreferences; a missing key gives an empty string,
     * which params then sends as is.
     */
    String sellerId, sellerStoreId, sellerStoreIdentifier;
    /**
     * Set in onDestroy and read by reply listeners, because a Volley reply can arrive after the
     * activity is destroyed.
     */
    boolean destroyed;
    /**
     * The adapter is built on this same list object, so the adapter reads whatever is placed here.
     */
    ArrayList<Coupon> coupons = new ArrayList<>();
    CouponListAdapter couponsAdapter;
    RecyclerView couponsList;
    ProgressWheel loadingWheel;
    View emptyState, couponCard;
    /**
     * The coupon that onDateSet reactivates; it must be set before a date arrives, or getId is
     * called on null.
     */
    Coupon selectedCoupon;
    /**
     * Created on the first showProgress and reused for every later request.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);
        context = this;
        app = (BaseApplication) getApplication();
        mixpanelApi = app.getMixpanelApi();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sellerId = prefs.getString("SELLER_ID", "");
        sellerStoreId = prefs.getString("SELLER_STORE_ID", "");
        sellerStoreIdentifier = prefs.getString("SELLER_STORE_IDENTIFIER", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(new AppHelper(this).createTypefaceText("Coupons", "fonts/DINNextLTPro-Medium.otf"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        loadingWheel = (ProgressWheel) findViewById(R.id.wheel);
        emptyState = findViewById(R.id.empty_state);
        couponCard = findViewById(R.id.coupon_card);
        couponsList = (RecyclerView) findViewById(R.id.couponsList);
        couponsList.setLayoutManager(new LinearLayoutManager(this));
        couponsAdapter = new CouponListAdapter(coupons, this);
        couponsAdapter.setListener(new CouponAdapterListener(this));
        couponsList.setAdapter(couponsAdapter);
        couponsList.addOnItemTouchListener(new RecyclerTouchListener(this));
        findViewById(R.id.fab).setOnClickListener(new GenerateClickListener(this));
        couponCard.setOnClickListener(new GenerateClickListener(this));

        // Runs last, after the views and adapter exist, because fetchCoupons hides couponCard and
        // couponsList and the reply is bound to this activity.
        fetchCoupons();
    }

    /**
     * Hides the card and the list and spins the wheel before posting; unlike the other actions, no
     * progress dialog is used here.
     */
    void fetchCoupons() {
        couponCard.setVisibility(View.GONE);
        couponsList.setVisibility(View.GONE);
        loadingWheel.spin();
        post("seller/coupons", params(), new CouponsListListener(this), new CouponsListErrorListener(this));
    }

    // Shown when the seller has no coupon yet
    void showCreateCouponPrompt() {
        couponCard.setVisibility(View.VISIBLE);
    }

    /**
     * position indexes coupons directly, so callers pass a coupon index, not an adapter row
     * position, which can be one higher past the expired header.
     */
    void fetchSingleCoupon(int position, ShareTarget shareTarget) {
        showProgress("Sharing coupon...");
        try {
            JSONObject params = params().put("coupon_id", coupons.get(position).getId());
            post("seller/coupon/fetch", params, new CouponDetailListener(this, shareTarget), new CouponsErrorListener(this));
        } catch (JSONException e) {
            hideProgress();
            showConnectionError();
        }
    }

    /**
     * Opens no progress dialog of its own, but hides one if building the body fails.
     */
    void fetchProductForShare(String productId, Coupon coupon, ShareTarget shareTarget) {
        try {
            post("seller/store/product", params().put("product_id", productId),
                    new ProductFetchListener(this, coupon, shareTarget), new ProductErrorListener(this));
        } catch (JSONException e) {
            hideProgress();
            showConnectionError();
        }
    }

    /**
     * Copies only the data object of body into a fresh params object; a body without a data key
     * makes getJSONObject throw, which hides progress and shows the connection error.
     */
    void generateShareLink(JSONObject body, Coupon coupon, ShareTarget shareTarget) {
        try {
            JSONObject params = params();
            params.put("data", body.getJSONObject("data"));
            post("seller/gen_link", params, new ShareLinkListener(this, coupon, shareTarget), new LogErrorListener(this));
        } catch (JSONException e) {
            hideProgress();
            showConnectionError();
        }
    }

    /**
     * Picks one of three string templates: one for a coupon with everything selected, one for a
     * single product that adds product.d() as the second argument, and one for a selected set. The
     * text reaches only the Facebook and system shares; WhatsApp gets the coupon, the link and the
     * product instead.
     */
    void shareCoupon(Coupon coupon, String url, ShareTarget shareTarget, Product product) {
        String shareText;
        if (coupon.areAllSelected()) {
            shareText = getString(R.string.coupon_all_share_fb, coupon.getDiscountPercentage(), coupon.getCode(), coupon.getCouponReadableDate(), url);
        } else if (product != null) {
            shareText = getString(R.string.coupon_single_product_share_fb, coupon.getDiscountPercentage(), product.d(), coupon.getCode(), coupon.getCouponReadableDate(), url);
        } else {
            shareText = getString(R.string.coupon_selected_share_fb, coupon.getDiscountPercentage(), coupon.getCode(), coupon.getCouponReadableDate(), url);
        }

        // Both Facebook targets open FbShareActivity and differ only in the EXTRA_SHARE_TYPE
        // value. The album name is product.d(), or without a product the stored store name, which
        // is null if unset.
        if (shareTarget == ShareTarget.FACEBOOK_WALL || shareTarget == ShareTarget.FACEBOOK_PAGE) {
            Intent fbIntent = new Intent(this, FbShareActivity.class)
                    .putExtra("COUPON_ITEM", Parcels.wrap(coupon))
                    .putExtra("MIXPANEL_PROPS", buildShareProperties(coupon, shareTarget))
                    .putExtra(AppConstants.ALBUM_NAME, product != null ? product.d() : prefs.getString("STORE_NAME", null))
                    .putExtra("FB_SHARE_TEXT", shareText)
                    .putExtra("EXTRA_SHARE_TYPE", shareTarget == ShareTarget.FACEBOOK_WALL ? "EXTRA_SHARE_TYPE_WALL" : "EXTRA_SHARE_TYPE_PAGE");
            startActivity(fbIntent);
        } else if (shareTarget == ShareTarget.WHATSAPP) {
            Intent waIntent = new Intent(this, ManageWaShareActivity.class);
            waIntent.putExtra("COUPON_ITEM", Parcels.wrap(coupon));
            waIntent.putExtra("MULTI_SHARE_LINK", url);
            if (product != null) {
                waIntent.putExtra("SELLER_PRODUCT_ITEM", product);
            }
            startActivity(waIntent);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(intent, "Share coupon"));
        }
    }

    /**
     * WHATSAPP maps to "Whatsapp", COMMON to "Common", and every other target, both Facebook ones
     * included, to "Facebook".
     */
    HashMap<String, String> buildShareProperties(Coupon coupon, ShareTarget shareTarget) {
        HashMap<String, String> props = new HashMap<>();
        props.put("Coupon Code", coupon.getCode());
        props.put("Share Type", shareTarget == ShareTarget.WHATSAPP ? "Whatsapp"
                : shareTarget == ShareTarget.COMMON ? "Common" : "Facebook");
        return props;
    }

    void trackCouponShared(HashMap<String, String> properties) {
        // Copies into a HashMap<String, Object> because Mixpanel's trackMap takes Object values.
        mixpanelApi.trackMap("Coupon Shared", new HashMap<String, Object>(properties));
    }

    /**
     * Only asks for confirmation; nothing is posted here, and the button choice goes to
     * ActivateDialogCallback along with the coupon.
     */
    void confirmDeleteCoupon(Coupon coupon) {
        new MaterialDialog.Builder(this).content("Delete coupon #" + coupon.getCode() + "?")
                .positiveText("delete")
                .negativeText("cancel")
                .callback(new ActivateDialogCallback(this, coupon))
                .show();
    }

    void deleteCoupon(Coupon coupon) {
        showProgress("Deleting coupon...");
        try {
            post("seller/coupon/delete", params().put("coupon_id", coupon.getId()),
                    new CouponDeleteListener(this), new CouponsErrorListener(this));
        } catch (JSONException e) {
            hideProgress();
            showConnectionError();
        }
    }

    // Reactivating an expired coupon starts with a new expiry date
    void showExpiryDatePicker() {
        Calendar today = Calendar.getInstance();
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, today.get(Calendar.YEAR),
                today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        // Blocks any date before today in the picker.
        datePickerDialog.setMinDate(today);
        datePickerDialog.setTitle("select new expiry date");
        datePickerDialog.show(getFragmentManager(), "DATE_PICKER_DIALOG");
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        Calendar expiry = Calendar.getInstance();
        expiry.set(year, monthOfYear, dayOfMonth);
        Date date = expiry.getTime();
        showProgress("Activating coupon...");
        try {
            JSONObject params = params().put("coupon_id", selectedCoupon.getId())
                    .put("expiry_date", ExpiryDateFormatter.format(date));
            post("seller/coupon/activate", params, new ActivateCouponListener(this, selectedCoupon, date),
                    new ActivateErrorListener(this));
        } catch (JSONException e) {
            hideProgress();
            showConnectionError();
        }
    }

    /**
     * Returns a fresh object on each call, so callers can add keys without affecting other
     * requests. hh in the pattern is the 12-hour hour, so 9 AM and 9 PM give the same hour digits.
     */
    private JSONObject params() {
        JSONObject params = new JSONObject();
        try {
            params.put("seller_id", sellerId);
            params.put("store_id", sellerStoreId);
            params.put("access_token", "YOUR_ACCESS_TOKEN");
            params.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
        } catch (JSONException e) {
            // Putting string values under fixed keys does not normally throw, so a failure is only
            // logged and the partly filled object is still returned.
            AppLogger.error(e, e.getMessage());
        }
        return params;
    }

    /**
     * Each call sends one POST to ApiConfig.apiBaseUrl plus path, with a 30-second timeout, zero
     * retries so a timed-out request is not sent again, and no response caching.
     */
    private void post(String path, JSONObject params, Response.Listener listener, Response.ErrorListener errorListener) {
        AppLogger.debug("%s POST", path);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + path, params,
                listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the list; any other result leaves the screen
        // as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            fetchCoupons();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with DEEP_LINK_SET_BACK_TO_HOME, back clears the task and
        // starts LauncherActivity, so the user lands on home instead of leaving the app.
        if (getIntent().getBooleanExtra("DEEP_LINK_SET_BACK_TO_HOME", false)) {
            Intent intentHome = new Intent(context, LauncherActivity.class);
            intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intentHome);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Uses one non-cancelable dialog for every request. A call while it is already showing only
     * changes the message, so overlapping requests share it, and the first hideProgress closes it
     * for all of them.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was ever made or it is already closed.
     */
    final void hideProgress() {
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
        // The flag makes later replies skip their screen work. The dialog is dismissed so it is
        // not left on a finished activity, and flush sends queued Mixpanel events before the
        // screen goes.
        destroyed = true;
        hideProgress();
        mixpanelApi.flush();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
