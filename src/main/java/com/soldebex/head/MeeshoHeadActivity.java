/*
 * Loads the store's active products page by page into a four-column grid where the seller picks
 * products, then asks the server for one link and sends it into WhatsApp. Network calls go through
 * post(), which adds the seller credentials. Their results return through the listener classes
 * given this activity: FetchProductsListener for pages, ShareLinkListener for the link. The
 * activity registers itself with WhatsappAccessibilityService as the head callback in onCreate and
 * removes itself in onDestroy, so it can be closed through dismiss().
 */
package com.soldebex.head;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.model.Product;
import com.soldebex.seller.ProductSelectionAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

/**
 * Picks up to ten active products and shares their link to the WhatsApp chat.
 */
public class MeeshoHeadActivity extends AppCompatActivity implements HeadCallback {
    /**
     * Passed to the adapter as its selection cap and shown in the prompt, for example "Select up
     * to 10 products".
     */
    static final int MAX_SELECTION = 10;
    /**
     * Static, so other code can see whether this screen is currently in the foreground. It is true
     * between onResume and onPause.
     */
    static boolean isActive = false;

    /**
     * Shared with the adapter, which is given this list and this set of selected ids in onCreate.
     */
    ArrayList<Product> products = new ArrayList<>();
    HashSet<String> selectedProductIds = new HashSet<>();
    int totalProductCount;
    int selectedCount;
    BaseApplication app;
    Context context;
    String storeSubdomain;
    GridLayoutManager layoutManager;
    ProgressDialog loadingIndicator;
    ProductSelectionAdapter productsAdapter;

    private String sellerId;
    private String storeId;
    private TextView selectedText;
    private Button shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meesho_head);
        context = this;
        app = (BaseApplication) getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The ids default to empty strings when they are not stored, and they are then sent as-is
        // in every request.
        sellerId = prefs.getString("SELLER_ID", "");
        storeId = prefs.getString("SELLER_STORE_ID", "");
        storeSubdomain = prefs.getString("SELLER_STORE_IDENTIFIER", "");

        loadingIndicator = new ProgressDialog(this);
        loadingIndicator.setIndeterminate(true);
        loadingIndicator.setCancelable(false);

        selectedText = (TextView) findViewById(R.id.toolbar_title);
        shareButton = (Button) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new ShareClickListener(this));

        RecyclerView productList = (RecyclerView) findViewById(R.id.products_list);
        // Four columns. The adapter's span size lookup decides how many columns each row spans.
        layoutManager = new GridLayoutManager(this, 4);
        productsAdapter = new ProductSelectionAdapter(this, products, selectedProductIds);
        productsAdapter.setListener(new SelectionCallback(this));
        productsAdapter.setMaxSelection(MAX_SELECTION);
        layoutManager.setSpanSizeLookup(productsAdapter.spanSizeLookup);
        productList.setLayoutManager(layoutManager);
        productList.setAdapter(productsAdapter);
        productList.addOnScrollListener(new ProductScrollListener(this));
        // Sets the initial labels before anything is selected: the prompt and "Share all".
        updateSelectedCount(0);

        // Registered before the first fetch so the accessibility service can call dismiss() while
        // products are still loading.
        WhatsappAccessibilityService.setHeadCallback(this);
        // Offset "0" loads the first page under the blocking dialog.
        fetchAndUpdateAllActiveProducts("0");
    }

    /**
     * Adds seller_id, store_id, access_token and timestamp to the caller's params object itself,
     * then queues a POST. The 30 s timeout with zero retries means a failed request is reported
     * once and never sent again, and caching is off.
     */
    private void post(String url, JSONObject params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
            throws JSONException {
        params.put("seller_id", sellerId);
        params.put("store_id", storeId);
        params.put("access_token", "YOUR_ACCESS_TOKEN");
        params.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    // one page of the store's active products, from the given item offset
    void fetchAndUpdateAllActiveProducts(String offset) {
        // The first page blocks the screen with the dialog. Later pages only show the adapter's
        // inline progress, so the grid stays usable while it grows.
        if (offset.equals("0")) {
            loadingIndicator.setMessage("Loading products...");
            loadingIndicator.show();
        } else {
            productsAdapter.showProgress();
        }
        try {
            JSONObject params = new JSONObject();
            params.put("offset", offset);
            // 28 items per page, which fills exactly seven rows of the four-column grid.
            params.put("limit", 28);
            params.put("type", new JSONArray(Collections.singletonList("0")));
            params.put("include_catalog", "0");
            params.put("img_size", "256");
            // The listener is given the offset it was fetched with, so it knows which page came
            // back.
            post(ApiConfig.productFetchAllUrl, params, new FetchProductsListener(this, offset), new FetchErrorListener(this));
        } catch (JSONException e) {
            AppLogger.logError(e, e.getMessage());
            showError();
        }
    }

    void getMultiProductLink(ArrayList<Product> shareProducts, JSONObject request) {
        try {
            JSONObject params = new JSONObject();
            // getJSONObject throws if request has no "data" object. The catch below then turns
            // that into the connection-error toast.
            params.put("data", request.getJSONObject("data"));
            post(ApiConfig.apiBaseUrl + "seller/gen_link", params, new ShareLinkListener(this, shareProducts),
                    new MeeshoHeadErrorListener(this));
        } catch (JSONException e) {
            AppLogger.logError(e, e.getMessage());
            showError();
        }
    }

    void shareProducts(ArrayList<Product> shareProducts, String link) {
        // A null link means no usable link came back, so the seller sees the error toast instead
        // of an empty share.
        if (link == null) {
            showError();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shop_url placeholder in the message resource is replaced with the generated link.
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg_multiple_products_wa).replace("shop_url", link));
        intent.setPackage(getString(R.string.whatsapp_pkg));
        // Needed because the intent targets another app's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            AppLogger.log("MH shared %d products", shareProducts.size());
            // Finishes only after WhatsApp has started. If WhatsApp is not installed, the toast
            // shows and the selection stays on screen.
            finish();
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "WhatsApp is not installed", Toast.LENGTH_LONG).show();
        }
    }

    void updateSelectedCount(int count) {
        // For example, count 3 gives "3 selected" and "Share 3", while count 0 gives the prompt
        // and "Share all".
        selectedText.setText(count == 0 ? "Select up to " + MAX_SELECTION + " products" : count + " selected");
        shareButton.setText(count == 0 ? "Share all" : "Share " + count);
    }

    /**
     * Reuses the loading dialog with a different message.
     */
    void showProgress() {
        loadingIndicator.setMessage("Preparing for share...");
        loadingIndicator.show();
    }

    void hideProgress() {
        // Called from onDestroy as well, so it checks first that the dialog is showing.
        if (loadingIndicator.isShowing()) {
            loadingIndicator.dismiss();
        }
    }

    void showError() {
        Toast.makeText(context, "Internet connection error. Please make sure you are connected and try again.",
                Toast.LENGTH_LONG).show();
    }

    // the head was closed or WhatsApp left the front
    @Override
    public void dismiss() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so the flag is already false while the activity is pausing.
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the service no longer calls into a destroyed activity.
        WhatsappAccessibilityService.setHeadCallback(null);
        // A dialog left showing when its activity is destroyed leaks its window, so it is
        // dismissed first.
        hideProgress();
        super.onDestroy();
    }
}
