/*
 * Shows the seller's products in a four-column grid that loads 28 at a time and tracks the
 * selection by id. onCreateView reads the selection options and an optional bottom padding from
 * the arguments, builds the grid, then reads the seller and store ids from default preferences,
 * and onViewCreated requests offset 0. ProductFetchListener and ProductFetchErrorListener handle
 * responses, ProductScrollListener requests later pages, and ProductSelectionHandler passes
 * selection changes to the ProductListCallback. The selection lives in the selectedIds set given
 * to ProductSelectionAdapter, and getSelectedIds returns that same set.
 */
package com.soldebex.catalog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.model.Product;
import com.soldebex.seller.ProductSelectionAdapter;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import logging.core.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductSelectionFragment extends Fragment {
    ProductListCallback callback;
    ProductSelectionAdapter adapter;
    boolean selectAll;
    /**
     * -1 means the total is not known yet; paging and isAllSelected compare against it.
     */
    int totalCount = -1;
    LinearLayout emptyState;
    /**
     * Must be replaced before setupRecyclerView runs, since the adapter receives whatever set this
     * field holds at that moment.
     */
    HashSet<String> selectedIds = new HashSet<>();
    ArrayList<Product> products = new ArrayList<>();
    ProgressWheel progressWheel;
    private View rootView;
    /**
     * -1 means no padding is applied to the list.
     */
    private int bottomPadding = -1;
    private SharedPreferences prefs;
    private String storeId, sellerId;
    private boolean onlyActive;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_multi_product_selection, container, false);

        Bundle args = getArguments();
        if (args != null) {
            HashSet<String> selectedIds = (HashSet<String>) args
                    .getSerializable("SELECTED_INVENT_IDS");
            if (selectedIds != null)
                this.selectedIds = new HashSet<>(selectedIds);
            this.selectAll = args.getBoolean("IS_SELECT_ALL");
            this.onlyActive = args.getBoolean("ONLY_ACTIVE_INVENTORY");
            // getInt gives 0 when the key is missing, so arguments without this key lead to a
            // padding of zero instead of the padding being left alone.
            this.bottomPadding = args.getInt("BOTTOM_PADDING_PX");
        }

        // Runs after the arguments are read so the adapter gets the copied id set and the padding
        // value.
        setupRecyclerView();

        progressWheel = (ProgressWheel) rootView.findViewById(R.id.wheel);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sellerId = prefs.getString("SELLER_ID", "");
        storeId = prefs.getString("SELLER_STORE_ID", "");

        emptyState = (LinearLayout) rootView.findViewById(R.id.empty_state);
        return rootView;
    }

    public void setCallback(ProductListCallback callback) {
        this.callback = callback;
    }

    public void setSelectAll(boolean selectAll, boolean skipSelectionOfAll) {
        this.selectAll = selectAll;
        if (!skipSelectionOfAll)
            adapter.selectAll(selectAll);
    }

    public boolean isAllSelected() {
        return getSelectedIds().size() == totalCount;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The first page is requested before the superclass call; the views it uses already exist
        // from onCreateView.
        fetchProducts("0");
        super.onViewCreated(view, savedInstanceState);
    }

    public HashSet<String> getSelectedIds() {
        // Returns the live set, not a copy, so callers that change it change the selection.
        return selectedIds;
    }


    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView)
                rootView.findViewById(R.id.products_list);

        recyclerView.setHasFixedSize(true);
        // Four columns; the adapter's spanSizeLookup decides how many of them each item spans.
        GridLayoutManager llm = new GridLayoutManager(getContext(), 4);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        adapter = new ProductSelectionAdapter(getContext(), products, selectedIds);
        adapter.setListener(new ProductSelectionHandler(this));
        llm.setSpanSizeLookup(adapter.spanSizeLookup);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ProductScrollListener(this, llm));
        AppLogger.debug("bottomPaddingInPx %d", bottomPadding);

        if (bottomPadding != -1) {
            // Only the bottom padding takes the given value; the other sides are set to zero.
            recyclerView.setPadding(0, 0, 0, bottomPadding);
        }
    }

    void fetchProducts(String offset) {
        // Offset "0" shows the full-screen wheel; later pages show the adapter's footer, and the
        // scroll listener checks both.
        if(offset.equals("0")) {
            progressWheel.spin();
        } else {
            adapter.showProgress();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seller_id", sellerId);
            jsonObject.put("store_id", storeId);
            jsonObject.put("offset", offset);
            // 28 products per page, which is seven full rows of four columns.
            jsonObject.put("limit", 28);
            if(onlyActive) {
                jsonObject.put("type",
                        new JSONArray(Collections.singletonList("0")));
            } else {
                jsonObject.put("type",
                        new JSONArray(Arrays.asList("0", "1", "2")));
            }
            jsonObject.put("include_catalog", "0");
            jsonObject.put("img_size", "256");
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            jsonObject.put("timestamp", DateFormat
                    .format("ddMMyyyyThhmmss", new Date()).toString());

            com.android.volley.toolbox.JsonObjectRequest jsObjRequest = new com.android.volley.toolbox.JsonObjectRequest
                    (Request.Method.POST, ApiConfig.productFetchAllUrl,
                            jsonObject, new ProductFetchListener(this, offset),
                            new ProductFetchErrorListener(this));
            // A 30-second timeout with no retries and no caching, so a timeout goes straight to
            // the error listener.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsObjRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(jsObjRequest);
        } catch (JSONException e) {
            AppLogger.warn("Json Request creation failed");
            progressWheel.stopSpinning();
            adapter.hideProgress();
            showConnectionError();
            AppLogger.error(e, e.getMessage());
        }
    }

    final void showConnectionError() {
        Toast.makeText(getActivity(),
            "Internet connection error. Please make sure you are connected and try again.",
                Toast.LENGTH_LONG).show();
    }

}
