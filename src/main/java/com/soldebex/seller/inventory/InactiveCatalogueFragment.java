/*
 * Shows the seller's inactive catalogues in a paged RecyclerView and sends the requests that
 * fetch, activate and restock them. fetchCatalogues asks for pages of 20, using offset "0" for the
 * first page and the current list size for later ones. The Volley listeners in this package parse
 * the replies and update catalogues, totalCount and the loading indicators, calling back
 * hideProgress, showConnectionError and updateEmptyState. Activation and restocking both post to
 * seller/edit_catalog behind a non-cancelable progress dialog, and a success is handed to
 * InventoryActivity to move the item. The seller and store ids come from default shared
 * preferences when the view is created.
 */
package com.soldebex.seller.inventory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.soldebex.model.Catalog;
import com.soldebex.model.CatalogItem;
import com.soldebex.model.Variation;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import logging.core.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InactiveCatalogueFragment extends Fragment {
    /**
     * Simple name of InventoryActivity, passed to EditCatalogueActivity as LAST_ACTIVITY.
     */
    String logTag;
    /**
     * Shared with the adapter and the Volley listeners, which replace or append to it. Its indices
     * are the adapter positions the row listeners use.
     */
    ArrayList<Catalog> catalogues = new ArrayList<>();
    /**
     * Catalogue total reported by the server. It stays -1 until a page with a numeric count is
     * parsed, and until then CatalogueScrollListener does not page.
     */
    int totalCount = -1;
    private RecyclerView cardList;
    InventoryAdapter adapter;
    Context context;
    private BaseApplication app;
    private MixpanelAPI metrics;
    private SharedPreferences preferences;
    /**
     * Built once by showProgress and then reused; its message is set only when it is built.
     */
    private ProgressDialog progressDialog;
    ProgressWheel progressWheel;
    private LinearLayout emptyState;
    private String sellerId;
    private String storeId;
    /**
     * Set in onAttach; listeners use it to report moved items and the loaded list.
     */
    InventoryActivity myActivity;

    public static InactiveCatalogueFragment newInstance() {
        InactiveCatalogueFragment fragment = new InactiveCatalogueFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        app = (BaseApplication) getActivity().getApplication();
        metrics = app.getMixpanelApi();
        logTag = InventoryActivity.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inventory, container, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sellerId = preferences.getString("SELLER_ID", "");
        storeId = preferences.getString("SELLER_STORE_ID", "");
        // setupRecyclerView runs before progressWheel is assigned. This works because the first
        // fetch starts only in onViewCreated.
        setupRecyclerView(rootView);
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.wheel);
        emptyState = (LinearLayout) rootView.findViewById(R.id.empty_state);
        ImageView emptyGraphic = (ImageView) rootView.findViewById(R.id.empty_state_graphic);
        emptyGraphic.setImageResource(R.drawable.empty_state_inventory);
        TextView mainText = (TextView) rootView.findViewById(R.id.empty_state_text);
        mainText.setText("No Inactive Catalogs");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First page load, made once the wheel and adapter that fetchCatalogues uses both exist.
        fetchCatalogues("0");
    }

    private void setupRecyclerView(View rootView) {
        cardList = (RecyclerView) rootView.findViewById(R.id.cardList);
        cardList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardList.setLayoutManager(layoutManager);
        // The adapter is given the same catalogues list that the fetch listener fills.
        adapter = new InventoryAdapter(context, catalogues);
        adapter.setListener(new CatalogueItemListener(this));
        cardList.setAdapter(adapter);
        cardList.addOnItemTouchListener(new CatalogueTouchListener(this));
        cardList.addOnScrollListener(new CatalogueScrollListener(this, layoutManager));
    }


    /**
     * Queues one page request. The first page shows the full-screen wheel and later pages show the
     * adapter's footer row; both listeners stop whichever one is showing.
     */
    void fetchCatalogues(final String offset) {
        if (offset.equals("0")) {
            progressWheel.spin();
        } else {
            adapter.showProgress();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seller_id", sellerId);
            jsonObject.put("store_id", storeId);
            jsonObject.put("offset", offset);
            // Page size; CatalogueScrollListener sends the loaded row count as the next offset.
            jsonObject.put("limit", 20);
            JSONArray type = new JSONArray(Arrays.asList("1", "2"));
            jsonObject.put("type", type);
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            jsonObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            AppLogger.debug("fetchAndUpdateNonActiveCatalogues jsonObject %s", jsonObject);
            JsonObjectRequest catalogRequest = new JsonObjectRequest(Request.Method.POST, ApiConfig.catalogFetchAllUrl, jsonObject, new CatalogueFetchListener2(this, offset), new CatalogueFetchErrorListener2(this));
            // 30-second timeout and no retries, so a slow request fails once and reaches the error
            // listener instead of being sent again.
            DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            catalogRequest.setRetryPolicy(mRetryPolicy);
            // Caching is off, so every reload goes to the server.
            catalogRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(catalogRequest);
        } catch (JSONException e) {
            // Building the body failed and nothing was queued, so the indicators started above are
            // stopped here.
            progressWheel.stopSpinning();
            adapter.hideProgress();
            AppLogger.error(e, e.getMessage());
            showConnectionError();
        }
    }

    void updateEmptyState() {
        if (catalogues.isEmpty()) {
            emptyState.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty-state view's space in the layout.
            emptyState.setVisibility(View.INVISIBLE);
        }
    }

    void hideEmptyState() {
        emptyState.setVisibility(View.INVISIBLE);
    }

    /**
     * Asks the server to mark the catalogue valid. On success, ActivateResponseListener sets valid
     * locally and passes the catalogue to the activity's move animation.
     */
    void activateCatalogue(final Catalog catalogue) {
        showProgress("Activating Catalog...");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seller_id", sellerId);
            jsonObject.put("store_id", storeId);
            jsonObject.put("catalog_id", catalogue.catalogId);
            jsonObject.put("valid", "1");
            jsonObject.put("update_timestamp", "1");
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            jsonObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            JsonObjectRequest editCatalogRequest = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/edit_catalog", jsonObject, new ActivateResponseListener(this, catalogue), new ActivateErrorListener(this));
            DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            editCatalogRequest.setRetryPolicy(mRetryPolicy);
            editCatalogRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(editCatalogRequest);
        } catch (JSONException e) {
            hideProgress();
            Log.e("LOCAL_WIZARD", "Json Request creation failed");
            showConnectionError();
            AppLogger.error(e, e.getMessage());
        }
    }

    /**
     * Restocks and activates a catalogue. A non-empty variations list is sent as name and quantity
     * pairs and quantity is left out; otherwise the single quantity is sent as a string.
     * StockOutResponseListener applies the same values locally once the server confirms.
     */
    final void enableStockOutCatalogue(final Catalog catalogue, final int quantity, final List<Variation> variations) {
        showProgress("Activating Catalog...");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seller_id", sellerId);
            jsonObject.put("store_id", storeId);
            jsonObject.put("catalog_id", catalogue.catalogId);
            if (variations.size() > 0) {
                JSONArray variationsJSONArray = new JSONArray();
                for (int i = 0; i < variations.size(); i++) {
                    JSONObject variationJSONObject = new JSONObject();
                    variationJSONObject.put("name", variations.get(i).name());
                    variationJSONObject.put("quantity", variations.get(i).quantity());
                    variationsJSONArray.put(variationJSONObject);
                }
                jsonObject.put("variations", variationsJSONArray);
            } else {
                jsonObject.put("quantity", Integer.toString(quantity));
            }
            jsonObject.put("valid", "1");
            jsonObject.put("update_timestamp", "1");
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            jsonObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            AppLogger.debug("enableStockOutCatalogAndRedirect %s", jsonObject);
            final JsonObjectRequest enableStockOutCatalogueRequest = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/edit_catalog", jsonObject, new StockOutResponseListener(this, catalogue, variations, quantity), new StockOutErrorListener(this));
            DefaultRetryPolicy mRetryPolicy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            enableStockOutCatalogueRequest.setRetryPolicy(mRetryPolicy);
            enableStockOutCatalogueRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(enableStockOutCatalogueRequest);
        } catch (JSONException e) {
            hideProgress();
            showConnectionError();
            AppLogger.error(e, e.getMessage());
        }
    }

    public void removeCatalogue(CatalogItem catalogItem) {
        // The row is found by equality, and only that position is reported to the adapter;
        // updateEmptyState shows the placeholder once the last row is gone.
        int position = catalogues.indexOf(catalogItem);
        catalogues.remove(position);
        adapter.onItemRemoved(position);
        updateEmptyState();
    }

    public void insertCatalogue(CatalogItem catalogItem, int position) {
        // The item must be a Catalog or the cast throws ClassCastException, and position must lie
        // between 0 and the list size.
        catalogues.add(position, (Catalog) catalogItem);
        adapter.onItemInserted(position);
        updateEmptyState();
    }

    public void reload() {
        // No reload is queued while a first-page load is already spinning.
        if (!progressWheel.isSpinning()) {
            fetchCatalogues("0");
        }
    }

    private void showProgress(String text) {
        // The dialog is built on the first call only, so its message stays the text from that
        // call.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(text);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Checking isShowing stops a second request from calling show() on a dialog that is
        // already open.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    final void hideProgress() {
        // Does nothing when no dialog was ever built or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final void showConnectionError() {
        Toast.makeText(getActivity(), "Internet connection error. Please make sure you are connected and try again.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if any activity other than InventoryActivity hosts
        // the fragment.
        myActivity = (InventoryActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still open so it is not left on the activity's window.
        hideProgress();
    }
}
