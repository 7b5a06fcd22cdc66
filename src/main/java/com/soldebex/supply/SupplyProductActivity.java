/*
 * Lets a seller review a supply-catalog product and edit its name, prices, shipping charges,
 * description and publish state, then either save it as a shop product or add it to the shop.
 * onCreate reads the seller and store ids from default preferences and the product from the intent
 * extras. If no parceled product arrives, it fetches one by supply product id; otherwise it binds
 * the fields at once. The product field is the baseline: collectProduct applies the current field
 * values to it, hasNoChanges compares the two, and the text watcher and validate use the result to
 * check the margin. Saving posts an edit request, while adding to the shop hands a JSON payload to
 * a dialog fragment that reports back through onBatchSelected.
 */
package com.soldebex.supply;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.google.gson.Gson;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.main.BaseActivity;
import com.soldebex.model.Product;
import com.soldebex.model.Variation;
import com.soldebex.ui.FloatingScrollView;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.BundleUtils;
import com.soldebex.utils.MixpanelEvent;
import com.soldebex.utils.MixpanelEventBuilder;
import com.soldebex.utils.Pair;
import com.soldebex.utils.ProductShareHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.rengwuxian.materialedittext.MaterialEditText;

import timber.log.Timber;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ProductActionListener, and addToShop registers this activity as the dialog fragment's
 * listener, so the add-to-shop outcome returns to onBatchSelected.
 */
public class SupplyProductActivity extends BaseActivity implements ProductActionListener {

    BaseApplication app;
    Context context;

    /**
     * Baseline product as loaded; edits live only in the views until collectProduct combines them
     * with this object.
     */
    Product product;
    private String supplyProductId;
    private Pair<String, String> supplyCatalog;

    private String sellerId;
    /**
     * Stays an empty string when the preference is absent, and is sent that way in both requests.
     */
    private String storeId = "";
    private SharedPreferences preferences;

    boolean destroyed = false;

    private ProductImageManager imageHolder;
    ProductImageAdapter variationAdapter;

    private MaterialEditText nameField;
    MaterialEditText priceField;
    MaterialEditText offerPriceField;
    MaterialEditText descriptionField;
    private MaterialEditText shippingChargesField;

    private FrameLayout shareWrapper;
    private TextView wholesalePriceText;
    private TextView wholesaleOfferPriceText;
    private TextView marketPriceText;
    private TextView supplyShippingText;
    private TextView marginText;
    private TextView shippingTimeText;
    private TextView categoryText;
    private TextView variationsText;

    private SwitchCompat publishSwitch;
    private SwitchCompat offerSwitch;

    Button addToShopButton;
    Button saveButton;
    private Button shareButton;

    LinearLayout optionalLayout;
    /**
     * Target height for the expand animation; collapseOptional records the layout's measured
     * height here before shrinking it to zero.
     */
    int optionalHeight;
    private TextView optionalHeader;
    FloatingScrollView scrollView;
    private FrameLayout rootView;

    /**
     * When true, onBackPressed leaves without the discard prompt.
     */
    boolean finishing = false;
    /**
     * Chosen in bindProduct from the launching screen and whether the product already has a
     * product id; confirmDiscard uses isSave to label its button.
     */
    ProductSaveMode actionMode = ProductSaveMode.SAVE;

    private MixpanelAPI mixpanel;

    ModalBottomSheet imageAdapter;
    ShareBottomSheetContent productListener;
    ProductShareHelper shareHelper;

    /**
     * Given to the image adapter so that taps on product images reach this activity.
     */
    ProductImageSelectListener callback = new ProductImageOpenListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be looked up before listeners and bindProduct use them,
        // and the image manager must exist before the adapter reads its list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_product);
        context = this;
        app = (BaseApplication) getApplication();
        mixpanel = app.getMixpanelApi();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The seller id is read unconditionally with an empty default, while the store id is read
        // only if its key exists.
        sellerId = preferences.getString("SELLER_ID", "");
        if (preferences.contains("SELLER_STORE_ID")) {
            storeId = preferences.getString("SELLER_STORE_ID", "");
        }
        Bundle data = getIntent().getExtras();
        String[] KEYS = {"SUPPLY_PRODUCT_ID", "SUPPLY_PRODUCT_ITEM"};
        BundleUtils.validate(data, KEYS);

        supplyProductId = data.getString(KEYS[0]);
        product = data.getParcelable(KEYS[1]);
        // Catalog id and name pair, used later for analytics properties and by the share helper.
        supplyCatalog = (Pair<String, String>) data.getSerializable("EXTRA_ID_NAME");

