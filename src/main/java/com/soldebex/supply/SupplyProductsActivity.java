/*
 * Shows the products of one supply catalog, whose id and name arrive as a Pair either in a
 * notification's extras or in the launching intent. onCreate wires the RecyclerView and
 * ProductsAdapter, then posts a Volley request whose response and error go to listener classes
 * built with this activity. The adapter's SelectionMode drives the toolbar, the options button and
 * back handling. Chosen products go through AddSupplyProductDialogFragment, and onBatchSelected
 * turns a products JSON plus a share type into a direct share or a share-link request. A launch
 * counter in shared preferences decides whether products start selectable, and most user actions
 * are reported as analytics events.
 */
package com.soldebex.supply;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.gcmutils.NotificationData;
import com.soldebex.main.BaseActivity;
import com.soldebex.model.Product;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.MapBuilder;
import com.soldebex.utils.MixpanelEvent;
import com.soldebex.utils.MixpanelEventBuilder;
import com.soldebex.utils.Pair;
import com.soldebex.utils.ProductShareHelper;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplyProductsActivity extends BaseActivity implements SupplyProductsView {

    /**
     * Switches between the screen's states; child 2 is shown when the fetch request cannot be
     * built.
     */
    ViewAnimator animator;

    private Toolbar toolbar;

    ProductsAdapter adapter;
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private SharedPreferences prefs;
    private String sellerId;
    private String storeId;
    String storeIdentifier;
    /**
     * openCount counts launches under the open-count preference; showTips holds while it is 5 or
     * less and is switched off once any loaded product has an id.
     */
    private int openCount;
    private boolean showTips = false;

    private Pair<String, String> catalog;

    private ModalBottomSheet shareSheet;
    private ShareBottomSheetContent shareSheetPresenter;
    ProductShareHelper shareHandler;

    /**
     * Also attached to the options button, which updateActionBar shows only in the two select
     * modes.
     */
    View.OnClickListener optionsClickListener = new ProductsSubmitListener(this);
    /**
     * Last size passed to updateSelectedCount; onBackPressed tracks a choice only when it is
     * non-zero and then sets it back to zero.
     */
    int selectedCount;
    private NotificationData notificationData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_products);

        animator = (ViewAnimator) findViewById(R.id.view_animator);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A notification launch carries its data Parcel-wrapped, and its Bundle is given the Pair
        // class loader before the serializable Pair is read. Either path must supply
        // EXTRA_ID_NAME, because the title and every request below read catalog directly.
        notificationData = (NotificationData)
                Parcels.unwrap(getIntent().getParcelableExtra("NOTIFICATION_DATA"));
        if (notificationData != null) {
            MixpanelEvent.trackNotificationClicked(notificationData.getScreen());
            notificationData.getExtras().setClassLoader(Pair.class.getClassLoader());
            catalog = (Pair<String, String>) notificationData.getExtras()
                    .getSerializable("EXTRA_ID_NAME");
        } else {
            catalog = (Pair<String, String>) getIntent().getSerializableExtra("EXTRA_ID_NAME");
        }
        getSupportActionBar().setTitle(catalog.second);

        recyclerView = (RecyclerView) animator.findViewById(R.id.product_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ProductsAdapter(this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.options_button).setOnClickListener(optionsClickListener);
        recyclerView.addOnScrollListener(new ProductsScrollListener(this));

        ((ImageView) animator.findViewById(R.id.empty_state_graphic))
                .setImageResource(R.drawable.empty_state_inventory);
        ((TextView) animator.findViewById(R.id.empty_state_text)).setText("No Products");

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sellerId = prefs.getString("SELLER_ID", "");
        storeId = prefs.getString("SELLER_STORE_ID", "");
        storeIdentifier = prefs.getString("SELLER_STORE_IDENTIFIER", "");

        openCount = prefs.getInt("open-count", 0);
        // Example: stored counts 0 to 5 show tips; a launch at 5 makes onDestroy store 6, and
        // every later launch then stores 6 again.
        showTips = openCount <= 5;

        fetchProducts(catalog.first);

        shareHandler = new ProductShareHelper(this, catalog);
    }

    /**
     * 1st step to fetch all products
     */
    private void fetchProducts(String id) {
        try {
            // POSTs the params to the catalog fetch path; both listeners receive this activity.
            com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
                    ApiConfig.apiBaseUrl + ApiConfig.catalogFetchPath,
                    buildProductsParams(id),
                    new CatalogResponseListener(this),
                    new CatalogErrorListener(this));

            // 30 second timeout, no retries, backoff multiplier 1 and no caching, so each call
            // reaches the server once; onDestroy cancels by this tag.
            DefaultRetryPolicy defaultRetryPolicy =
                    new DefaultRetryPolicy(30000, 0, 1f);
            jsonRequest.setTag(SupplyCatalogsActivity.class.getSimpleName());
            jsonRequest.setRetryPolicy(defaultRetryPolicy);
            jsonRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(jsonRequest);

        } catch (JSONException e) {
            // If the params cannot be built, nothing is sent: the animator shows child 2 and a
            // connection error is displayed.
            animator.setDisplayedChild(2);
            timber.log.Timber.e(e, e.getMessage());
            showConError();
        }
    }

    /**
     * Parses the data array into a product list with the app's Gson; a missing data key throws
     * JSONException to the caller.
     */
    void handleProductsResponse(JSONObject jsonResponse) throws JSONException {
        ArrayList<Product> products = (ArrayList<Product>) ((BaseApplication) getApplication())
                .getGson()
                .fromJson(jsonResponse.getJSONArray("data").toString(), AppHelper.productListType());

        // Tips are turned off as soon as one product has a non-null id, and the loop stops there;
        // an empty list keeps the current value.
        for (Product product : products) {
            if (showTips && product.getId() != null) {
                showTips = false;
                break;
            }
        }

        // Selectability follows the final showTips value; visible positions are rebuilt after the
        // new list is loaded.
        adapter.setSelectable(showTips);
        adapter.loadProducts(products, true);

        adapter.rebuildVisiblePositions();
    }

    /**
     * Params for products fetch api request
     */
    private JSONObject buildProductsParams(String id) throws JSONException {
        // The body holds the token, a formatted timestamp, the seller and store ids from
        // preferences and the catalog id; ids never stored are sent as empty strings.
        JSONObject jsonObjRequest = new JSONObject();
        jsonObjRequest.put("access_token", "YOUR_ACCESS_TOKEN");
        jsonObjRequest.put("timestamp", (DateFormat.format("ddMMyyyyThhmmss", new Date()))
                .toString());
        jsonObjRequest.put("seller_id", sellerId);
        jsonObjRequest.put("store_id", storeId);
        jsonObjRequest.put("supply_catalog_id", id);
        return jsonObjRequest;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from openProductDetail. Result codes 1 and 2 both reload the
        // catalog, other results for it are ignored, and other request codes are only logged.
        if (requestCode == 1) {
            if (resultCode == 1) {
                fetchProducts(catalog.first);
            } else if (resultCode == 2) {
                fetchProducts(catalog.first);
            }
        } else {
            timber.log.Timber.w("Unhandled requestCode: %d, resultCode: %d", requestCode, resultCode);
        }
    }

    @Override
    public void onBackPressed() {
        // In a selection mode, back leaves the mode rather than the screen, first tracking the
        // choice if anything was selected.
        switch (adapter.getMode()) {
            case SELECT_TO_ADD:
                if (selectedCount != 0) trackAddProductsChosen();
                adapter.setMode(SelectionMode.DEFAULT);
                break;
            case SELECT_TO_SHARE:
                if (selectedCount != 0) trackShareProductsChosen();
                adapter.setMode(SelectionMode.DEFAULT);
                break;
            default: {
                // When opened from a notification, back starts SupplyCatalogsActivity as a new
                // task that clears the current one and passes DEEP_LINK_SET_BACK_TO_HOME.
                if (notificationData != null) {
                    startActivity(new Intent(this, SupplyCatalogsActivity.class)
                            .putExtra("DEEP_LINK_SET_BACK_TO_HOME", true)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else {
                    super.onBackPressed();
                }
            }
        }
        // Reset on every path, so a later selection starts from zero.
        selectedCount = 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Home is handled, but true is returned for every item, so no item reaches the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void updateActionBar() {
        // DEFAULT and SHARE_OPTIONS show the back arrow and catalog name and hide the options
        // button. The select modes show a close icon, a prompt and the button; any other mode
        // leaves the bar as it is.
        switch (adapter.getMode()) {
            case DEFAULT:
            case SHARE_OPTIONS: {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
                getSupportActionBar().setTitle(catalog.second);
                findViewById(R.id.options_button).setVisibility(View.GONE);
                break;
            }
            case SELECT_TO_SHARE:
            case SELECT_TO_ADD: {
                toolbar.setNavigationIcon(R.drawable.ic_close);
                getSupportActionBar().setTitle("Tap to select products");
                findViewById(R.id.options_button).setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void openProductDetail(String productId) {
        // Passes the catalog and the adapter's product for this id; request code 1 lets
        // onActivityResult refetch when the detail screen returns result 1 or 2.
        Intent intent = new Intent(this, SupplyProductActivity.class);
        intent.putExtra("from-activity-name", getClass().getSimpleName());
        intent.putExtra("EXTRA_ID_NAME", catalog);
        intent.putExtra("SUPPLY_PRODUCT_ITEM", adapter.findProduct(productId));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onProductAction(Product product, boolean requestAdd, ShareType shareType) {
        // A product whose margin check fails is rejected with a toast before any dialog opens.
        if (!Product.hasValidMargin(product)) {
            Toast.makeText(this, R.string.error_supply_margin_less_than_zero, Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        shareProducts(Collections.singletonList(product), requestAdd, shareType, false);
    }

    @Override
    public void showShareSheet(final Product product) {
        // The click is tracked before the margin check, so rejected products are still counted.
        trackProductShareClicked(product);

        if (!Product.hasValidMargin(product)) {
            Toast.makeText(this, R.string.error_supply_margin_less_than_zero, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // A new sheet and presenter are built for each product, and the presenter is set as the
        // listener of the sheet it drives.
        shareSheet = ModalBottomSheet.newInstance(R.layout.layout_share_bottom_sheet);
        shareSheetPresenter = new ShareBottomSheetContent(this, product, shareSheet, shareHandler,
                false);
        shareSheet.setListener(shareSheetPresenter);

        ModalBottomSheet.show(shareSheet, this);
    }

    final void shareProducts(final List<Product> products, final boolean requestAdd,
            final ShareType type, boolean fullCatalogView) {
        // The analytics event is built up front and handed to the dialog: a catalog-wide event for
        // full catalog views, otherwise one listing every product. The share type's ordinal is
        // passed only when requestAdd is set, otherwise -1, which onBatchSelected treats as no
        // share.
        final MixpanelEvent event = fullCatalogView ? buildCatalogAddedEvent() :
                buildProductsAddedEvent(products);
        AddSupplyProductDialogFragment fragment = AddSupplyProductDialogFragment
                .newInstance(buildProductsJson(products).toString(), requestAdd ? type.ordinal() : -1,
                        event);
        fragment.setListener(this);
        AddSupplyProductDialogFragment.show4(fragment, this);
    }

    private MixpanelEvent buildCatalogAddedEvent() {
        return new MixpanelEventBuilder()
                .prop("Supply Catalog ID", catalog.first)
                .prop("Supply Catalog Name", catalog.second)
                .numberProp("Total Supply Catalogs Added to Shop", 1.0)
                .setEventName("Supply Added Catalog to Shop")
                .build();
    }

    private MixpanelEvent buildProductsAddedEvent(List<Product> products) {
        return new MixpanelEventBuilder()
                .prop("Supply Catalog ID", catalog.first)
                .prop("Supply Catalog Name", catalog.second)
                .prop("Supply Product ID", productIds(products))
                .prop("Supply Product Name", productNames(products))
                .numberProp("Total Supply Products Added to Shop", products.size())
                .setEventName("Supply Added Product to Shop")
                .build();
    }

    private JSONArray buildProductsJson(List<Product> products) {
        JSONArray data = new JSONArray();
        try {
            for (Product product : products) {
                JSONObject json = new JSONObject();
                // The selling price is sent when set, otherwise the suggested price. A
                // JSONException is logged and the products added so far are returned.
                json.put("price", product.getSellingPrice() == null
                        ? product.getSuggestedPrice() : product.getSellingPrice());
                json.put("supply_product_id", product.getSupplyProductId());
                data.put(json);
            }
        } catch (JSONException e) {
            timber.log.Timber.e(e, e.getMessage());
        }
        return data;
    }

    @Override
    public void updateSelectedCount(int size) {
        // The count is stored in every mode, but the button text changes only in the select modes.
        this.selectedCount = size;
        Resources res = getResources();
        Button optionsButton = (Button) findViewById(R.id.options_button);
        switch (adapter.getMode()) {
            case SELECT_TO_SHARE:
                int selectedShareCount = size;
                // With zero selected, the button offers the whole catalog; otherwise a plural
                // string carries the count, so 3 gives the three-product wording.
                optionsButton.setText(selectedShareCount > 0 ?
                        res.getQuantityString(R.plurals.share_products, selectedShareCount,
                                selectedShareCount) : res.getString(R.string.share_catalog));
                break;
            case SELECT_TO_ADD:
                int selectedCount = size;
                optionsButton.setText(selectedCount > 0 ?
                        res.getQuantityString(R.plurals.add_products, selectedCount, selectedCount) :
                        res.getString(R.string.add_catalog_to_shop));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stores the incremented count while tips are on, otherwise fixes it at 6, one above the
        // limit of 5 checked in onCreate, so tips do not return.
        prefs.edit()
                .putInt("open-count", showTips ? ++openCount : 6)
                .apply();
        super.onDestroy();
        // Cancels every pending request tagged with SupplyCatalogsActivity's simple name, which is
        // the tag both requests here use.
        BaseApplication.getInstance().getRequestQueue()
                .cancelAll(SupplyCatalogsActivity.class.getSimpleName());
    }

    @Override
    public void onBatchSelected(String productsJson, int shareType) {
        // productsJson is decoded with the same Gson and list type as the catalog response.
        com.google.gson.Gson gson = ((BaseApplication) getApplication()).getGson();
        try {
            List<Product> products = (List<Product>) gson.fromJson(productsJson,
                    AppHelper.productListType());

            // Selection and mode are captured before setMode(DEFAULT) and updateProducts change
            // the adapter, because the branches below depend on them.
            ArrayList<Product> selectedProducts = adapter.getSelectedProducts();
            SelectionMode currentMode = adapter.getMode();
            adapter.setMode(SelectionMode.DEFAULT);
            adapter.updateProducts(products);

            if (shareType != -1) {
                // Reads as (a select mode) or (not exactly one product), since && binds tighter
                // than ||. Example: in DEFAULT with one product, that product is shared at once;
                // in SELECT_TO_SHARE with 2 selected products that have ids plus 1 returned
                // product, the merged 3 go to requestShareLink.
                if (!currentMode.equals(SelectionMode.DEFAULT)
                        && !currentMode.equals(SelectionMode.SHARE_OPTIONS)
                        || products.size() != 1) {
                    // Only selected products with a non-empty id are kept, then every returned
                    // product is appended. A merged list of one is shared directly; larger lists
                    // need a link, flagged allSelected when their count equals the adapter's
                    // product count.
                    ArrayList<Product> mergedList = new ArrayList<>();
                    for (Product product : selectedProducts) {
                        if (!TextUtils.isEmpty(product.getId())) {
                            mergedList.add(product);
                        }
                    }
                    mergedList.addAll(products);

                    if (mergedList.size() == 1) {
                        shareHandler.shareProduct(mergedList.get(0),
                                ShareType.fromIndex(shareType));
                    } else {
                        boolean allSelected = mergedList.size() == adapter.getProductCount();
                        requestShareLink(mergedList, ShareType.fromIndex(shareType), allSelected);
                    }
                } else {
                    shareHandler.shareProduct(products.get(0), ShareType.fromIndex(shareType));
                }
            }
        } catch (Exception e) {
            // Any exception while decoding or sharing shows a connection error and is logged.
            showConError();
            timber.log.Timber.e(e, e.getMessage());
        }
    }

    void requestShareLink(ArrayList<Product> mergedList, final ShareType shareType,
            final boolean allSelected) {
        try {
            // A progress dialog opens before sending; the response listener receives the merged
            // list, share type and allSelected so the share can finish once the link arrives.
            showProgressDialog("Preparing for share...");
            com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
                    ApiConfig.apiBaseUrl + "seller/gen_link",
                    buildShareLinkParams(mergedList),
                    new ShareLinkResponseListener(SupplyProductsActivity.this, mergedList,
                            shareType, allSelected),
                    new ShareLinkErrorListener(this));
            // Same single-attempt, uncached policy and tag as the catalog fetch.
            DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(30000, 0, 1f);
            jsonRequest.setRetryPolicy(defaultRetryPolicy);
            jsonRequest.setTag(SupplyCatalogsActivity.class.getSimpleName());
            jsonRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(jsonRequest);
        } catch (JSONException e) {
            showConError();
            timber.log.Timber.e(e, e.getMessage());
        }
    }

    /**
     * The body nests the products under data.products as objects holding only each product's id,
     * not its supply product id, next to seller, store, token and timestamp.
     */
    private JSONObject buildShareLinkParams(ArrayList<Product> products) throws JSONException {
        JSONObject param = new JSONObject();
        param.put("seller_id", sellerId);
        param.put("store_id", storeId);
        param.put("access_token", "YOUR_ACCESS_TOKEN");
        param.put("timestamp", (DateFormat.format("ddMMyyyyThhmmss", new Date()))
                .toString());
        JSONArray productsJsonArray = new JSONArray();
        for (Product product : products) {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("id", product.getId());
            productsJsonArray.put(jsonParams);
        }
        JSONObject dataParams = new JSONObject();
        dataParams.put("products", productsJsonArray);
        param.put("data", dataParams);
        // Only the product data is logged so the access token stays out of the logs
        timber.log.Timber.d("createGetShareLinkJsonObject %s", dataParams);
        return param;
    }

    /**
     * Both chosen-for trackers read the adapter's current selection, so they must run before the
     * mode is reset, as onBackPressed does.
     */
    final void trackShareProductsChosen() {
        final ArrayList<Product> selectedProducts = adapter.getSelectedProducts();
        new MixpanelEventBuilder()
                .setProps(buildSelectedProductsParams(selectedProducts))
                .numberProp("Total Times Supply Products Chosen for Share", 1.0)
                .setEventName("Supply Products Chosen For Share")
                .track();

    }

    final void trackAddProductsChosen() {
        final ArrayList<Product> selectedProducts = adapter.getSelectedProducts();
        new MixpanelEventBuilder()
                .setProps(buildSelectedProductsParams(selectedProducts))
                .numberProp("Total Supply Products Chosen for Add to Shop", 1.0)
                .setEventName("Supply Products Chosen for Add to Shop")
                .track();
    }

    /**
     * The catalog-level click trackers send the catalog id and name with a count of 1.
     */
    void trackAddCatalogClicked() {
        new MixpanelEventBuilder()
                .prop("Supply Catalog ID", catalog.first)
                .prop("Supply Catalog Name", catalog.second)
                .numberProp("Total Times Add Catalog to Shop Clicked", 1.0)
                .setEventName("Supply Add Catalog to Shop Clicked")
                .track();
    }

    void trackCatalogShareClicked() {
        new MixpanelEventBuilder()
                .prop("Supply Catalog Name", catalog.second)
                .prop("Supply Catalog ID", catalog.first)
                .numberProp("Total Times Supply Catalog Share Clicked", 1.0)
                .setEventName("Supply Catalog Share Clicked")
                .track();
    }

    void trackShareOptionChosen(String shareType) {
        new MixpanelEventBuilder()
                .prop("Supply Catalog Name", catalog.second)
                .prop("Supply Catalog ID", catalog.first)
                .prop("Share Type", shareType)
                .numberProp("Total Times Supply Catalog Share Option Chosen", 1.0)
                .setEventName("Supply Catalog Share Option Chosen")
                .track();
    }

    /**
     * Reports the product's supply product id rather than its id.
     */
    private void trackProductShareClicked(Product product) {
        new MixpanelEventBuilder()
                .prop("Supply Catalog Name", catalog.second)
                .prop("Supply Catalog ID", catalog.first)
                .prop("Supply Product ID", product.getSupplyProductId())
                .prop("Supply Product Name", product.getName())
                .numberProp("Total Times Supply Product Share Clicked", 1.0)
                .setEventName("Supply Product Share Clicked")
                .track();
    }

    /**
     * Shared props for both chosen-for events: the count, the names in selection order, and the
     * catalog.
     */
    private HashMap<String, Object> buildSelectedProductsParams(List<Product> products) {
        ArrayList<String> selectedNames = productNames(products);
        return new MapBuilder<String, Object>()
                .put("No of Products Chosen", products.size())
                .put("Products Chosen", selectedNames)
                .put("Supply Catalog ID", catalog.first)
                .put("Supply Catalog Name", catalog.second)
                .getMap();
    }

    /**
     * Collects names in list order; a null name is added as a null entry.
     */
    public static ArrayList<String> productNames(List<Product> products) {
        ArrayList<String> selectedNames = new ArrayList<>();
        for (Product selected : products) {
            selectedNames.add(selected.getName());
        }
        return selectedNames;
    }

    /**
     * Collects supply product ids, not getId values, in list order.
     */
    public static ArrayList<String> productIds(List<Product> products) {
        ArrayList<String> selectedIds = new ArrayList<>();
        for (Product selected : products) {
            selectedIds.add(selected.getSupplyProductId());
        }
        return selectedIds;
    }
}
