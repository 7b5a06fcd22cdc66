/*
 * Shows the seller's catalogs in a vertical list that loads in pages and lets the user select
 * them. onCreateView reads the seller and store ids from default preferences and the selection
 * options from the arguments, then onViewCreated requests offset 0. CatalogResponseListener fills
 * the shared catalogs list, CatalogErrorListener handles failures, and CatalogScrollListener asks
 * for later pages. The adapter, the listeners and this fragment share catalogs, totalCount,
 * preselectedIds and selectAll through package-private fields, and selection changes reach a
 * ProductListCallback that the host sets.
 */
package com.soldebex.catalog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.soldebex.model.Catalog;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import logging.core.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogSelectionFragment extends Fragment {
    ProductListCallback callback;
    CatalogAdapter adapter;
    boolean selectAll;
    /**
     * Total number of catalogs reported by the server, -1 until the first response sets it; paging
     * and isAllSelected compare against it.
     */
    int totalCount = -1;
    LinearLayout emptyState;
    /**
     * Ids selected before their catalogs are loaded; the response listener removes each id when
     * its catalog arrives and marks that catalog selected instead.
     */
    HashSet<String> preselectedIds = new HashSet<>();
    private Context context;
    private BaseApplication app;
    private SharedPreferences prefs;
    private RecyclerView recyclerView;
    private String storeId, sellerId;
    private boolean onlyActive;
    ProgressWheel progressWheel;

    /**
     * The same instance is handed to the adapter, so it must be changed in place and never
     * reassigned.
     */
    List<Catalog> catalogs = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        app = (BaseApplication) getActivity().getApplication();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.fragment_catalog_selection, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Missing preferences give empty strings, which are still sent in the request.
        sellerId = prefs.getString("SELLER_ID", "");
        storeId = prefs.getString("SELLER_STORE_ID", "");
        progressWheel = (ProgressWheel) view.findViewById(R.id.wheel);
        setupRecyclerView(view);

        Bundle args = getArguments();
        if (args != null) {
            // A copy is taken so that removing ids as catalogs load does not change the set object
            // that was passed in.
            HashSet<String> selectedIds = (HashSet<String>)args.getSerializable
                    ("SELECTED_INVENT_IDS");
            if (selectedIds != null)
                preselectedIds = new HashSet<>(selectedIds);
            this.selectAll = args.getBoolean("IS_SELECT_ALL");
            this.onlyActive = args.getBoolean("ONLY_ACTIVE_INVENTORY");
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load runs here, after onCreateView has built the adapter and progress wheel
        // that fetchCatalogs uses.
        fetchCatalogs("0");
    }

    void fetchCatalogs(String offset) {
        // Offset "0" is the first page and shows the full-screen wheel; later pages show the
        // adapter's footer instead, and the scroll listener checks both before it fetches again.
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
            // With onlyActive set, the type filter carries the single value "0"; otherwise all
            // three values are sent.
            if(onlyActive) {
                jsonObject.put("type",
                        new JSONArray(Collections.singletonList("0")));
            } else {
                jsonObject.put("type",
                        new JSONArray(Arrays.asList("0", "1", "2")));
            }
            jsonObject.put("img_size", "256");
            // Pages hold 20 catalogs, and the next offset is the number already loaded, e.g. "20",
            // then "40".
            jsonObject.put("limit", 20);
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            jsonObject.put("timestamp", DateFormat
                    .format("ddMMyyyyThhmmss", new Date()).toString());
            AppLogger.debug("fetchAndUpdateCatalogues jsonObject %s", jsonObject);
            com.android.volley.toolbox.JsonObjectRequest jsObjRequest = new com.android.volley.toolbox.JsonObjectRequest
                    (Request.Method.POST, ApiConfig.catalogFetchAllUrl,
                            jsonObject, new CatalogResponseListener(this, offset),
                            new CatalogErrorListener(this));
            // A 30-second timeout with no retries and no caching, so each page request is sent
            // once and a timeout goes straight to the error listener.
            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsObjRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(jsObjRequest);
        } catch (JSONException e) {
            progressWheel.stopSpinning();
            adapter.hideProgress();
            showConnectionError();
            AppLogger.error(e, e.getMessage());
        }
    }


    /**
     * With skipSelectionOfAll the flag is only recorded and affects pages loaded later; otherwise
     * the adapter also flips every loaded catalog and notifies the listener.
     */
    public void setSelectAll(boolean selectAll, boolean skipSelectionOfAll) {
        this.selectAll = selectAll;
        if(!skipSelectionOfAll)
            adapter.selectAll(selectAll);

    }


    public boolean isAllSelected() {
        // False while totalCount is still -1. Example: 3 preselected ids not yet loaded plus 17
        // selected loaded catalogs, with a total of 20, give true.
        return getSelectedIds().size() == totalCount;
    }

    public HashSet<String> getSelectedIds() {
        // Starts from the ids not yet loaded and adds the selected loaded catalogs; the set drops
        // duplicates.
        HashSet<String> selectedIds = new HashSet<>(preselectedIds);
        for (Catalog catalog : catalogs) {
            if (catalog.selected)
                selectedIds.add(catalog.catalogId);
        }
        return selectedIds;
    }

    private void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.catalogsList);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(view.getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);

        // context is the hosting activity, stored in onCreate.
        adapter = new CatalogAdapter(context, catalogs);
        adapter.setSelectionListener(new FragmentSelectionListener(this));

        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new CatalogScrollListener(this, llm));

        emptyState = (LinearLayout) view.findViewById(R.id.empty_state);
    }

    public void setCallback(ProductListCallback callback) {
        this.callback = callback;
    }

    final void showConnectionError() {
        Toast.makeText(getContext(),
            "Internet connection error. Please make sure you are connected and try again.",
                Toast.LENGTH_LONG).show();
    }
}
