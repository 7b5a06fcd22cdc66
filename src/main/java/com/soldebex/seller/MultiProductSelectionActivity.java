/*
 * Lists a seller's products in a four-column grid so that some can be picked for sharing. It loads
 * either one catalogue, when the intent names one, or the whole store a page at a time as the grid
 * scrolls. Every request is built from baseParams and queued through post. Each result goes to a
 * separate listener class, which calls back into the final methods here to change the label, the
 * grid's visibility and the progress indicators. generateShareLink is the last step of a share: it
 * posts the request's data object for a link behind a non-cancelable dialog.
 */
package com.soldebex.seller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.model.Catalog;
import com.soldebex.model.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Picks the products to share; a partial pick also gets a share link.
 */
public class MultiProductSelectionActivity extends android.support.v7.app.AppCompatActivity {

    Context context;
    ArrayList<Product> products = new ArrayList<>();
    /**
     * Ids of the picked products; this same set instance is passed to the adapter in onCreate.
     */
    HashSet<String> selectedIds = new HashSet<>();
    int selectionCount;
    ProgressWheel progressWheel;
    ProductSelectionAdapter productAdapter;
    /**
     * Empty means the store-wide listing; onCreate replaces it when the SELLER_CATALOGUE_ID extra
     * is present, which switches loading to a single catalogue fetch.
     */
    String catalogId = "";
    Catalog catalog;
    String storeIdentifier;
    private String sellerId;
    private String storeId;
    private Toolbar toolbar;
    private Button shareButton;
    private RecyclerView productList;
    private View emptyState;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_product_selection);
        context = this;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sellerId = prefs.getString("SELLER_ID", "");
        storeId = prefs.getString("SELLER_STORE_ID", "");
        storeIdentifier = prefs.getString("SELLER_STORE_IDENTIFIER", "");
        String extraCatalogId = getIntent().getStringExtra("SELLER_CATALOGUE_ID");
        if (extraCatalogId != null) catalogId = extraCatalogId;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressWheel = (ProgressWheel) findViewById(R.id.wheel);
        emptyState = findViewById(R.id.empty_state);
        shareButton = (Button) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new ShareSelectionClickListener(this));

        productList = (RecyclerView) findViewById(R.id.product_share_list);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productList.setLayoutManager(layoutManager);
        // The adapter is built on the products list and selectedIds set held in these fields.
        productAdapter = new ProductSelectionAdapter(context, products, selectedIds);
        productAdapter.setListener(new ProductSelectionHandler(this));
        // -1 when the intent has no MAX_LIMIT extra.
        productAdapter.setMaxSelection(getIntent().getIntExtra("MAX_LIMIT", -1));
        // Span sizes come from the adapter's lookup instead of the default of one column per item.
        layoutManager.setSpanSizeLookup(productAdapter.spanSizeLookup);
        productList.setAdapter(productAdapter);
        updateShareLabel(0);

        // Only the store-wide listing pages with a scroll listener; a catalogue is loaded by one
        // request.
        if (catalogId.isEmpty()) {
            productList.addOnScrollListener(new InfiniteScrollListener(this, layoutManager));
            fetchProducts("0");
        } else {
            fetchCatalog();
        }
    }

    /**
     * Builds the identity and timestamp fields that every request here starts from. A
     * JSONException goes to the caller, whose catch clears progress and shows the connection
     * toast.
     */
    private JSONObject baseParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("seller_id", sellerId);
        params.put("store_id", storeId);
        params.put("access_token", "YOUR_ACCESS_TOKEN");
        params.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
        return params;
    }

    /**
     * Queues a POST with the JSON body on the app-wide Volley queue, with a 30-second timeout,
     * zero retries and caching off, so a slow or failed request goes straight to the error
     * listener instead of being repeated.
     */
    private void post(String url, JSONObject params, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, params, listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    // one page of the store's active products from offset
    final void fetchProducts(String offset) {
        // Offset "0" is the first page and uses the full-screen wheel; later pages use the
        // adapter's inline progress item instead.
        if (offset.equals("0")) progressWheel.spin();
        else productAdapter.showProgress();
        try {
            JSONObject params = baseParams();
            params.put("offset", offset);
            // 28 items fill seven full rows of the four-column grid.
            params.put("limit", 28);
            params.put("type", new JSONArray(Collections.singletonList("0")));
            params.put("include_catalog", "0");
            params.put("img_size", "256");
            post(ApiConfig.productFetchAllUrl, params, new ProductsFetchListener(this, offset),
                    new ProductsFetchErrorListener(this));
        } catch (JSONException e) {
            // Both indicators are cleared because either one may be showing, depending on the
            // offset.
            progressWheel.stopSpinning();
            productAdapter.hideProgress();
            showConnectionError();
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * Loads the one catalogue named by catalogId from last_seen "0" with a limit of 30, showing
     * only the full-screen wheel.
     */
    private void fetchCatalog() {
        progressWheel.spin();
        try {
            JSONObject params = baseParams();
            params.put("catalog_id", catalogId);
            params.put("last_seen", "0");
            params.put("limit", "30");
            post(ApiConfig.apiBaseUrl + "seller/fetch_catalog", params, new CatalogFetchListener(this),
                    new CatalogFetchErrorListener(this));
        } catch (JSONException e) {
            progressWheel.stopSpinning();
            showConnectionError();
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * Sends only the "data" object of the given request, under fresh base fields, to
     * seller/gen_link, and hands shareProducts to the response listener. The dialog is created on
     * the first share and reused afterwards.
     */
    final void generateShareLink(ArrayList<Product> shareProducts, JSONObject request) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Preparing for share...");
        }
        progressDialog.show();
        try {
            JSONObject params = baseParams();
            // getJSONObject throws when the request has no "data" object, which lands in the catch
            // that dismisses the dialog.
            params.put("data", request.getJSONObject("data"));
            post(ApiConfig.apiBaseUrl + "seller/gen_link", params, new ShareLinkResponseListener(this, shareProducts),
                    new ShareLinkErrorListener(this));
        } catch (JSONException e) {
            dismissProgressDialog();
            showConnectionError();
            Timber.e(e, e.getMessage());
        }
    }

    // "Share all" when nothing is picked: the share click then takes every product
    final void updateShareLabel(int selected) {
        // For three picked products the button reads "Share 3" and the title "3 selected".
        shareButton.setText(selected == 0 ? "Share all" : "Share " + selected);
        setTitle(selected == 0 ? "Select products" : selected + " selected");
    }

    // the share bar's visibility (View.VISIBLE once products are loaded)
    final void updateActionSelect(int visibility) {
        shareButton.setVisibility(visibility);
    }

    /**
     * With no products, the empty-state view replaces the grid and the share button is hidden.
     * With products, the button is left as it is, since showing it is updateActionSelect's job.
     */
    final void updateProductView(boolean hasProducts) {
        productList.setVisibility(hasProducts ? View.VISIBLE : View.GONE);
        emptyState.setVisibility(hasProducts ? View.GONE : View.VISIBLE);
        if (!hasProducts) shareButton.setVisibility(View.GONE);
    }

    final void showConnectionError() {
        Toast.makeText(context, "Internet connection error. Please make sure you are connected and try again.",
                Toast.LENGTH_LONG).show();
    }

    final void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is not showing.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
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
    protected void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