        // The adapter below shares imageHolder.images, so images that bindProduct adds through the
        // holder appear in the list.
        imageHolder = new ProductImageManager(this);

        nameField = (MaterialEditText) findViewById(R.id.name);
        priceField = (MaterialEditText) findViewById(R.id.price);
        offerPriceField = (MaterialEditText) findViewById(R.id.offer_price);
        descriptionField = (MaterialEditText) findViewById(R.id.description);

        addToShopButton = (Button) findViewById(R.id.add_to_shop);
        saveButton = (Button) findViewById(R.id.save);
        shareButton = (Button) findViewById(R.id.share);
        shareWrapper = (FrameLayout) findViewById(R.id.share_wrapper);

        publishSwitch = (SwitchCompat) findViewById(R.id.publish_shop);
        offerSwitch = (SwitchCompat) findViewById(R.id.enable_offer_switch);

        categoryText = (TextView) findViewById(R.id.category_subtext);
        shippingTimeText = (TextView) findViewById(R.id.shipping_time_subtext);
        shippingChargesField = (MaterialEditText) findViewById(R.id.shipping_charges);

        scrollView = (FloatingScrollView) findViewById(R.id.scroll_view);
        optionalLayout = (LinearLayout) findViewById(R.id.llToggle);
        rootView = (FrameLayout) findViewById(R.id.root_view);

        optionalHeader = (TextView) findViewById(R.id.tv_optional_header);

        wholesalePriceText = (TextView) findViewById(R.id.wholesale_price);
        wholesaleOfferPriceText = (TextView) findViewById(R.id.wholesale_offer_price);
        categoryText = (TextView) findViewById(R.id.category_subtext);
        variationsText = (TextView) findViewById(R.id.variations_subtext);
        categoryText = (TextView) findViewById(R.id.category_subtext);
        marketPriceText = (TextView) findViewById(R.id.market_price);
        marginText = (TextView) findViewById(R.id.margin);
        supplyShippingText = (TextView) findViewById(R.id.supply_shipping_charges);

        addToShopButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.compound_add_to_shop, 0, 0, 0);
        shareButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_white, 0, 0, 0);

        // Only price and shipping edits refresh the margin preview; offer price edits do not
        // trigger it.
        priceField.addTextChangedListener(textWatcher);
        shippingChargesField.addTextChangedListener(textWatcher);

        scrollView.attachTo(this, rootView);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.product_images_list);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(lm);
        variationAdapter = new ProductImageAdapter(this, imageHolder.images, callback);
        recyclerView.setAdapter(variationAdapter);

        // Registers a pre-draw listener on the optional section, so that work can run once it has
        // been laid out.
        observeLayout();

        optionalHeader.setOnClickListener(new ProductDetailsToggleListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));
        shareButton.setOnClickListener(new ShareSheetOpenListener(this));
        addToShopButton.setOnClickListener(new ShareClickListener(this));
        offerSwitch.setOnCheckedChangeListener(new ProductOptionCheckListener(this));

        // With no parceled product, the product is requested from the server first; fetchProduct
        // itself binds nothing.
        if (product == null) {
            fetchProduct();
        } else {
            bindProduct();
        }

        // Created after the fetch is started; onBatchSelected uses it to share an added product.
        shareHelper = new ProductShareHelper(this, supplyCatalog);
    }

    /**
     * Applies the current view state to the baseline product through its with-methods. Empty
     * price, offer price and shipping fields become null rather than empty strings, and the
     * publish switch becomes "1" or "0". validate, the text watcher and hasNoChanges all depend on
     * this result.
     */
    final Product collectProduct() {
        String name = nameField.getText().toString();
        String description = descriptionField.getText().toString();
        String valid = publishSwitch.isChecked() ? "1" : "0";
        String price = TextUtils.isEmpty(priceField.getText()) ? null : priceField.getText().toString();
        String offerPrice = TextUtils.isEmpty(offerPriceField.getText()) ? null : offerPriceField.getText().toString();
        String shippingCharges = TextUtils.isEmpty(shippingChargesField.getText()) ? null : shippingChargesField.getText().toString();

        return product.withPrice(price)
                .withOfferPrice(offerPrice)
                .withShippingCharges(shippingCharges)
                .withName(name)
                .withDescription(description)
                .withValid(valid);
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are required by the interface.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rebuilds the product from all fields on each edit, so the margin always reflects
            // price and shipping together; an invalid margin shows "N/A".
            Product p = collectProduct();
            if (Product.isMarginValid(p)) {
                showMargin(p);
            } else {
                marginText.setText("N/A");
            }
        }
    };

    /**
     * Resets alpha to 0 and fades it back to 1 over 400 ms, so each recomputed margin visibly
     * flashes in.
     */
    private void showMargin(Product product) {
        marginText.setText(product.getMarginText());

        marginText.setAlpha(0.0f);
        marginText.animate().alpha(1.0f).setDuration(400).start();
    }

    /**
     * Builds a one-element JSON array for the add-to-shop dialog. The "valid" key is written only
     * for unpublished products, so a published product omits it. A null price falls back to the
     * default price, and offer_price is sent only while the offer switch is on. The description is
     * read from the field rather than from p. supply_product_id comes from the activity's baseline
     * product. A JSONException is logged and the array is returned anyway, possibly empty.
     */
    private JSONArray buildPayload(Product p) {
        JSONArray productsJson = new JSONArray();
        JSONObject product = new JSONObject();
        try {
            if (!p.isValid()) {
                product.put("valid", "0");
            }
            product.put("name", p.getName());
            if (p.getPrice() != null) {
                product.put("price", p.getPrice());
            } else {
                product.put("price", p.getDefaultPrice());
            }
            if (offerSwitch.isChecked()) product.put("offer_price", p.getOfferPrice());
            product.put("description", descriptionField.getText().toString());
            if (p.getShippingCharges() != null)
                product.put("shipping_charges", p.getShippingCharges());
            product.put("supply_product_id", this.product.getSupplyProductId());
            productsJson.put(product);
        } catch (JSONException e) {
            Timber.e(e, e.getMessage());
        }
        return productsJson;
    }

    @Override
    public void onProductAction(Product p, boolean showShareSheet, ShareType shareType) {
        // On failed validation the field errors stay visible and no dialog opens.
        boolean error = !validate();
        if (!error) {
            addToShop(p, showShareSheet, shareType);
        }
    }

    /**
     * Receives the add-to-shop response as JSON and expects exactly one product in it. On success
     * it disables the add button, sets result code 2, and shares when an index was supplied;
     * addToShop passes -1 when no share sheet was wanted. The activity finishes unless the index
     * equals the SHARE_TYPE_COMMON ordinal. For example, -1 skips sharing and, since ordinals are
     * never negative, always finishes. A parse or share exception shows the connection error.
     */
    @Override
    public void onBatchSelected(String json, int selectedIndex) {
        BaseApplication app = (BaseApplication) getApplication();
        Gson gson = app.getGson();
        try {
            List<Product> products = gson.fromJson(json, AppHelper.productListType());
            if (products.size() == 1) {
                addToShopButton.setEnabled(false);
                setAddedResult();
                if (selectedIndex != -1) {
                    shareHelper.shareProduct(products.get(0), ShareType.fromIndex(selectedIndex));
                }
                if (selectedIndex != ShareType.SHARE_TYPE_COMMON.ordinal()) {
                    finish();
                }
            } else {
                Timber.w("Found more than 1 products in single product AddToShop's response");
            }
        } catch (Exception e) {
            showConError();
            Timber.e(e, e.getMessage());
        }

    }


    private void fetchProduct() {
        // The dialog is shown before the request is built, which is why the JSONException branch
        // hides it again.
        showProgressDialog("Fetching Product...");
        JSONObject jsonObject = new JSONObject();
        try {
            // Body of the fetch: seller, store and supply product ids, plus an access token and a
            // formatted timestamp.
            jsonObject.put("seller_id", sellerId);
            jsonObject.put("store_id", storeId);
            jsonObject.put("supply_product_id", supplyProductId);
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            jsonObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            Timber.d("jsonObject %s", jsonObject);
            final com.android.volley.toolbox.JsonObjectRequest r = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + ApiConfig.productFetchPath, jsonObject,
                    new FetchProductResponseListener(SupplyProductActivity.this), new FetchProductErrorListener(SupplyProductActivity.this));

            // A 30 s timeout with zero retries and a backoff multiplier of 1 means one single
            // attempt; the response and error listeners take over from here.
            r.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    1f));
            // Caching is disabled so that every fetch hits the server.
            r.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(r);
        } catch (JSONException e) {
            hideProgressDialog();
            showConError();
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * Copies the baseline product into the views and picks the action mode. Products that have no
     * product id or are unpublished open with the optional section expanded. The price field's
     * hint shows the default price, so an empty price visibly means "use the default". A non-empty
     * offer price also turns the offer switch on, which fires the switch's check listener.
     */
    final void bindProduct() {
        if (product.getProductId() == null || isUnpublished()) {
            expandOptional(false);
        }
        nameField.setText(product.getName());
        priceField.setHint(product.getDefaultPrice());
        priceField.setText(product.getPrice());
        if (!TextUtils.isEmpty(product.getOfferPrice())) {
            offerPriceField.setText(product.getOfferPrice());
            offerSwitch.setChecked(true);
        }
        wholesalePriceText.setText(product.getWholesalePriceText());
        // When a wholesale offer price exists, it is shown and the regular wholesale price gets a
        // strikethrough background with 5 dp of horizontal padding.
        if (!TextUtils.isEmpty(product.getWholesaleOfferPrice())) {
            wholesaleOfferPriceText.setVisibility(View.VISIBLE);
            wholesaleOfferPriceText.setText(product.getWholesaleOfferPriceText());
            wholesalePriceText.setBackground(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.text_strikethrough));
            wholesalePriceText.setPadding(AppHelper.dpToPx(5), 0, AppHelper.dpToPx(5), 0);
        }
        marketPriceText.setText(product.getMarketPriceText());
        supplyShippingText.setText(product.getSupplyShippingChargesText());
        descriptionField.setText(product.getDescription());
        // Joins variation names with ", ": for example "S", "M" builds "S, M, ", and the two
        // deletions leave "S, M". An empty variation list leaves the text empty.
        StringBuilder builder = new StringBuilder();
        for (Variation variation : product.getVariations()) {
            builder.append(variation.name()).append(", ");
        }

        // drop the trailing ", "
        if (!TextUtils.isEmpty(builder)) {
            builder.deleteCharAt(builder.length() - 1);
            builder.deleteCharAt(builder.length() - 1);
        }

        variationsText.setText(builder);

        shippingChargesField.setText(product.getShippingCharges());
        shippingChargesField.setHint(product.getDefaultShippingCharges());

        shippingTimeText.setText(product.getShippingTime());
        // Shows the category path as "category > sub-category > leaf".
        categoryText.setText(product.getCategoryName() + " > " + product.getSubCategoryName() + " > " + product.getLeafCategoryName());
        publishSwitch.setChecked(product.isValid());

        // Feeds each image through the manager whose list backs the image adapter set up in
        // onCreate.
        for (int i = 0; i < product.getImages().size(); i++) {
            imageHolder.addImage(product.getImages().get(i));
        }

        String source = getIntent().getStringExtra("from-activity-name");
        // Launched from SupplyProductsActivity: a product that already has a product id gets
        // SAVE_SHARE with the save button, and one without gets ADD_TO_SHOP_SHARE with the add
        // button. INVISIBLE keeps each button's space in the layout.
        if (source != null && source.equals(SupplyProductsActivity.class.getSimpleName())) {
            if (product.getProductId() != null) {
                actionMode = ProductSaveMode.SAVE_SHARE;
                addToShopButton.setVisibility(View.INVISIBLE);
                saveButton.setVisibility(View.VISIBLE);
            } else {
                actionMode = ProductSaveMode.ADD_TO_SHOP_SHARE;
                addToShopButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // From any other screen, only saving is offered, and the share wrapper is removed from
            // the layout entirely with GONE.
            actionMode = ProductSaveMode.SAVE;
            shareWrapper.setVisibility(View.GONE);
            addToShopButton.setVisibility(View.INVISIBLE);
            saveButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean isUnpublished() {
        return !product.isValid();
    }

    /**
     * Posts only when validate passes; field errors are left showing otherwise.
     */
    void submit() {
        if (validate()) {
            if (hasNoChanges()) {
                finish();
            }
            saveProduct();
        }
    }

    /**
     * Sends the edit request for an existing shop product, keyed by product_id. Unlike
     * buildPayload, it always sends valid and offer_price, with offer_price possibly empty. An
     * empty price or shipping field falls back to the product's defaults.
     */
    private void saveProduct() {
        showProgressDialog("Saving Product...");
        JSONObject jsonObject = new JSONObject();
        try {
            String valid = publishSwitch.isChecked() ? "1" : "0";

            jsonObject.put("seller_id", sellerId);
            jsonObject.put("store_id", storeId);
            jsonObject.put("product_id", product.getProductId());
            jsonObject.put("valid", valid);
            jsonObject.put("name", nameField.getText().toString());
            if (TextUtils.isEmpty(priceField.getText().toString())) {
                jsonObject.put("price", product.getDefaultPrice());
            } else {
                jsonObject.put("price", priceField.getText().toString());
            }
            jsonObject.put("offer_price", offerPriceField.getText().toString());
            if (TextUtils.isEmpty(shippingChargesField.getText().toString())) {
                jsonObject.put("shipping_charges", product.getDefaultShippingCharges());
            } else {
                jsonObject.put("shipping_charges", shippingChargesField.getText().toString());
            }
            jsonObject.put("description", descriptionField.getText().toString());
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            jsonObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            Timber.d("uploadSupplyProduct %s", jsonObject);
            final com.android.volley.toolbox.JsonObjectRequest r = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/edit_product", jsonObject,
                    new EditProductResponseListener(SupplyProductActivity.this), new EditProductErrorListener(SupplyProductActivity.this));

            // Same single-attempt policy as the fetch: 30 s timeout and no retries.
            r.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    1f));
            r.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(r);
        } catch (JSONException e) {
            hideProgressDialog();
            showConError();
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * Checks every field, sets or clears its floating-label error, and returns the combined
     * result, so every problem is shown at once rather than only the first.
     */
    public boolean validate() {
        boolean valid = true;

        String et_Name = nameField.getText().toString();
        String priceStr = priceField.getText().toString();
        String originalPriceStr = offerPriceField.getText().toString();
        // originalPriceValid starts true because the offer checks run only while the offer field
        // is visible; priceValid is assigned in both branches below.
        boolean priceValid, originalPriceValid = true;

        if (et_Name.isEmpty()) {
            showRequiredError(nameField);
            valid = false;
        } else {
            clearFieldError(nameField);
        }

        // An empty price is allowed because the default price applies, while an explicit zero is
        // rejected.
        if (!priceStr.isEmpty() && Integer.parseInt(priceStr) == 0) {
            showFieldError(priceField, R.string.inventory_upload_error_zero);
            priceValid = false;
            valid = false;
        } else {
            clearFieldError(priceField);
            priceValid = true;
        }

        if (offerPriceField.getVisibility() == View.VISIBLE) {
            if (originalPriceStr.isEmpty()) {
                showRequiredError(offerPriceField);
                originalPriceValid = false;
                valid = false;
            } else if (Integer.parseInt(originalPriceStr) == 0) {
                showFieldError(offerPriceField, R.string.inventory_upload_error_zero);
                originalPriceValid = false;
                valid = false;
            } else if (Integer.parseInt(originalPriceStr) >= Integer.parseInt(priceStr.isEmpty() ? product.getDefaultPrice() : priceStr)) {
                showFieldError(offerPriceField, R.string.offer_price_field_greater_error);
                originalPriceValid = false;
                valid = false;
            } else {
                clearFieldError(offerPriceField);
            }
        } else {
            clearFieldError(offerPriceField);
        }

        Product p = collectProduct();
        // The margin error is placed only when the earlier price checks passed, so their more
        // specific messages are not overwritten; the form is invalid either way.
        if (!Product.isMarginValid(p)) {
            if (priceValid && originalPriceValid) {
                if (offerPriceField.getVisibility() == View.VISIBLE) {
                    showFieldError(offerPriceField, R.string.error_supply_margin_less_than_zero_label);
                } else {
                    showFieldError(priceField, R.string.error_supply_margin_less_than_zero_label);
                }
                showFieldError(shippingChargesField, R.string.error_supply_margin_less_than_zero_label);
            }
            valid = false;
        } else {
            // Errors are cleared only on fields that passed the earlier checks, so the messages
            // from those checks remain.
            if (priceValid) {
                clearFieldError(priceField);
            }
            if (originalPriceValid) {
                clearFieldError(offerPriceField);
            }
            clearFieldError(shippingChargesField);
        }
        return valid;
    }

    private void addToShop(Product p, boolean showShareSheet, ShareType shareType) {
        // Passes the payload, the share-type ordinal or -1 when no share sheet is wanted, and the
        // analytics event to the dialog fragment.
        AddSupplyProductDialogFragment fragment = AddSupplyProductDialogFragment.newInstance(buildPayload(p).toString(), showShareSheet ? shareType.ordinal() : -1, buildMixpanelEvent(p));
        fragment.setListener(this);
        AddSupplyProductDialogFragment.show4(fragment, this);
    }

    private MixpanelEvent buildMixpanelEvent(Product p) {
        // Records the catalog and product identity, counting a single product added per event.
        return new MixpanelEventBuilder().prop("Supply Catalog ID", supplyCatalog.first).prop("Supply Catalog Name", supplyCatalog.second)
                .prop("Supply Product ID", p.getSupplyProductId())
                .prop("Supply Product Name", p.getName())
                .numberProp("Total Supply Products Added to Shop", 1.0)
                .setEventName("Supply Added Product to Shop")
                .build();
    }

    private void confirmDiscard() {
        // The negative button names the pending action, so choosing it presumably keeps the edit
        // and is routed through ProductDialogCallback.
        String positiveText = actionMode.isSave() ? "Save" : "Add to shop";
        new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .callback(new ProductDialogCallback(this))
                .content("Cancel changes to Product?")
                .positiveText("Yes, cancel")
                .negativeText(positiveText)
                .show();
    }

    public boolean hasNoChanges() {
        // Depends on Product.equals to decide whether any field differs from the baseline.
        return product.equals(collectProduct());
    }

    private void observeLayout() {
        ViewTreeObserver vto = optionalLayout.getViewTreeObserver();
        vto.addOnPreDrawListener(new ProductPreDrawListener(this));
    }

    /**
     * Switches the header text and makes the layout visible before growing it from 0 to
     * optionalHeight; the flag is handed to the end-of-animation listener.
     */
    void expandOptional(boolean expandCurrently) {
        setOptionalHeader(true);
        optionalLayout.setVisibility(View.VISIBLE);
        ValueAnimator animator = animateHeight(0, optionalHeight);
        animator.addListener(new ProductCollapseAnimatorListener(this, expandCurrently));
        animator.start();
    }

    final void collapseOptional() {
        setOptionalHeader(false);
        // Stores the current height first, so the next expand returns the section to the same
        // size.
        optionalHeight = optionalLayout.getHeight();
        ValueAnimator animator = animateHeight(optionalHeight, 0);
        animator.addListener(new ProductFadeOutListener(this));
        animator.start();
    }

    private ValueAnimator animateHeight(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        // Every animation frame goes to ProductHeightUpdateListener, which receives this activity.
        animator.addUpdateListener(new ProductHeightUpdateListener(this));
        return animator;
    }

    /**
     * Passing true shows the collapse label, meaning the section is open and a tap on the header
     * will close it.
     */
    void setOptionalHeader(boolean collapsing) {
        String expand = getString(R.string.optional_details_expand);
        String collapse = getString(R.string.optional_details_collapse);
        optionalHeader.setText((collapsing ? collapse : expand).toUpperCase());
    }

    @Override
    public void onBackPressed() {
        // Sets the edited result before any exit path, so the caller learns of changes even when
        // the prompt is bypassed.
        setEditResult();
        if (finishing) {
            super.onBackPressed();
        } else {
            if (!hasNoChanges()) {
                confirmDiscard();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Sends any queued analytics events and dismisses a progress dialog left over from a
        // pending request before the activity goes away.
        mixpanel.flush();
        destroyed = true;
        hideProgressDialog();
        super.onDestroy();
    }

    final void setEditResult() {
        if (!hasNoChanges()) {
            Timber.d("setting result edited");
            // Result code 1 means edited; setAddedResult uses 2 for a product added to the shop.
            setResult(1);
        }
    }

    private void setAddedResult() {
        setResult(2);
    }

    private void showRequiredError(MaterialEditText editText) {
        showFieldError(editText, R.string.required_field_error);
    }

    private void showFieldError(MaterialEditText editText, int resId) {
        // Appends the message to the cleaned base label and tints the label, so repeated errors
        // replace each other instead of stacking.
        editText.setFloatingLabelText(labelOf(editText) + getString(resId));
        editText.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
    }

    void clearFieldError(MaterialEditText editText) {
        editText.setFloatingLabelText(labelOf(editText));
        // Restores the plain base label and sets its color back to white.
        editText.setFloatingLabelTextColor(Color.WHITE);
    }

    // strips an appended " - error" suffix from the floating label
    private String labelOf(MaterialEditText editText) {
        // Cuts at the first '-' and also drops the character before it, normally a space; for
        // example, "Price - Required" becomes "Price".
        String label = (String) editText.getFloatingLabelText();
        if (label.contains("-")) {
            int index = label.indexOf('-');
            label = label.substring(0, index - 1);
        }
        return label;
    }

}
