/*
 * Edits an existing seller catalogue. onCreate binds the form views to listener objects built with
 * this activity, then queues two Volley POSTs, one for the category tree and one for the saved
 * catalogue. Once sellerShopItem is set, fillForm copies it into the inputs and the image list,
 * and isUnchanged later compares the form against it. On submit, validateInputs checks the
 * required fields, changed data goes to MeeshoUploadService as the JSON from buildPostParams, and
 * queued product ids go to a separate delete request before the inventory screen opens.
 * Package-private fields and methods are reachable by those listener objects.
 */
package com.soldebex.seller.inventory;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.soldebex.MeeshoUploadService;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.model.Product;
import com.soldebex.model.SubCategory;
import com.soldebex.model.SubSubCategory;
import com.soldebex.model.Variation;
import com.soldebex.model.VariationItem;
import com.soldebex.ui.FloatingScrollView;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.ImageResizer;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.core.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements ImageChooserListener for camera results. Only onImageChosen acts on its input;
 * onError and onImagesChosen ignore theirs.
 */
public class EditCatalogueActivity extends AppCompatActivity implements com.kbeanie.imagechooser.api.ImageChooserListener {

    private static final String TAG = EditCatalogueActivity.class.getSimpleName();
    /**
     * Index 0 selects the camera and index 1 the gallery in onImageSourceSelected, and the chosen
     * label is also recorded in analyticsProperties.
     */
    public final CharSequence[] imageTypeOptions = {"Camera", "Gallery"};
    /**
     * Size limit passed to ImageResizer.scaleImage for each gallery image, along with a quality of
     * 90.
     */
    int imageMaxSize = 900; // maximum image size when scaling

    List<com.soldebex.model.Category> categories = new ArrayList<>();
    /**
     * Catalogue as loaded from the server. While it is null, fillForm returns early, isUnchanged
     * reports no change and finishWithResult sets no result.
     */
    com.soldebex.model.Catalog sellerShopItem;
    Button submitButton;
    private SwitchCompat offerSwitch;
    RelativeLayout sizeQuantityLayout;
    TextView deliveryTimeText, categoryInstructionText;
    private RelativeLayout deliveryTimeLayout, categoryLayout;
    Map<String, Object> analyticsProperties = new HashMap<>();
    ImageRowAdapter imageAdapter;
    ImageListManager imageListManager;
    MaterialEditText quantityInput;
    LinearLayout toggleLayout;
    AlertDialog.Builder imageTypeDialogBuilder;
    /**
     * Height of toggleLayout, recorded by collapseOptionalDetails before it shrinks the section
     * and used by expandOptionalDetails as the end height of its animation.
     */
    int collapsedHeight;
    String savedText;

    // UI Components and Variables
    private TextView productsCounterText;
    private MaterialEditText catalogNameInput, priceInput, descriptionInput, shippingChargesInput;
    MaterialEditText offerPriceInput;
    private SwitchCompat variationSwitch;
    private TextView optionalHeaderText;
    private SwitchCompat publishShopSwitch;
    private TextView sizeQuantityText;
    FloatingScrollView scrollView;
    private ProgressDialog progressDialog;
    Activity activity;
    Context context;
    private com.soldebex.app.BaseApplication app;

    // Third-Party
    private com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel;
    private SharedPreferences prefs;
    private com.kbeanie.imagechooser.api.ImageChooserManager imageChooserManager;
    /**
     * pendingImagePath is the file path returned by the camera chooser. It is saved in
     * onSaveInstanceState and restored in onCreate so createImageChooser can reinitialize a
     * chooser after the activity is recreated.
     */
    private String pendingImagePath, catalogId;
    /**
     * Request code of the last camera chooser, reused by createImageChooser when a result arrives
     * and no chooser exists.
     */
    private int chooserRequestCode;
    private com.kbeanie.imagechooser.api.ImageChooserListener imageChooserListener;
    private String sellerId;
    String lastActivity;
    private String storeId = "";
    /**
     * Ids of already uploaded products to remove. When this list is not empty, submit sends the
     * ids to del_product instead of opening the inventory directly.
     */
    ArrayList<String> productIdsToDelete = new ArrayList<>();
    /**
     * Set to true only at the end of fillForm, after all loaded values are in the form.
     */
    boolean isLoaded = false;
    /**
     * Day bounds that the delivery time picker starts from; both pickers restrict values to 1
     * through 365.
     */
    int minDeliveryDays = 1, maxDeliveryDays = 1;
    ArrayList<VariationItem> variations = new ArrayList<>();
    String categoryName = "";
    String subCategoryId = "";
    String subSubCategoryId = "";
    String categoryPath = "";
    String selectedCategoryId = "";
    /**
     * Sent as category_id in buildPostParams and replaced by the loaded catalogue's category in
     * fillForm; hasOptionalDetails compares against the same "266".
     */
    String categoryId = "266";
    String tag = "";
    /**
     * Suffix for scaled gallery file names, incremented per image, so successive picks give
     * product_1, product_2 and so on within this activity instance.
     */
    int imageCounter = 1;
    /**
     * When true, onBackPressed leaves without comparing the form against the loaded catalogue.
     */
    boolean skipUnsavedCheck = false;
    boolean isDestroyed = false;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Restores the camera file path before any result is delivered, because onActivityResult
        // may need it to rebuild the chooser after the activity was recreated.
        if (savedInstanceState != null) pendingImagePath = savedInstanceState.getString("CAMERA_FILE_PATH");
        setContentView(R.layout.inventory_upload_catalogue);

