/*
 * Lists supplier catalogues in pages and lets the seller narrow them by category from a bottom
 * sheet or by a text query from SearchActivity. fetchCatalogs and fetchCategories build POST
 * requests from common seller parameters and send them through the shared Volley queue;
 * parseCatalogs and parseCategories turn the JSON replies into adapter items and the category
 * list. currentFilter, query and the offset decide which catalogues are asked for, while loading
 * and moreAvailable gate further pages. Back navigation after a notification or deep link rebuilds
 * the task at MainActivity.
 */
package com.soldebex.supply;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.gcmutils.NotificationData;
import com.soldebex.main.BaseActivity;
import com.soldebex.main.MainActivity;
import com.soldebex.model.Category;
import com.soldebex.model.SupplyCatalogItem;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.MixpanelEvent;
import com.soldebex.utils.MixpanelEventBuilder;
import com.soldebex.utils.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Supplier catalogues, paged, filtered by category and by search.
 */
public class SupplyCatalogsActivity extends BaseActivity implements HasMoreSource, BottomSheetListener {
    /**
     * Request code for SearchActivity, matched in onActivityResult.
     */
    static final int REQUEST_SEARCH = 1;

    LinearLayoutManager layoutManager;
    SupplyCatalogAdapter catalogAdapter;
    ViewAnimator contentAnimator;
    /**
     * True while a catalogue request is out; page requests are dropped while it is set, but a
     * restart from offset "0" goes ahead.
     */
    boolean loading;

    ModalBottomSheet sheetController;
    CategoryAdapter bottomSheetAdapter;
    ViewAnimator bottomSheetAnimator;
    List<Category> categories = new ArrayList<>();
    /**
     * -1 means no category chosen; hasSelection tests it and parseCategories resets it.
     */
    int selectedPosition = -1;
    /**
     * -1 means no scroll; otherwise the sheet list scrolls to this position when the sheet
     * expands.
     */
    int pendingScrollPosition = -1;
    // (level: 0 all, 1 category, 2 sub-category; (category id, name))
    Pair<Integer, Pair<String, String>> currentFilter = Pair.create(0, Pair.create("0", "All"));

