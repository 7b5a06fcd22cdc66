/*
 * Shows a seller's products in a paged RecyclerView and sends edit requests that mark products
 * valid again. fetchProducts posts a page query, and its Volley listeners fill the shared products
 * list, totalCount and progress state that the adapter, scroll listener and item listener read
 * back. activateProduct and enableStockOut post to seller/edit_product behind a modal progress
 * dialog, and their listeners hand the edited product to the InventoryActivity. onCreateView has
 * to run before any request, because it reads the seller and store ids and builds the views the
 * callbacks touch.
 */
package com.soldebex.seller.inventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.soldebex.model.Product;
import com.soldebex.model.Variation;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pnikosis.materialishprogress.ProgressWheel;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryFragment extends Fragment {

    // root views
    private LinearLayout emptyState;
    private RecyclerView recyclerView;

    // state of the products list
    ProductAdapter adapter;

    /**
     * Backing list given to ProductAdapter. FetchProductsListener clears and extends it, while
     * removeProduct and insertProduct edit it alongside the matching adapter notification.
     */
    ArrayList<Product> products = new ArrayList<>();
    
    // progress wheel
    ProgressWheel progressWheel;

    // resource for the fragment
    Context context;
    /**
     * Set in onCreate; it supplies the Gson that FetchProductsListener parses products with, and
     * the tracker.
     */
    BaseApplication app;
    private MixpanelAPI tracker;
    private String tag;
    /**
     * Read from the default SharedPreferences in onCreateView, with an empty string when absent,
     * and posted with every request.
     */
    private String sellerId, storeId, userId;
    private SharedPreferences prefs;
    /**
     * Server-reported product total set by FetchProductsListener. It starts at 0, so
     * InfiniteScrollListener2 requests no further pages until a first page has arrived.
     */
    int totalCount;

    // progress dialog
    private ProgressDialog progressDialog;

    // communication interface
    InventoryActivity activity;

    public static InventoryFragment newInstance() {
        return new InventoryFragment();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host application to be a BaseApplication.
        app = (BaseApplication)getActivity().getApplication();
        tracker = app.getMixpanelApi();
        tag = InventoryActivity.class.getSimpleName();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // context is set here rather than in onAttach, and showProgress and the edit intents in
        // ProductItemListener2 use it, so they depend on the view having been created.
        context = getActivity();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("USER_ID", "");

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sellerId = prefs.getString("SELLER_ID", "");

        storeId = prefs.getString("SELLER_STORE_ID", "");

        // create the view for fragment
        View inflatedView = createView(inflater, container);

        // initialise progress wheel
        progressWheel = (ProgressWheel)inflatedView.findViewById(R.id.wheel);

        // initialise empty state
        emptyState = (LinearLayout) inflatedView.findViewById(R.id.empty_state);
        ImageView emptyStateGraphic = (ImageView) inflatedView.findViewById(R.id.empty_state_graphic);
        emptyStateGraphic.setImageResource(R.drawable.empty_state_inventory);
        TextView emptyStateText = (TextView) inflatedView.findViewById(R.id.empty_state_text);
        emptyStateText.setText("No Inactive Products");

        // Loads the first page each time the view is created. It must come after createView,
        // because fetchProducts uses progressWheel and adapter.
        fetchProducts("0");

        
        return inflatedView;
    }

    private View createView(LayoutInflater inflater, ViewGroup container) {

        View inflatedView = inflater.inflate(R.layout.fragment_inventory, container, false);
        recyclerView = (RecyclerView) inflatedView.findViewById(R.id.cardList);

        // improve performance by indicating layout doesn't change after adding or removing views
        recyclerView.setHasFixedSize(true);

        // set linear layout manager for the recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(inflatedView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter holds the same list object as products, so list edits made elsewhere appear
        // once the adapter is notified.
        adapter = new ProductAdapter(inflatedView.getContext(), products);

        // set the action of clicking on an item
        adapter.setListener(new ProductItemListener2(this));

        recyclerView.setAdapter(adapter);

        // The touch listener clears the adapter's selections on every touch and still passes the
        // event on; the scroll listener drives paging.
        recyclerView.addOnItemTouchListener(new InventoryTouchListener2(this));
        recyclerView.addOnScrollListener(new InfiniteScrollListener2(this, layoutManager));
        
        return inflatedView;
    }

    /**
     * Requests up to 20 products starting at offset, which is posted as the given string. Offset
     * "0" spins the full wheel and the listener replaces the list. Any other offset shows the
     * adapter's progress, and the listener appends.
     */
    void fetchProducts(final String offset) {

        if (offset.equals("0")) {
            progressWheel.spin();
        }
        else {
            adapter.showProgress();
        }

        // create the text to post for the request
        JSONObject query = new JSONObject();

        try {
            query.put("seller_id", sellerId);
            query.put("store_id", storeId);
            query.put("offset", offset);
            // Page size; the next offset is the current list size, for example "20" after one full
            // page.
            query.put("limit", 20);
            query.put("include_catalog", "0");

            JSONArray type = new JSONArray(Arrays.asList("1", "2"
                    ));
            query.put("type", type);

            query.put("access_token",
                    "YOUR_ACCESS_TOKEN");
            String timestamp = DateFormat.format(
                    "ddMMyyyyThhmmss", new Date()).toString();
            query.put("timestamp", timestamp);
            Timber.d("fetchAndUpdateNonActiveProducts POST: %s", query.toString(4));
    
            JsonObjectRequest sendRequest =
                    new JsonObjectRequest(
                            Request.Method.POST,
                            ApiConfig.productFetchAllUrl,
                            query,
                            new FetchProductsListener(this, offset),
                            new FetchProductsErrorListener(this)
                    );

            // Increase the time allocated for connecting to the server
            sendRequest.setRetryPolicy(
                    new DefaultRetryPolicy(30000, 0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            );

            // With the retry policy above (30 s timeout, no retries), caching is turned off so
            // each page is read from the server.
            sendRequest.setShouldCache(false);
            // Sent on the application's shared queue. The listeners run later on the main thread,
            // which is why each one rechecks isAdded first.
            BaseApplication.getInstance().getRequestQueue().add(sendRequest);

        }
        catch (JSONException e){

            // Both indicators are undone, since which one was started depends on offset.
            progressWheel.stopSpinning();
            adapter.hideProgress();
            showNetworkError();
            Timber.e(e, e.getMessage());
        }
        
    }

    /**
     * Called after list changes. INVISIBLE keeps the empty-state view's layout space while it is
     * hidden.
     */
    void updateEmptyState() {

        if(products.isEmpty()) {
            emptyState.setVisibility(View.VISIBLE);
        }
        else {
            emptyState.setVisibility(View.INVISIBLE);
        }
    }

    void hideEmptyState() {
        emptyState.setVisibility(View.INVISIBLE);
    }

    // activate the product
    void activateProduct(final Product product) {

        // The dialog is modal and cannot be cancelled, so it blocks further taps until a listener
        // or the catch block calls hideProgress.
        showProgress("Activating Product...");

        // create the text to post for the request

        JSONObject query = new JSONObject();

        try {

            query.put("seller_id", sellerId);
            query.put("store_id", storeId);
            query.put("product_id", product.getId());
            // On success, ActivateProductListener applies the same valid "1" to its local copy of
            // the product.
            query.put("valid", "1");
            query.put("update_timestamp", "1");
            query.put("access_token",  
                    "YOUR_ACCESS_TOKEN");
            String timestamp = DateFormat.format(
                    "ddMMyyyyThhmmss", new Date()).toString();
            query.put("timestamp", timestamp);

            // Unlike fetchProducts, this posts to seller/edit_product; the product captured by
            // ActivateProductListener is the one shown moving on success.
            JsonObjectRequest sendRequest =
                    new JsonObjectRequest(
                            Request.Method.POST,
                            ApiConfig.apiBaseUrl + "seller/edit_product",
                            query,
                            new ActivateProductListener(this, product),
                            new ActivateProductErrorListener(this)
                    );

            // Increase the time allocated for connecting to the server
            sendRequest.setRetryPolicy(
                    new DefaultRetryPolicy(30000, 0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            );

            sendRequest.setShouldCache(false);

            // Access the RequestQueue through your singleton class.
            BaseApplication.getInstance().getRequestQueue().add(sendRequest);

        } catch (JSONException e) {

            hideProgress();
            Log.e("LOCAL_WIZARD", "Json Request creation failed");
            showNetworkError();
            Timber.e(e, e.getMessage());
        }

    }

    // enable stock product
    final void enableStockOut(final Product product, final int quantity, final List<Variation> variations) {

        // This shows the same dialog as activateProduct; see showProgress for why the message may
        // not change.
        showProgress("Activating Product...");

        // create the text to post for the request
        JSONObject query = new JSONObject();

        try {

            query.put("seller_id", sellerId);
            query.put("store_id", storeId);
            query.put("product_id", product.getId());
            // With variations, each chosen one is posted as name and quantity, and the quantity
            // argument is left out. Example: S with 2 and M with 3 post a two-element variations
            // array and no quantity key. Without variations, the single quantity is posted as a
            // string.
            if (variations.size() > 0) {
                JSONArray jsonVars = new JSONArray();

                for (int i = 0; i < variations.size(); i++) {

                    JSONObject var = new JSONObject();
                    var.put("name", variations.get(i).name());
                    var.put("quantity", variations.get(i).quantity());
                    jsonVars.put(var);
                }

                query.put("variations", jsonVars);
            }
            else {
                query.put("quantity", Integer.toString(quantity));
            }
            // Both branches also mark the product valid, as activateProduct does.
            query.put("valid", "1");
            query.put("update_timestamp", "1");
            query.put("access_token",
                    "YOUR_ACCESS_TOKEN");
            String timestamp = DateFormat.format(
                    "ddMMyyyyThhmmss", new Date()).toString();
            query.put("timestamp", timestamp);
            Timber.d("enableStockOutProductAndRedirect %s", query);

            // The listener gets the same variations and quantity, so it can rebuild the product
            // the same way the body was built.
            JsonObjectRequest sendRequest =
                    new JsonObjectRequest(
                            Request.Method.POST,
                            ApiConfig.apiBaseUrl + "seller/edit_product",
                            query,
                            new EnableStockOutListener(this, variations, product, quantity),
                            new EnableStockOutErrorListener(this)
                    );

            // Increase the time allocated for connecting to the server
            sendRequest.setRetryPolicy(
                    new DefaultRetryPolicy(30000, 0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            );

            sendRequest.setShouldCache(false);

            // Access the RequestQueue through your singleton class.
            BaseApplication.getInstance().getRequestQueue().add(sendRequest);

        } catch (JSONException e) {

            hideProgress();
            showNetworkError();
            Timber.e(e, e.getMessage());
        }

    }

    // fetch the products again unless a fetch is already running
    void reloadIfIdle() {

        // Only a first-page load spins the wheel, so a load-more already in flight does not block
        // this reload.
        if (!progressWheel.isSpinning()) {
            fetchProducts("0");
        }
    }

    /**
     * getActivity is the toast's context; the Volley listeners check isAdded before calling this.
     */
    final void showNetworkError() {
        Toast.makeText(getActivity(),
                "Internet connection error. Please make sure you are connected and try again.",
                Toast.LENGTH_LONG).show();
    }

    /**
     * Matches by id rather than by object, so an edited copy of a product still finds its row. An
     * unknown id only logs a warning and leaves the list and adapter untouched.
     */
    public void removeProduct(Product product) {

        int position = indexOfProduct(products, product.getId());

        if (position != -1) {

            products.remove(position);
            adapter.onItemRemoved(position);
            updateEmptyState();
        }
        else {
            Timber.w("Product: %s, not present in the list at all", product);
        }
    }

    /**
     * position must lie between 0 and the list size, as ArrayList.add requires, and the adapter is
     * told about the same position.
     */
    public void insertProduct(Product product, int position) {
        products.add(position, product);
        adapter.onItemInserted(position);
        updateEmptyState();
    }

    /**
     * Linear scan that returns the index of the first product with this id, or -1. Example: ids a,
     * b, c with "b" give 1. Each product in the list needs a non-null id.
     */
    public int indexOfProduct(List<Product> productList, final String productId) {

        int position = 0;

        for (Product iterProduct: productList) {
            if (iterProduct.getId().equals(productId)) {
                return position;
            }
            position++;
        }

        return -1;
    }

    /**
     * The dialog is built once and reused, so title only takes effect on the first call and later
     * calls show the first message. It needs context from onCreateView.
     */
    private void showProgress(String title) {
         if (progressDialog == null) {
             progressDialog = new ProgressDialog(context);
             progressDialog.setIndeterminate(true);
             progressDialog.setMessage(title);
             progressDialog.setCancelable(false);
             progressDialog.setCanceledOnTouchOutside(false);
         }

        progressDialog.show();
    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    final void hideProgress() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Flushes the tracker obtained in onCreate.
        tracker.flush();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // The cast requires the host to be an InventoryActivity. The listeners reach
        // showItemMovedAnimation and addProductsList through this reference.
        activity = (InventoryActivity) getActivity();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 8: product edited, 1: supply product edited
        if (   (requestCode == 8
                       && resultCode == Activity.RESULT_OK)
                || (requestCode == 1
                       && resultCode == 1)
                ) {
            // These codes match the ones ProductItemListener2 starts activities with; request 1
            // expects result code 1 rather than RESULT_OK. Either match has the activity refresh
            // the inventory instead of reloading here.
            activity.fetchAgainInventory();
        }
    }
}