        context = this;
        activity = this;
        imageChooserListener = this;
        app = (com.soldebex.app.BaseApplication) getApplication();
        mixpanel = app.getMixpanelApi();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A missing seller id becomes the empty string, and the store id stays empty unless it has
        // been stored.
        sellerId = prefs.getString("SELLER_ID", "");
        if (prefs.contains("SELLER_STORE_ID")) {
            storeId = prefs.getString("SELLER_STORE_ID", "");
        }

        Bundle extras = getIntent().getExtras();

        // Without extras the catalogue id falls back to "1" and lastActivity stays null.
        if (extras == null) {
            catalogId = "1";
        } else {
            catalogId = extras.getString("SELLER_CATALOGUE_ID");
            lastActivity = extras.getString("LAST_ACTIVITY", "");
        }

        // Setup UI components
        imageListManager = new ImageListManager(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.cardList);

        // Specify if all items have same layout size (Optimization. True in our case)
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Specify a linear layout to represent items (Horizontal Scrollable List)
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built on imageListManager.images, the same list that startUploadService
        // later sends to the upload service.
        imageAdapter = new ImageRowAdapter(this, imageListManager.images);
        imageAdapter.setListener(new EditImageActionListener(this));

        /**
         * Create neat little layout animation when optional section is hidden/shown
         * (in layout)
         */
        toggleLayout = (LinearLayout) findViewById(R.id.llToggle);
        // Registers the pre-draw listener on toggleLayout used for the optional section's height
        // animation.
        attachLayoutListener();

        // Specify RecyclerView adapters to set items
        recyclerView.setAdapter(imageAdapter);