    /**
     * has_more of the last reply; optBoolean turns a missing key into false, which ends paging.
     */
    private boolean moreAvailable;
    private String query;
    private TextView filterLabel;
    private Toolbar toolbar;
    private RecyclerView sheetList;
    private String sellerId;
    private String storeId;
    private NotificationData notificationData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_catalogs);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Present only when opened from a notification; it also changes what back does.
        notificationData = Parcels.unwrap(getIntent().getParcelableExtra("NOTIFICATION_DATA"));
        if (notificationData != null) {
            MixpanelEvent.trackNotificationClicked(notificationData.getScreen());
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sellerId = prefs.getString("SELLER_ID", "");
        // Both ids fall back to "" when not stored.
        storeId = prefs.getString("SELLER_STORE_ID", "");

        contentAnimator = (ViewAnimator) findViewById(R.id.view_animator);
        ((ImageView) findViewById(R.id.empty_state_graphic)).setImageResource(R.drawable.empty_state_inventory);
        ((TextView) findViewById(R.id.empty_state_text)).setText("No Catalogs");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.catalog_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        catalogAdapter = new SupplyCatalogAdapter(this);
        recyclerView.setAdapter(catalogAdapter);
        recyclerView.addOnScrollListener(new CatalogScrollListener(this));

        filterLabel = (TextView) findViewById(R.id.filter_label);
        findViewById(R.id.filter_view).setOnClickListener(new FilterClickListener(this));
        updateFilterLabel();

        // Both requests start at once and complete independently.
        fetchCatalogs("0");
        fetchCategories();
    }

    // offset "0" starts the list again (new filter or query); otherwise the next page is appended.
    void fetchCatalogs(String offset) {
        // A next-page call while loading is ignored, so repeated scroll events cannot ask for the
        // same page twice.
        if (loading && !"0".equals(offset)) return;
        // A restart cancels any request still tagged with the catalogue path, so an older page
        // cannot land on the new list.
        if ("0".equals(offset)) BaseApplication.getInstance().getRequestQueue().cancelAll(ApiConfig.catalogFetchAllPath);
        loading = true;
        // Only page loads call showProgress on the adapter; a restart does not.
        if (!"0".equals(offset)) catalogAdapter.showProgress();
        try {
            JSONObject params = baseParams();
            params.put("offset", offset);
            params.put("category_type", currentFilter.first);
            params.put("category_id", currentFilter.second.first);
            // A null query leaves the key out of the request.
            if (query != null) params.put("query", query);
            send(ApiConfig.catalogFetchAllPath, params, new SupplyCatalogsResponseListener(this, offset),
                    new SupplyCatalogsErrorListener(this));
        } catch (JSONException e) {
            // A failure to build the JSON goes through the same error listener as a network
            // failure, wrapped in a VolleyError.
            new SupplyCatalogsErrorListener(this).onErrorResponse(new com.android.volley.VolleyError(e));
        }
    }

    private void fetchCategories() {
        try {
            send(ApiConfig.categoryFetchAllPath, baseParams(), new CatalogResponseListener2(this), new CatalogErrorListener2(this));
        } catch (JSONException e) {
            showConError();
        }
    }

    private JSONObject baseParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("access_token", "YOUR_ACCESS_TOKEN");
        params.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
        params.put("seller_id", sellerId);
        params.put("store_id", storeId);
        return params;
    }

    private void send(String path, JSONObject params, com.android.volley.Response.Listener listener,
            com.android.volley.Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + path, params,
                listener, errorListener);
        // 30-second timeout, no retries, no cache; tagging with the path is what lets
        // fetchCatalogs cancel by it.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        request.setTag(path);
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    // {"success", "data": [catalogue], "has_more"}; source is the offset asked.
    void parseCatalogs(JSONObject response, String source) throws JSONException {
        List<SupplyCatalogItem> items = BaseApplication.getInstance().getGson()
                .fromJson(response.getJSONArray("data").toString(), AppHelper.supplyCatalogListType());
        moreAvailable = response.optBoolean("has_more");
        // true for offset "0", so a restart is told apart from a later page.
        catalogAdapter.setItems(items, "0".equals(source));
    }

    // {"success", "data": [category with its "details"]}
    void parseCategories(JSONObject response) throws JSONException {
        JSONArray data = response.getJSONArray("data");
        // The new list replaces the old one together with the selection, whose position may no
        // longer match.
        categories.clear();
        selectedPosition = -1;
        for (int i = 0; i < data.length(); i++) {
            categories.add(BaseApplication.getInstance().getGson().fromJson(data.getJSONObject(i).toString(), Category.class));
        }
        // The sheet adapter exists only after bindView has run.
        if (bottomSheetAdapter != null) bottomSheetAdapter.notifyDataSetChanged();
    }

    void updateFilterLabel() {
        // Level 0 always reads "All Categories" whatever its stored name; levels 1 and 2 show the
        // category name.
        filterLabel.setText(currentFilter.first == 0 ? "All Categories" : currentFilter.second.second);
    }

    void logCategoryClick() {
        new MixpanelEventBuilder()
                .prop("Current Category", currentFilter.second.second)
                .numberProp("Total Times Supply Category Filter Clicked", 1.0)
                .setEventName("Supply Category Filter Clicked")
                .track();
    }

    void openCatalog(SupplyCatalogItem item) {
        Intent intent = new Intent(this, SupplyProductsActivity.class);
        // The catalogue id and name travel together as one Pair under EXTRA_ID_NAME.
        intent.putExtra("EXTRA_ID_NAME", Pair.create(item.supplyCatalogId(), item.name()));
        startActivity(intent);
    }

    boolean hasSelection() {
        return selectedPosition != -1;
    }

    @Override
    public boolean hasMore() {
        return moreAvailable;
    }

    // The filter sheet (layout_filter_bottom_sheet): the category list, loading until the categories came.
    @Override
    public void bindView(View view) {
        view.findViewById(R.id.close_bottom_sheet_image_button).setOnClickListener(new DismissClickListener(this));
        bottomSheetAnimator = (ViewAnimator) view.findViewById(R.id.bottom_sheet_view_animator);
        sheetList = (RecyclerView) view.findViewById(R.id.bottom_sheet_recycler_view);
        sheetList.setLayoutManager(new LinearLayoutManager(this));
        bottomSheetAdapter = new CategoryAdapter(this);
        sheetList.setAdapter(bottomSheetAdapter);
        // With no categories yet, the loading child is shown and they are requested again;
        // otherwise the list shows at once.
        if (categories.isEmpty()) {
            bottomSheetAnimator.setDisplayedChild(0);
            fetchCategories();
        } else {
            bottomSheetAnimator.setDisplayedChild(1);
        }
    }

    @Override
    public void onBottomSheetExpanded(View view) {
        // Scrolls only when a position was set.
        if (pendingScrollPosition != -1) sheetList.smoothScrollToPosition(pendingScrollPosition);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_supply_catalogs, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes through onBackPressed, so notification and deep-link launches also return
            // to MainActivity.
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_search) {
            // The current query is passed so the search opens prefilled.
            startActivityForResult(new Intent(this, SearchActivity.class).putExtra("SEARCH_QUERY", query), REQUEST_SEARCH);
        }
        return true;
    }

    // SearchActivity's query ("" clears the search).
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
            String text = data.getStringExtra("SEARCH_QUERY");
            // An empty text becomes null, which clears the toolbar subtitle and drops the query
            // parameter.
            query = TextUtils.isEmpty(text) ? null : text;
            toolbar.setSubtitle(query);
            // Shows the content animator's first child again before reloading from offset "0".
            contentAnimator.setDisplayedChild(0);
            fetchCatalogs("0");
        }
    }

    @Override
    public void onBackPressed() {
        // Opened from a notification or with DEEP_LINK_SET_BACK_TO_HOME, back starts MainActivity
        // in a fresh task instead of leaving the app.
        if (notificationData != null || getIntent().getBooleanExtra("DEEP_LINK_SET_BACK_TO_HOME", false)) {
            startActivity(new Intent(this, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        } else {
            super.onBackPressed();
        }
    }
}
