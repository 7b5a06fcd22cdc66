/*
 * Shows a seller's store analytics: totals for likes, views and orders plus a paged list of
 * per-product figures, filtered by a date chosen from a spinner in the action bar. onCreate builds
 * the date options and the product list, and onCreateOptionsMenu wires the spinner whose listener
 * calls loadProducts. loadProducts posts the request with ProductsResponseListener and
 * ProductsErrorListener as callbacks, and the package-private fields and methods such as
 * updateTotals, hideProgress and showLoadError are open to those helpers. Mixpanel records
 * notification opens, a screen view in onDestroy unless analyticsTracked is set, and a view on
 * return from a product screen.
 */
package com.soldebex.seller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.gcmutils.NotificationData;
import com.soldebex.main.LauncherActivity;
import com.soldebex.model.AnalyticsTotals;
import com.soldebex.model.CartItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Activity that displays the Analytics summary of a seller's products.
 */
public class ProductsAnalyticsActivity extends AppCompatActivity {

    /**
     * This activity, kept for dialogs, toasts and adapters that need a Context.
     */
    Context context;
    private SharedPreferences prefs;
    /**
     * Read once in onCreate; an unset preference gives an empty string, which is sent to the
     * server unchanged.
     */
    private String sellerId;
    private String storeId;
    private TextView likesView;
    private TextView viewsView;
    private TextView ordersView;
    private Spinner dateSpinner;
    private BaseApplication application;
    private ArrayAdapter<String> dateAdapter;
    private ProductAnalyticsAdapter productAdapter;
    private ProgressDialog progressDialog;
    private String notificationScreen;
    /**
     * Last spinner option; when it is the chosen date, loadProducts leaves the date field out of
     * the request.
     */
    private final String totalLabel = "Total";
    private final String homeScreenName = "ANALYTICS_HOME";
    /**
     * When true, onDestroy skips the "Store Analytics Viewed" event; it is not set anywhere in
     * this class.
     */
    boolean analyticsTracked;
    /**
     * Set in onDestroy so callbacks that arrive after the screen ends can check it before touching
     * views.
     */
    boolean destroyed = false;
    /**
     * Set to option index 1, the day before today, when the spinner is set up.
     */
    String lastSeenDate = "";
    List<CartItem> products = new ArrayList<>();
    List<String> dateOptions = new ArrayList<>();
    /**
     * -1 means no index chosen yet.
     */
    int selectedIndex = -1;
    AnalyticsTotals totals;
    com.mixpanel.android.mpmetrics.MixpanelAPI tracker;
    /**
     * Set when a request starts; onResume shows the progress dialog again while it is still true.
     */
    boolean loadPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products_analytics);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sellerId = prefs.getString("SELLER_ID", "");
        storeId = prefs.getString("SELLER_STORE_ID", "");
        application = (BaseApplication) getApplication();
        tracker = application.getMixpanelApi();
        Bundle bundle = getIntent().getExtras();
        // Extras exist only for launches that pass them, such as a notification or a deep link.
        if (bundle != null) {
            notificationScreen = bundle.getString("STRING_NOTIFICATION_OPEN_SCREEN");
            // A NotificationData parcel, when present, overrides the screen name given as a plain
            // string.
            NotificationData notificationData = Parcels.unwrap(bundle.getParcelable("NOTIFICATION_DATA"));
            if (notificationData != null) {
                notificationScreen = notificationData.getScreen();
            }
            // The "Notification Clicked" event is tracked only when a screen name was found.
            if (notificationScreen != null) {
                Map<String, Object> notificationProperties =
                        application.buildNotificationProperties(notificationScreen);
                tracker.trackMap("Notification Clicked", notificationProperties);
            }
        }
        likesView = (TextView) findViewById(R.id.total_likes);
        viewsView = (TextView) findViewById(R.id.total_views);
        ordersView = (TextView) findViewById(R.id.total_orders);
        dateAdapter =
                new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, dateOptions);

        // Builds eight options: index 0 is today, indexes 1 to 6 are the six previous days, each
        // as yyyy-MM-dd, and index 7 is "Total".
        Calendar cal = Calendar.getInstance();
        String formatted = DateFormat.format("yyyy-MM-dd", cal.getTime()).toString();
        dateOptions.add(formatted);
        for (int i = 1; i < 7; i++) {
            // Moves the calendar back one day per pass, so pass i yields the date i days before
            // today.
            cal.add(Calendar.DATE, -1);
            String date = DateFormat.format("yyyy-MM-dd", cal.getTime()).toString();
            dateOptions.add(date);
        }
        dateOptions.add(totalLabel);
        RecyclerView productList = (RecyclerView) findViewById(R.id.product_analytics_card_list);
        productList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productList.setLayoutManager(layoutManager);
        productAdapter = new ProductAnalyticsAdapter(context, products);
        // Paging for the list runs through this handler when the adapter binds its last row.
        productAdapter.setLoadMoreListener(new ProductsAnalyticsActionHandler(this));
        productList.setAdapter(productAdapter);
        // Shows the notification's title and message at once if both were passed in.
        showNotificationDialog();
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(false);
        // The title is empty text inside a small white font tag.
        bar.setTitle(Html.fromHtml(
                "<font color='#FFFFFF'> <small>" + "" +
                        "</small> </font>"));
        bar.setElevation(0);
    }

    /**
     * Reads totals directly, so it must only run after totals has been assigned; it also redraws
     * the product list from the shared products list.
     */
    final void updateTotals() {
        likesView.setText(totals.likes);
        viewsView.setText(totals.views);
        ordersView.setText(totals.orders);
        productAdapter.notifyDataSetChanged();
    }

    private void setupDateSpinner() {
        // The listener is attached before setSelection, so the default selection below reaches it.
        dateSpinner.setOnItemSelectedListener(new ProductSpinnerListener(this));
        // With the eight options from onCreate this is always true; a normal open selects "Total"
        // at index 7, while an open from a notification selects index 1.
        if (dateOptions.size() > 2) {
            lastSeenDate = dateOptions.get(1);
            if (notificationScreen == null) {
                dateSpinner.setSelection(dateOptions.size() - 1);
            } else {
                dateSpinner.setSelection(1);
            }
        }
    }

    final void loadProducts(String lastSeen, String date) {
        // Marked before the request so that if the screen is paused and resumed mid-load, onResume
        // restores the progress dialog.
        loadPending = true;
        showProgress();
        JSONObject request = new JSONObject();
        try {
            request.put("seller_id", sellerId);
            request.put("store_id", storeId);
            // lastSeen is sent as last_seen and also passed to the response listener below.
            request.put("last_seen", lastSeen);
            if (!date.equals(totalLabel)) {
                request.put("date", date);
            }

            // Page size of 50, sent as a string.
            request.put("limit", "50");
            request.put("access_token", "ACCESS_TOKEN_PLACEHOLDER");
            request.put("timestamp",
                    DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            // method 1 is POST
            com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
                    ApiConfig.apiBaseUrl + "seller/store/analytics", request,
                    new ProductsResponseListener(this, lastSeen), new ProductsErrorListener(this));
            // 30 second timeout, zero retries, backoff multiplier 1: a slow reply ends in the
            // error listener instead of a second request.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));
            // Cache is off so every date and offset change asks the server again.
            jsonRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(jsonRequest);
        } catch (JSONException e) {
            // JSONObject.put only throws here for invalid values; the user then sees the load
            // error toast.
            Log.e("LOCAL_WIZARD", "Json Request creation failed");
            showLoadError();
            e.printStackTrace();
        }
    }

    private void showProgress() {
        // The dialog is created once and reused; it cannot be dismissed by back or outside taps,
        // so only hideProgress closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage("Loading...");
        }
        // Guards against calling show on a dialog that is already visible.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    final void hideProgress() {
        // Does nothing if no load has ever created the dialog.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    final void showLoadError() {
        Toast.makeText(context, "Loading failed. Please make sure you are connected to " +
                "internet and try again.", Toast.LENGTH_LONG).show();
    }

    private void showNotificationDialog() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The dialog appears only when both title and message keys are present.
            if (bundle.containsKey("STRING_NOTIFICATION_TITLE") &&
                    bundle.containsKey("STRING_NOTIFICATION_MESSAGE")) {
                new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                        .title(bundle.getString(
                                "STRING_NOTIFICATION_TITLE", ""))
                        .content(bundle.getString(
                                "STRING_NOTIFICATION_MESSAGE", ""))
                        .positiveText("Close").show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.analytics_date_menu, menu);
        // The date spinner lives inside this menu item's action view, so dateSpinner stays null
        // until the menu is created.
        MenuItem item = menu.findItem(R.id.spinner_menu);
        RelativeLayout spinnerLayout = (RelativeLayout) item.getActionView();
        dateSpinner = (Spinner) spinnerLayout.findViewById(R.id.date_spinner);
        dateSpinner.setAdapter(dateAdapter);
        // Must run here, after dateSpinner and its adapter are set, because it attaches the
        // listener and selects the default date.
        setupDateSpinner();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the progress dialog back after the screen returns while a load is still in
        // flight.
        if (loadPending) {
            showProgress();
        }
    }

    @Override
    public void onDestroy() {
        // Counts the screen open in the application's people property and in Mixpanel, then sends
        // a view event with the chosen date.
        if (!analyticsTracked) {
            application.incrementPeopleProperty("Total Analytics Screen Opens", 1.0);
            tracker.getPeople().increment("Total Analytics Screen Opens", 1.0);
            Map<String, Object> props = new HashMap<>();
            int selectedItem = dateSpinner.getSelectedItemPosition();
            // getSelectedItemPosition gives -1 when nothing is selected, so the date property is
            // left out.
            if (selectedItem != -1) {
                props.put("Date Selected", dateOptions.get(selectedItem));
            }
            tracker.trackMap("Store Analytics Viewed", props);
        }
        // Sends queued Mixpanel events before the screen goes away.
        tracker.flush();
        // Marked before the dialog is dismissed so callbacks arriving later see the screen as
        // gone.
        destroyed = true;
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        boolean loadWebsiteOnBackPress = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            loadWebsiteOnBackPress = extras.getBoolean("DEEP_LINK_SET_BACK_TO_HOME", false);
        }
        // A deep-link launch can ask back to open LauncherActivity in a new, cleared task instead
        // of returning to the previous screen.
        if (loadWebsiteOnBackPress) {
            Intent goHomeIntent = new Intent(context, LauncherActivity.class);
            goHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(goHomeIntent);
        } else super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();

        // The action bar's home arrow behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else handled = super.onOptionsItemSelected(item);
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int result, Intent data) {
        super.onActivityResult(requestCode, result, data);
        // Request code 8 marks a return from a product screen; its result reports the product name
        // and whether it was edited, which go into a view event along with the chosen date.
        if (requestCode == 8) {
            boolean editAfter = data.getBooleanExtra("productEdited", false);
            String viewedProduct = data.getStringExtra("productName");
            Map<String, Object> props = new HashMap<>();
            application.incrementPeopleProperty("Total Analytics Screen Opens", 1.0);
            tracker.getPeople().increment("Total Analytics Screen Opens", 1.0);
            props.put("Product Viewed", viewedProduct);
            props.put("Edit Product After", editAfter);
            int selectedItem = dateSpinner.getSelectedItemPosition();
            if (selectedItem != -1) {
                props.put("Date Selected", dateOptions.get(selectedItem));
            }
            tracker.trackMap("Store Analytics Viewed", props);
        }
    }
}