        // Configure individual cards' spacing
        RecyclerView.ItemDecoration itemDecoration = new EditCatalogueImageSpacingDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);

        // Intercept touch events on the image list
        recyclerView.addOnItemTouchListener(new RecyclerTouchInterceptListener(this));

        /**
         * Create and setup the alert dialog used to select either camera, or
         * gallery as an image source
         */
        imageTypeDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        // alertDialog is created before setItems so that the click listener can be given a dialog
        // reference; the builder is what holds the camera and gallery choices.
        AlertDialog alertDialog = imageTypeDialogBuilder.create();
        imageTypeDialogBuilder.setItems(imageTypeOptions, new ChoiceDialogClickListener(this, alertDialog));

        /**
         * Initialize the variables which expose the EditTexts
         */
        catalogNameInput = (MaterialEditText) findViewById(R.id.catalogName);
        priceInput = (MaterialEditText) findViewById(R.id.prodPrice);
        offerPriceInput = (MaterialEditText) findViewById(R.id.offer_price);
        descriptionInput = (MaterialEditText) findViewById(R.id.catalogDesc);
        quantityInput = (MaterialEditText) findViewById(R.id.input_quantity);
        publishShopSwitch = (SwitchCompat) findViewById(R.id.publish_shop);
        variationSwitch = (SwitchCompat) findViewById(R.id.enable_variation_switch);
        offerSwitch = (SwitchCompat) findViewById(R.id.enable_offer_switch);
        sizeQuantityLayout = (RelativeLayout) findViewById(R.id.size_quantity_wrapper);
        sizeQuantityText = (TextView) findViewById(R.id.size_quantity_text);
        shippingChargesInput = (MaterialEditText) findViewById(R.id.input_shipping_charges);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        deliveryTimeLayout = (RelativeLayout) findViewById(R.id.delivery_time);
        deliveryTimeText = (TextView) findViewById(R.id.delivery_time_text);
        productsCounterText = (TextView) findViewById(R.id.productsCounter);
        categoryLayout = (RelativeLayout) findViewById(R.id.rlCategory);
        categoryInstructionText = (TextView) findViewById(R.id.categoryInstr);
        scrollView = (FloatingScrollView) findViewById(R.id.scroll_view);
        optionalHeaderText = (TextView) findViewById(R.id.tv_optional_header);
        FrameLayout rootView = (FrameLayout) findViewById(R.id.root_view);

        // Attaches the floating scroll view to the root frame of this activity.
        scrollView.attachTo(this, rootView);

        optionalHeaderText.setOnClickListener(new ToggleVisibilityClickListener(this));

        submitButton.setOnClickListener(new ClearButtonClickListener(this));
        variationSwitch.setOnCheckedChangeListener(new ToggleSwitchCheckedListener(this));
        offerSwitch.setOnCheckedChangeListener(new ClearTextCheckedListener(this));

        sizeQuantityLayout.setOnClickListener(new VariationClickListener(this));
        deliveryTimeLayout.setOnClickListener(new EditCatalogueClickListener(this));

        // Both requests go on the shared Volley queue and can run at once; each calls
        // showProgress, which reuses a single dialog instead of stacking two.
        fetchCategoryTree();
        fetchCatalog();
    }

    private void fetchCatalog() {

        // The blocking progress dialog stays up until a listener or an error path hides it.
        showProgress();
        JSONObject params = new JSONObject();
        try {
            params.put("seller_id", sellerId);
            params.put("store_id", storeId);
            params.put("catalog_id", catalogId);
            params.put("last_seen", "0");
            params.put("limit", "30");
            params.put("access_token", "YOUR_ACCESS_TOKEN");
            params.put("timestamp", String.valueOf(DateFormat.format("ddMMyyyyThhmmss", new Date()).toString()));
            // log without the access token
            AppLogger.debug("fetch_catalog %s", catalogId);

            com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/fetch_catalog", params,
                                                                                            new CatalogueFetchListener(this),
                                                                                            new CatalogueFetchErrorListener(this));
            // 30 second timeout and zero retries, so a slow or failed request reaches the error
            // listener once instead of being sent again.
            jsonRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            30000,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                    )
            );
            // Caching is off, so every time the editor opens it reads the catalogue from the
            // server rather than a stored response.
            jsonRequest.setShouldCache(false);

            BaseApplication.getInstance().getRequestQueue().add(jsonRequest);

        } catch (JSONException e) {

            // Nothing was queued when building the params fails, so no listener will hide the
            // progress dialog and it is hidden here.
            hideProgress();
            AppLogger.error(e, e.getMessage());
            showUploadError();
        }
    }

    /**
     * Copies sellerShopItem into every form field, the variation list and the image list, then
     * switches the button text to Save. It must run after the catalogue is set, otherwise it only
     * logs and returns.
     */
    final void fillForm() {

        if (sellerShopItem == null) {
            AppLogger.debug("sellerShopItem null");
            return;
        }

        // Opens the optional section without animation whenever a loaded value lives there, so
        // that value is visible to the seller.
        if (hasOptionalDetails()) {
            expandOptionalDetails(false);
        }

        catalogNameInput.setText(sellerShopItem.name);
        priceInput.setText(sellerShopItem.price);
        // An empty offer price leaves the offer switch and the offer input as they were.
        if (sellerShopItem.offerPrice.length() > 0) {
            offerSwitch.setChecked(true);
            offerPriceInput.setText(sellerShopItem.offerPrice);
        }

        descriptionInput.setText(sellerShopItem.description);

        // Cleared first so repeated calls do not duplicate entries; each quantity is turned into a
        // string, the form VariationItem stores it in.
        variations.clear();
        if (sellerShopItem.hasVariations == true) {
            variationSwitch.setChecked(true);
            sizeQuantityLayout.setVisibility(View.VISIBLE);
            quantityInput.setVisibility(View.GONE);
            // With variations on, the label shows the catalogue's total stock, for example "12 in
            // stock", in place of the hidden quantity input.
            sizeQuantityText.setText(Integer.toString(sellerShopItem.quantity)+" in stock");
            for (int i = 0; i < sellerShopItem.variations.size(); i++) {
                variations.add(new VariationItem(sellerShopItem.variations.get(i).name(), String.valueOf(sellerShopItem.variations.get(i).quantity())));
            }
        } else {
            variationSwitch.setChecked(false);
            sizeQuantityLayout.setVisibility(View.GONE);
            quantityInput.setVisibility(View.VISIBLE);
            quantityInput.setText(Integer.toString(sellerShopItem.quantity));
        }

        shippingChargesInput.setText(sellerShopItem.deliveryCharges);
        deliveryTimeText.setText(sellerShopItem.shippingTime);
        // isUnchanged rebuilds the same "category > sub > subsub" string, so this label and that
        // comparison must use the same separator.
        categoryInstructionText.setText(
                sellerShopItem.categoryName + " > " +
                        sellerShopItem.subCategoryName + " > " +
                        sellerShopItem.subSubCategoryName);

        if (sellerShopItem.valid) {
            publishShopSwitch.setChecked(true);
        } else {
            publishShopSwitch.setChecked(false);
        }

        // Each existing product is added as an already uploaded image together with its product
        // id.
        for (Product product : sellerShopItem.products) {
            imageListManager.addUploadedImage(product.id(), product.imageUrl());
        }

        isLoaded = true;
        // Overrides the default category id so an unchanged category is sent back as it was
        // loaded.
        categoryId = sellerShopItem.categoryId;
        submitButton.setText("Save");
    }

    /**
     * Decides whether fillForm opens the collapsible section; any single condition being true is
     * enough.
     */
    private boolean hasOptionalDetails() {

        return (
                !sellerShopItem.description.isEmpty() // info
                        || sellerShopItem.hasVariations // variations
                        || !sellerShopItem.shippingTime.equals("unknown") // time
                        || !sellerShopItem.valid // publish disabled
                        || !sellerShopItem.categoryId.equals("266") // category other than the default
                        || sellerShopItem.quantity != 1 // quantity other than 1
        );
    }

    /**
     * Runs only when validation passes and at least one image is present. The upload service
     * starts only when isUnchanged finds a difference, but deletion or navigation to the inventory
     * happens in either case.
     */
    void submit() {

        if (validateInputs()) {

            if (imageListManager.images.size() == 0) {

                new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                        .content("Please add an image")
                        .positiveText("Close")
                        .show();

                return;
            } else {

                if (!isUnchanged()) {
                    AppLogger.debug("data not same");
                    startUploadService();
                } else {
                    AppLogger.debug("data is same");
                }

                // With pending deletions, the delete listeners handle what follows; otherwise the
                // result is set and the inventory opened here.
                if (!productIdsToDelete.isEmpty()) {

                    deleteProducts(productIdsToDelete);

                } else {

                    finishWithResult();
                    openInventory();
                }
            }
        }
    }

    /**
     * Opens the inventory on the catalogue tab with a note that the editor was the previous
     * screen, then finishes this activity.
     */
    final void openInventory() {

        Intent resultData = new Intent(context, InventoryActivity.class);

        // tell inventory that we came from the editor
        resultData.putExtra("LAST_ACTIVITY", EditCatalogueActivity.class.getSimpleName());
        // tell inventory what type of item to open (catalogue in this case)
        resultData.putExtra("INVENT_TYPE", InventoryItemType.CATALOGUE);

        try {
            // The snack text is built from the current name field, for example "Shirts is being
            // uploaded..."; a JSONException from getString leaves the extra unset.
            String postTitle = buildPostParams().getString("name") + " is being uploaded...";
            resultData.putExtra("INVENT_UPLOAD_ONGOING_SNACK", postTitle);
        } catch (JSONException ex) {}

        // NEW_TASK together with CLEAR_TASK clears the existing task, so pressing back in the
        // inventory does not return to the editor.
        resultData.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // show the inventory activity
        startActivity(resultData);

        finish();
    }

    /**
     * Starts the upload service with the form's images and post parameters.
     */
    private void startUploadService() {

        // Everything the service needs travels inside the intent: the image list, the request
        // params as a JSON string, the endpoint and the item type.
        Intent inventoryUploadIntent = new Intent(context, MeeshoUploadService.class);

        inventoryUploadIntent.putParcelableArrayListExtra("IMAGE_VIEW_MANAGER_LIST", imageListManager.images);
        inventoryUploadIntent.putExtra("INVENT_POST_PARAMS", buildPostParams().toString());
        inventoryUploadIntent.putExtra("INVENT_POST_URL", getPostUrl());
        inventoryUploadIntent.putExtra("INVENT_TYPE", getInventoryType());

        startService(inventoryUploadIntent);
    }

    /**
     * Sets RESULT_OK with productEdited and productName only when a catalogue was loaded, and
     * flushes analytics either way. It is also called from onBackPressed, so it must not finish
     * the activity itself.
     */
    final void finishWithResult() {

        Intent resultData = new Intent();

        if (sellerShopItem != null) {

            // report whether the product was edited
            resultData.putExtra("productEdited", !isUnchanged());
            resultData.putExtra("productName", sellerShopItem.name);
            setResult(RESULT_OK, resultData);
        }

        mixpanel.flush();
    }

    @Override
    public void onImageChosen(final com.kbeanie.imagechooser.api.ChosenImage chosenImage) {

        // Posted with runOnUiThread so ChosenImageSaveTask runs on the main thread whatever thread
        // the chooser calls back on.
        runOnUiThread(new ChosenImageSaveTask(this, chosenImage));
    }

    @Override
    public void onError(String message) {}

    @Override
    public void onImagesChosen(com.kbeanie.imagechooser.api.ChosenImages chosenImages) {}

    /**
     * Handles the image source chosen in the dialog: camera or gallery.
     *
     * @param which index of the chosen option
     */
    public void onImageSourceSelected(int which) {

        // keep track of what images are being selected in the analytics
        // system
        analyticsProperties.put("Image type", imageTypeOptions[which]);

        // camera
        if (which == 0) {

            // The code is stored so that createImageChooser can rebuild a chooser with the same
            // code if the result arrives after recreation.
            chooserRequestCode = 294;
            imageChooserManager = new com.kbeanie.imagechooser.api.ImageChooserManager(this.activity, 294, true);
            imageChooserManager.setImageChooserListener(imageChooserListener);

            try {
                // keep the chooser's path for reinitialization
                this.pendingImagePath = imageChooserManager.choose();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The gallery limit keeps the total at 30 images; with 12 already added, the picker
            // allows 18 more.
            Intent intent = new Intent(this, AlbumSelectActivity.class);
            intent.putExtra("limit", 30 - imageListManager.images.size());
            startActivityForResult(intent, 2000);
        }
    }

    final void showUploadError() {
        Toast.makeText(context, "Upload failed. Please make sure you are connected to internet and try again.", Toast.LENGTH_LONG).show();
    }

    /**
     * Builds the edit request from the current form state. A JSONException stops filling, and the
     * object is returned holding whatever was put before it.
     */
    public JSONObject buildPostParams() {

        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("valid", publishShopSwitch.isChecked() ? "1" : "0");
            jsonParams.put("seller_id", sellerId);
            jsonParams.put("store_id", storeId);
            jsonParams.put("catalog_id", catalogId);
            jsonParams.put("name", catalogNameInput.getText().toString());
            jsonParams.put("price", priceInput.getText().toString());

            // The offer price is taken from the field only while its input is visible; otherwise
            // an empty string is sent.
            if (offerPriceInput.getVisibility() == View.VISIBLE) {
                jsonParams.put("offer_price", offerPriceInput.getText().toString());
            } else {
                jsonParams.put("offer_price", "");
            }

            jsonParams.put("delivery_charges", shippingChargesInput.getText().toString());
            jsonParams.put("description", descriptionInput.getText().toString());
            jsonParams.put("category_id", categoryId);
            // A delivery label that still starts with "Set" means no time was chosen, so "unknown"
            // is sent, the same value hasOptionalDetails treats as unset.
            jsonParams.put("shipping_time", deliveryTimeText.getText().toString().startsWith("Set") ? "unknown" : deliveryTimeText.getText().toString());

            // A single quantity is sent when variations are off or the list is empty, with an
            // empty field becoming "1"; otherwise a name and quantity per variation is sent
            // instead of a total.
            if (!variationSwitch.isChecked() || variations.size() == 0) {
                jsonParams.put("quantity", quantityInput.getText().toString().equals("")?"1":quantityInput.getText().toString());
            } else {
                JSONArray variationArray = new JSONArray();
                for (int i = 0; i < variations.size(); i++) {
                    JSONObject json = new JSONObject();
                    json.put("name", variations.get(i).name);
                    json.put("quantity", variations.get(i).quantity);
                    variationArray.put(json);
                }
                jsonParams.put("variations", variationArray);
            }

            // An empty images array is included only when the image list has changed.
            if(imageListManager.changed) {
                jsonParams.put("images", new JSONArray());
            }
            jsonParams.put("edit_products", "1");

            jsonParams.put("access_token", "YOUR_ACCESS_TOKEN");
            jsonParams.put("timestamp", String.valueOf(DateFormat.format("ddMMyyyyThhmmss", new Date()).toString()));

        } catch (JSONException e) {

            AppLogger.error(e, e.getMessage());
        }

        return jsonParams;
    }


    /**
     * Endpoint handed to the upload service along with the params from buildPostParams.
     */
    public String getPostUrl() {

        return ApiConfig.apiBaseUrl + "seller/edit_catalog";
    }


    /**
     * Item type sent to the upload service; openInventory passes the same catalogue type to the
     * inventory.
     */
    public InventoryItemType getInventoryType() {

        return InventoryItemType.CATALOGUE;
    }

    /**
     * Sends every queued id in one request as a JSON array; the response and error listeners
     * decide what happens next.
     */
    private void deleteProducts(List<String> productIds) {

        showProgress();
        JSONObject params = new JSONObject();
        try {
            params.put("seller_id", sellerId);
            params.put("store_id", storeId);
            params.put("product_id", new JSONArray(productIds));
            params.put("access_token", "YOUR_ACCESS_TOKEN");
            params.put("timestamp", String.valueOf(DateFormat.format("ddMMyyyyThhmmss", new Date()).toString()));

            com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/del_product", params,
                    new CatalogueDeleteResponseListener(this),
                    new CatalogueDeleteErrorListener(this));
            jsonRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            30000,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                    )
            );
            jsonRequest.setShouldCache(false);

            BaseApplication.getInstance().getRequestQueue().add(jsonRequest);

        } catch (JSONException e) {

            showUploadError();
            AppLogger.error(e, e.getMessage());
        }
    }

    /**
     * Sums the variation quantities into the stock label; quantities 3, 5 and 2 show "10 in
     * stock". A non-numeric quantity abandons the update and keeps the previous label.
     */
    private void updateStockCount() {

        if (variations != null) {

            int totalStockCount = 0;
            try {
                for (int index = 0; index < variations.size(); index++) {
                    totalStockCount += Integer.parseInt(variations.get(index).quantity);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }

            sizeQuantityText.setText(Integer.toString(totalStockCount) + " in stock");

        }
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors appear at once;
     * each passing field has its earlier error cleared.
     */
    public boolean validateInputs() {

        boolean valid = true;

        String catalogName = catalogNameInput.getText().toString();
        String prodPrice = priceInput.getText().toString();
        String shippingCharges = shippingChargesInput.getText().toString();

        // CatalogName check
        if (catalogName.isEmpty()) {

            this.markFieldRequired(catalogNameInput);
            valid = false;

        } else {

            this.clearFieldError(catalogNameInput);
        }

        // prodPrice check
        if (prodPrice.isEmpty()) {

            this.markFieldRequired(priceInput);
            valid = false;

        } else if (Integer.parseInt(prodPrice) == 0) {

            // A price that parses to 0 is rejected with the zero error.
            this.setFieldError(priceInput, R.string.inventory_upload_error_zero);
            valid = false;

        } else {

            this.clearFieldError(priceInput);
        }

        // offer text
        if (offerPriceInput.getVisibility() == View.VISIBLE) {

            String offerPriceStr = offerPriceInput.getText().toString();
            if (offerPriceStr.isEmpty()) {

                this.markFieldRequired(offerPriceInput);
                valid = false;

            } else if (Integer.parseInt(offerPriceStr) == 0) {

                this.setFieldError(offerPriceInput, R.string.inventory_upload_error_zero);
                valid = false;
            } else {

                // The offer must be strictly below the price: 499 against 500 passes, while 500
                // against 500 fails.
                if (!prodPrice.isEmpty()) {

                    int offerPriceInt = Integer.parseInt(offerPriceStr);
                    int prodPriceInt = Integer.parseInt(prodPrice);

                    if (offerPriceInt >= prodPriceInt) {

                        this.setFieldError(offerPriceInput, R.string.offer_price_field_greater_error);
                        valid = false;
                    } else {

                        this.clearFieldError(offerPriceInput);
                    }
                } else {

                    // With no price there is nothing to compare the offer against, and the empty
                    // price has already been marked.
                    this.clearFieldError(offerPriceInput);
                }
            }
        } else {

            // A hidden offer input never blocks submission and loses any earlier error mark.
            this.clearFieldError(offerPriceInput);
        }

        // shippingCharges check
        if (shippingCharges.isEmpty()) {

            this.markFieldRequired(shippingChargesInput);
            valid = false;

        } else {

            this.clearFieldError(shippingChargesInput);
        }

        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            // 291 and 294 are chooser results; after recreation imageChooserManager is null and is
            // rebuilt from the saved path before the result is passed to it.
            if (requestCode == 291 || requestCode == 294) {

                if (imageChooserManager == null) {
                    createImageChooser();
                }

                imageChooserManager.submit(requestCode, data);

            } else if (requestCode == 5) {
                if (data != null) {
                    variations = (ArrayList<VariationItem>) data.getSerializableExtra("STRING_SELLER_PRODUCT_VARIATION_RESULT");
                    updateStockCount();
                } else {
                    AppLogger.debug("Data null for request code:REQUEST_CODE_SELLER_PRODUCT_VARIATIONS");
                }
            } else if (requestCode == 2000) {
                if (data != null) {

                    ArrayList<Image> images = data.getParcelableArrayListExtra("images");

                    for (Image image : images) {
                        String filePath = image.path;
                        Uri simpleUri = Uri.fromFile(new File(image.path));
                        String imagePathStr = new ImageResizer(context).scaleImage(filePath, imageMaxSize, "product_" + Integer.toString(imageCounter++), 90);

                        if (imagePathStr != null) {

                            imageListManager.addImage(imagePathStr, false);
                        }
                    }
                }
            }

        } else {

            // A cancelled or failed result of any request code hides the progress dialog.
            AppLogger.debug("resultCode != RESULT_OK for requestCode: %d", requestCode);
            hideProgress();
        }
    }


    /**
     * Opens a dialog with minimum and maximum day pickers, both limited to 1 through 365 without
     * wrapping and starting from minDeliveryDays and maxDeliveryDays; the confirm and cancel
     * listeners receive the dialog so they can close it.
     */
    final void showDeliveryTimePicker() {

        final Dialog timePicker = new Dialog(context);
        timePicker.setTitle("Shipping Time");
        timePicker.setContentView(R.layout.delivery_time_picker_dialog);

        TextView confirmChoice = (TextView) timePicker.findViewById(R.id.action_set);
        TextView cancelChoice = (TextView) timePicker.findViewById(R.id.action_cancel);

        NumberPicker deliveryTimeMin = (NumberPicker) timePicker.findViewById(R.id.delivery_time_min);
        deliveryTimeMin.setMaxValue(365);
        deliveryTimeMin.setMinValue(1);
        deliveryTimeMin.setValue(minDeliveryDays);
        deliveryTimeMin.setWrapSelectorWheel(false);
        deliveryTimeMin.setOnValueChangedListener(new DeliveryMinDaysListener(this));

        NumberPicker deliveryTimeMax = (NumberPicker) timePicker.findViewById(R.id.delivery_time_max);
        deliveryTimeMax.setMaxValue(365);
        deliveryTimeMax.setMinValue(1);
        deliveryTimeMax.setValue(maxDeliveryDays);
        deliveryTimeMax.setWrapSelectorWheel(false);
        deliveryTimeMax.setOnValueChangedListener(new DeliveryMaxDaysListener(this));

        confirmChoice.setOnClickListener(new DeliveryConfirmClickListener(this, timePicker));
        cancelChoice.setOnClickListener(new DialogDismissClickListener2(this, timePicker));

        timePicker.show();
    }

    /**
     * Requests the category tree for this seller with the same timeout, retry and no-cache
     * settings as fetchCatalog.
     */
    private void fetchCategoryTree() {

        showProgress();
        JSONObject params = new JSONObject();
        try {
            params.put("seller_id", sellerId);
            params.put("access_token", "YOUR_ACCESS_TOKEN");
            params.put("timestamp", String.valueOf(DateFormat.format("ddMMyyyyThhmmss", new Date()).toString()));

            com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/category_tree", params,
                    new CategoriesResponseListener2(this),
                    new CategoriesErrorListener2(this));
            jsonRequest.setRetryPolicy(
                    new DefaultRetryPolicy(
                            30000,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                    )
            );
            jsonRequest.setShouldCache(false);

            BaseApplication.getInstance().getRequestQueue().add(jsonRequest);

        } catch (JSONException e) {

            hideProgress();
            AppLogger.error(e, e.getMessage());
            showUploadError();
        }
    }

    /**
     * Builds the top-level category dialog but does not show it; the dialog is attached to
     * categoryLayout so a tap opens it. Category names are copied once here, so categories must
     * already be filled.
     */
    final void showCategorySelector() {

        showProgress();

        CharSequence[] categoryList = new CharSequence[categories.size()];
        for (int index = 0; index < categories.size(); index++) {
            categoryList[index] = categories.get(index).name;
        }

        MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.title_category_selector)
                .items(categoryList)
                .itemsCallback(new CategorySelectListener3(this))
                .build();

        categoryLayout.setOnClickListener(new ShowDialogClickListener2(this, dialog));
    }

    /**
     * Shows subcategory names in list order; the listener is given the same list so a chosen index
     * maps back to its SubCategory.
     */
    void showSubCategorySelector(final List<SubCategory> subCategories) {

        CharSequence[] subCategoryList = new CharSequence[subCategories.size()];
        for (int index = 0; index < subCategories.size(); index++) {
            subCategoryList[index] = subCategories.get(index).name;
        }

        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.title_sub_category_selector)
                .items(subCategoryList)
                .itemsCallback(new SubCategorySelectListener3(this, subCategories))
                .show();
    }

    /**
     * Same pattern one level down: the index chosen in the dialog maps back into subSubCategories.
     */
    void showSubSubCategorySelector(final List<SubSubCategory> subSubCategories) {

        CharSequence[] subSubCategoryList = new CharSequence[subSubCategories.size()];
        for (int index = 0; index < subSubCategories.size(); index++) {
            subSubCategoryList[index] = subSubCategories.get(index).name;
        }

        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.title_sub_sub_category_selector)
                .items(subSubCategoryList)
                .itemsCallback(new SubSubCategorySelectListener3(this, subSubCategories))
                .show();
    }

    /**
     * Rebuilds a camera chooser with the stored request code, and reinitialize passes it the path
     * kept from the earlier choose call.
     */
    private void createImageChooser() {

        imageChooserManager = new com.kbeanie.imagechooser.api.ImageChooserManager(this, chooserRequestCode, true);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(pendingImagePath);
    }


    /**
     * Asks whether to drop the edits; ExitConfirmCallback handles the two buttons.
     */
    public void confirmDiscardChanges() {

        new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .callback(new ExitConfirmCallback(this))
                .content("Cancel changes to Catalog?")
                .positiveText("Yes, cancel")
                .negativeText("Save")
                .show();
    }


    /**
     * Compares every input against the loaded catalogue and returns false on the first difference.
     * Values are compared as text, so an offer price loaded as empty matches an empty offer field.
     */
    public boolean isUnchanged() {

        if (sellerShopItem == null) {
            return true;
        }

        String savedName = sellerShopItem.name;
        String savedPrice = sellerShopItem.price;
        String savedOfferPrice = sellerShopItem.offerPrice;
        String savedDescription = sellerShopItem.description;
        String savedDeliveryCharges = sellerShopItem.deliveryCharges;
        boolean savedVariation = sellerShopItem.hasVariations;
        List<Variation> variationList = new ArrayList<>();
        String savedQuantity = Integer.toString(sellerShopItem.quantity);

        boolean savedValidState = sellerShopItem.valid;
        String savedShippingTime = sellerShopItem.shippingTime;
        // Built in the same format as the label set in fillForm, so an untouched category compares
        // equal.
        String savedCategory = sellerShopItem.categoryName +
                " > " +
                sellerShopItem.subCategoryName +
                " > " +
                sellerShopItem.subSubCategoryName;
        for (int index = 0; index < sellerShopItem.variations.size(); index++) {
            variationList.add(Variation.create(sellerShopItem.variations.get(index).name(), sellerShopItem.variations.get(index).quantity()));
        }

        if (catalogNameInput.getText().toString().equals(savedName) &&
                priceInput.getText().toString().equals(savedPrice) &&
                offerPriceInput.getText().toString().equals(savedOfferPrice) &&
                descriptionInput.getText().toString().equals(savedDescription) &&
                deliveryTimeText.getText().toString().equals(savedShippingTime) &&
                shippingChargesInput.getText().toString().equals(savedDeliveryCharges) &&
                categoryInstructionText.getText().toString().equals(savedCategory) &&
                !imageListManager.changed &&
                savedValidState == publishShopSwitch.isChecked()) {

            // Turning variations on or off counts as a change on its own.
            if (savedVariation != variationSwitch.isChecked()) {
                return false;
            }

            // Without variations only the plain quantity matters; with them, the lists must match
            // in length and in name and quantity at each index, so reordering counts as a change.
            if (!savedVariation) {
                if (!quantityInput.getText().toString().equals(savedQuantity)) {
                    return false;
                }
            }else {
                if (variationList.size() != variations.size()) {
                    return false;
                }
                int numberOfMatches = 0;
                for (int index = 0; index < variationList.size(); index++) {
                    if (variationList.get(index).name().equals(variations.get(index).name) == true &&
                            variationList.get(index).quantity() == Integer.parseInt(variations.get(index).quantity)) {
                        numberOfMatches++;
                    }
                }
                if (numberOfMatches != variationList.size()) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    // Shows a progress dialog to block user from entering any inputs
    private void showProgress() {

        // A single dialog is reused across calls and shown only if hidden, so overlapping requests
        // do not stack dialogs; onStop drops it, and the next call builds a new one.
        if (progressDialog == null) {

            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Hides the progress dialog only when one exists and is showing.
     */
    final void hideProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Layout animation stuff for toggleable Optional Section of form
     */

    private void attachLayoutListener() {

        // Registered on the view tree so ContainerMeasureListener runs before toggleLayout is
        // drawn.
        toggleLayout.getViewTreeObserver().addOnPreDrawListener(new ContainerMeasureListener(this));
    }

    /**
     * Makes the section visible and animates its height from 0 to collapsedHeight; the animate
     * flag is passed to the animator listener.
     */
    void expandOptionalDetails(boolean animate) {

        updateOptionalHeader(true);
        toggleLayout.setVisibility(View.VISIBLE);

        ValueAnimator slideAnimator = createHeightAnimator(0, collapsedHeight);
        slideAnimator.addListener(new CollapseAnimatorListener(this, animate));
        slideAnimator.start();
    }

    final void collapseOptionalDetails() {

        updateOptionalHeader(false);

        // The current height is recorded before shrinking so the next expand grows back to it.
        collapsedHeight = toggleLayout.getHeight();
        ValueAnimator slideAnimator = createHeightAnimator(collapsedHeight, 0);
        slideAnimator.addListener(new OptionalSectionHideListener(this));
        slideAnimator.start();
    }

    void updateOptionalHeader(boolean isExpanded) {

        String newHeaderText = isExpanded ?
                getString(R.string.optional_details_collapse) :
                getString(R.string.optional_details_expand);

        // The header switches between its collapse and expand strings, shown in upper case.
        optionalHeaderText.setText(newHeaderText.toUpperCase());
    }

    private ValueAnimator createHeightAnimator(int start, int end) {

        // Integer heights from start to end reach HeightAnimatorUpdateListener2 on each animation
        // frame.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new HeightAnimatorUpdateListener2(this));

        return animator;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar up arrow takes the same path as the back key, including the
            // unsaved-changes check.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {

        // The result is set before any dialog appears, so it is in place however the activity ends
        // up closing.
        finishWithResult(); // set result data

        if (skipUnsavedCheck) {

            super.onBackPressed();

        } else {

            if (!isUnchanged()) {

                confirmDiscardChanges();

            } else {

                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
        // Dismissed and cleared when the activity stops so the dialog does not outlive its window;
        // showProgress creates a new one when next needed.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file path across recreation; onCreate reads it back under the same key.
        outState.putString("CAMERA_FILE_PATH", pendingImagePath);
    }

    @Override
    public void onDestroy() {

        AppHelper.hideKeyboard(activity);
        mixpanel.flush();
        // Marks the activity as destroyed and hides any progress dialog before the superclass
        // tears it down.
        isDestroyed = true;
        hideProgress();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views inflated in this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Appends the required-field message to the field's label and colours the label.
     */
    private void markFieldRequired(MaterialEditText editText) {

        setFieldError(editText, R.string.required_field_error);
        editText.setFloatingLabelText(getFieldLabel(editText) + getString(R.string.required_field_error));
        editText.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
    }

    private void setFieldError(MaterialEditText editText, int errorMessageId) {

        // getFieldLabel strips any earlier message first, so validating again replaces the message
        // instead of appending a second one.
        editText.setFloatingLabelText(getFieldLabel(editText) + getString(errorMessageId));
        editText.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
    }

    void clearFieldError(MaterialEditText editText) {

        // Restores the plain label in white.
        editText.setFloatingLabelText(getFieldLabel(editText));
        editText.setFloatingLabelTextColor(Color.WHITE);
    }

    /**
     * Recovers the plain label by cutting just before the first hyphen, so "Price - Required"
     * gives "Price". The label itself must contain no hyphen, and each appended message must start
     * with a space and a hyphen for this cut to work.
     */
    private String getFieldLabel(MaterialEditText editText) {

        String text = (String) editText.getFloatingLabelText();

        if (text.contains("-")) {

            return text.substring(0, text.indexOf('-') - 1);

        } else {

            return text;
        }
    }
}
