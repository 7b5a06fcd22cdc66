/*
 * Collects the images and details of a new catalogue, hands the upload to a background service and
 * opens the inventory screen. Images come from the camera through the image chooser or from a
 * gallery multi-picker; they are scaled and kept in imageManager, whose list also backs the
 * horizontal image row. On open, the category tree is requested, and onCategoriesLoaded turns the
 * categories list into a picker whose choices lead through the sub-category pickers.
 * submitCatalogue validates the form, builds the body with buildPostParams and passes it, the
 * image list and analytics properties to the service as intent extras. Back asks before discarding
 * a started catalogue unless allowExit is set.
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
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.soldebex.MeeshoUploadService;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.model.Category2;
import com.soldebex.model.SubCategory;
import com.soldebex.model.SubSubCategory;
import com.soldebex.model.VariationItem;
import com.soldebex.ui.FloatingScrollView;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.ImageResizer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.core.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Adds a new catalogue: up to 30 images and the catalogue's details; the upload is handed to MeeshoUploadService.
 */
public class AddCatalogueActivity extends AppCompatActivity implements com.kbeanie.imagechooser.api.ImageChooserListener {

    /**
     * Order matters: openImageSource treats index 0 as the camera and any other index as the
     * gallery.
     */
    final CharSequence[] imageTypeOptions = {"Camera", "Gallery"};
    int maxImageSize = 900; // maximum image size when scaling
    /**
     * Names scaled gallery files in turn, e.g. product_1 then product_2; it starts at 1 with each
     * new instance.
     */
    int productIndex = 1;

    Context context;
    Activity activity;
    AlertDialog.Builder dialogBuilder;
    /**
     * Its images list backs the image row adapter, drives the product counter and goes to the
     * upload service.
     */
    CatalogueImageList imageManager;
    ImageRowAdapter productAdapter;

    MaterialEditText catalogNameInput, priceInput, offerPriceInput, descriptionInput, quantityInput, shippingChargesInput;
    private SwitchCompat offerSwitch, variationSwitch, publishShopSwitch;
    RelativeLayout sizeQuantityLayout;
    private RelativeLayout deliveryTimeLayout, categoryLayout;
    TextView deliveryTimeText, categoryInstructionText;
    private TextView sizeQuantityText, productsCounterText, optionalHeaderText;
    LinearLayout optionalLayout;
    /**
     * Target height for expandOptional; collapseOptional refreshes it from the laid-out height
     * before shrinking to 0.
     */
    int optionalHeight;
    FloatingScrollView scrollView;
    private ProgressDialog progressDialog;

    /**
     * Replaced by the result of the variation screen (request code 5); used instead of quantity
     * when the variation switch is on and the list is not empty.
     */
    ArrayList<VariationItem> variations = new ArrayList<>();
    List<Category2> categories = new ArrayList<>();
    String parentCategoryId = "";
    String categoryName = "";
    String subCategoryId = "";
    String subSubCategoryId = "";
    /**
     * Only this id goes into the request body as category_id; the parent and sub-level ids are not
     * sent.
     */
    String selectedSubCategoryId = "266";
    String selectedSubCategory = "";
    /**
     * Both start at 1 day, the pickers' minimum, and the picker dialog opens on the current
     * values.
     */
    int minDeliveryDays = 1, maxDeliveryDays = 1;
    /**
     * Until it is set, shipping_time is sent as "unknown".
     */
    boolean pendingFlag = false; // delivery time set
    String pendingValue;         // path of the image being chosen
    boolean destroyed = false;
    /**
     * Lets back leave without the discard dialog; submitCatalogue sets it after handing off the
     * upload.
     */
    boolean allowExit = false;

    MixpanelAPI mixpanelApi;
    private SharedPreferences prefs;
    private String sellerId, storeId = "", lastActivity = "";
    private com.kbeanie.imagechooser.api.ImageChooserManager imageChooserManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so a camera result delivered to a recreated activity can
        // reinitialize the chooser with it.
        if (savedInstanceState != null) pendingValue = savedInstanceState.getString("CAMERA_FILE_PATH");
        setContentView(R.layout.inventory_upload_catalogue);

        context = this;
        activity = this;
        mixpanelApi = ((BaseApplication) getApplication()).getMixpanelApi();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sellerId = prefs.getString("SELLER_ID", "");
        storeId = prefs.getString("SELLER_STORE_ID", "");
        // getExtras() is null when the intent has no extras, and lastActivity then stays empty.
        if (getIntent().getExtras() != null) {
            lastActivity = getIntent().getExtras().getString("LAST_ACTIVITY", "");
        }

        imageManager = new CatalogueImageList(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.cardList);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        productAdapter = new ImageRowAdapter(this, imageManager.images);
        productAdapter.setListener(new CatalogImageActionListener(this));
        recyclerView.setAdapter(productAdapter);
        recyclerView.addItemDecoration(new ImageItemDecoration(this));
        recyclerView.addOnItemTouchListener(new CatalogueRecyclerTouchListener(this));

        optionalLayout = (LinearLayout) findViewById(R.id.llToggle);
        // A pre-draw listener runs after layout, when the optional section's size is known.
        optionalLayout.getViewTreeObserver().addOnPreDrawListener(new MeasureOnPreDrawListener(this));

        // camera or gallery as the image source
        dialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        AlertDialog alertDialog = dialogBuilder.create();
        dialogBuilder.setItems(imageTypeOptions, new CatalogueDialogClickListener(this, alertDialog));

        catalogNameInput = (MaterialEditText) findViewById(R.id.catalogName);
        priceInput = (MaterialEditText) findViewById(R.id.prodPrice);
        offerPriceInput = (MaterialEditText) findViewById(R.id.offer_price);
        descriptionInput = (MaterialEditText) findViewById(R.id.catalogDesc);
        quantityInput = (MaterialEditText) findViewById(R.id.input_quantity);
        shippingChargesInput = (MaterialEditText) findViewById(R.id.input_shipping_charges);
        publishShopSwitch = (SwitchCompat) findViewById(R.id.publish_shop);
        variationSwitch = (SwitchCompat) findViewById(R.id.enable_variation_switch);
        offerSwitch = (SwitchCompat) findViewById(R.id.enable_offer_switch);
        sizeQuantityLayout = (RelativeLayout) findViewById(R.id.size_quantity_wrapper);
        sizeQuantityText = (TextView) findViewById(R.id.size_quantity_text);
        deliveryTimeLayout = (RelativeLayout) findViewById(R.id.delivery_time);
        deliveryTimeText = (TextView) findViewById(R.id.delivery_time_text);
        productsCounterText = (TextView) findViewById(R.id.productsCounter);
        categoryLayout = (RelativeLayout) findViewById(R.id.rlCategory);
        categoryInstructionText = (TextView) findViewById(R.id.categoryInstr);
        scrollView = (FloatingScrollView) findViewById(R.id.scroll_view);
        optionalHeaderText = (TextView) findViewById(R.id.tv_optional_header);
        scrollView.attachTo(this, (FrameLayout) findViewById(R.id.root_view));

        optionalHeaderText.setOnClickListener(new CatalogueOptionalDetailsListener(this));
        ((Button) findViewById(R.id.btnSubmit)).setOnClickListener(new CatalogueShareClickListener(this));
        variationSwitch.setOnCheckedChangeListener(new CatalogueVisibilityCheckListener(this));
        offerSwitch.setOnCheckedChangeListener(new CatalogueDescriptionCheckListener(this));
        sizeQuantityLayout.setOnClickListener(new CatalogueVariationClickListener(this));
        deliveryTimeLayout.setOnClickListener(new SubmitClickListener(this));

        // Starts at "0 Products" before any image is added.
        updateProductCounter();
        fetchCategoryTree();
    }

    /**
     * Posts seller id, token and timestamp, without store id, to seller/category_tree behind the
     * blocking dialog. A JSONException hides the dialog and shows the upload failure toast.
     */
    private void fetchCategoryTree() {
        showProgress();
        JSONObject params = new JSONObject();
        try {
            params.put("seller_id", sellerId);
            params.put("access_token", "YOUR_ACCESS_TOKEN");
            params.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/category_tree", params,
                    new CategoryResponseListener(this), new CategoryErrorListener(this));
            // 30-second timeout, no retries and caching off, as for the other JSON requests here.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(jsonRequest);
        } catch (JSONException e) {
            hideProgress();
            AppLogger.error(e, e.getMessage());
            showUploadFailure();
        }
    }

    /**
     * Builds the category picker in list order, so a picked index is a position in categories. The
     * dialog is only built here. The category row gets its click listener only at this point, so
     * tapping it does nothing before the tree loads.
     */
    final void onCategoriesLoaded() {
        CharSequence[] names = new CharSequence[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            names[i] = categories.get(i).name;
        }
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.title_category_selector)
                .items(names)
                .itemsCallback(new CategorySelectListener(this))
                .build();
        categoryLayout.setOnClickListener(new ShowDialogClickListener(this, dialog));
    }

    /**
     * One level down: the dialog is shown at once, and the list itself goes to the listener so the
     * picked index can be mapped back to a SubCategory.
     */
    final void showSubCategoryPicker(List<SubCategory> subCategories) {
        CharSequence[] names = new CharSequence[subCategories.size()];
        for (int i = 0; i < subCategories.size(); i++) {
            names[i] = subCategories.get(i).name;
        }
        new MaterialDialog.Builder(this)
                .title(R.string.title_sub_category_selector)
                .items(names)
                .itemsCallback(new SubCategorySelectListener(this, subCategories))
                .show();
    }

    /**
     * Third level, built the same way as showSubCategoryPicker.
     */
    final void showSubSubCategoryPicker(List<SubSubCategory> subSubCategories) {
        CharSequence[] names = new CharSequence[subSubCategories.size()];
        for (int i = 0; i < subSubCategories.size(); i++) {
            names[i] = subSubCategories.get(i).name;
        }
        new MaterialDialog.Builder(this)
                .title(R.string.title_sub_sub_category_selector)
                .items(names)
                .itemsCallback(new SubSubCategorySelectListener(this, subSubCategories))
                .show();
    }

    /** Camera (0) or gallery (1), as chosen in the image source dialog. */
    final void openImageSource(int which) {
        // Any value other than 0 opens the gallery.
        if (which == 0) {
            imageChooserManager = new com.kbeanie.imagechooser.api.ImageChooserManager(this, 294, true);
            imageChooserManager.setImageChooserListener(this);
            try {
                // Kept in pendingValue, which onSaveInstanceState saves, so a recreated activity
                // can still finish the capture.
                pendingValue = imageChooserManager.choose();
            } catch (Exception e) {
                AppLogger.error(e, e.getMessage());
            }
        } else {
            Intent intent = new Intent(this, AlbumSelectActivity.class);
            // The gallery may return only the room left under 30 images: 12 already added allows
            // 18 more, and 30 allows 0.
            intent.putExtra("limit", 30 - imageManager.images.size());
            startActivityForResult(intent, 2000);
        }
    }

    @Override
    public void onImageChosen(com.kbeanie.imagechooser.api.ChosenImage chosenImage) {
        // Posted to the UI thread so the runnable can update views whatever thread the chooser
        // calls back on.
        runOnUiThread(new ChosenImageRunnable(this, chosenImage));
    }

    @Override
    public void onError(String message) {
        // Chooser errors are only logged; nothing is shown on screen.
        AppLogger.debug("image chooser: %s", message);
    }

    @Override
    public void onImagesChosen(com.kbeanie.imagechooser.api.ChosenImages chosenImages) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, a cancelled picker included, just hides the progress dialog.
        if (resultCode != Activity.RESULT_OK) {
            hideProgress();
            return;
        }
        if (requestCode == 291 || requestCode == 294) {
            // A null manager means the camera branch of openImageSource did not run in this
            // instance, so one is rebuilt from the saved pendingValue.
            if (imageChooserManager == null) {
                imageChooserManager = new com.kbeanie.imagechooser.api.ImageChooserManager(this, requestCode, true);
                imageChooserManager.setImageChooserListener(this);
                imageChooserManager.reinitialize(pendingValue);
            }
            imageChooserManager.submit(requestCode, data);
        } else if (requestCode == 5 && data != null) {
            // The whole list is replaced, not merged, and the stock text is recomputed from it.
            variations = (ArrayList<VariationItem>) data.getSerializableExtra("STRING_SELLER_PRODUCT_VARIATION_RESULT");
            updateStockCount();
        } else if (requestCode == 2000 && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            for (Image image : images) {
                // Each image is scaled to at most maxImageSize and named from productIndex, which
                // advances even when scaling fails; a null path is skipped.
                String path = new ImageResizer(context).scaleImage(image.path, maxImageSize, "product_" + Integer.toString(productIndex++), 90);
                if (path != null) {
                    imageManager.addImage(path);
                }
            }
        }
    }

    /**
     * 0 and 3 give "0 Products" and "3 Products"; only 1 gives the singular "1 Product".
     */
    final void updateProductCounter() {
        int count = imageManager.images.size();
        productsCounterText.setText(count + (count == 1 ? " Product" : " Products"));
    }

    /**
     * Sums the variation quantities, e.g. 2 and 3 show "5 in stock". A null list or a non-numeric
     * quantity leaves the previous text.
     */
    private void updateStockCount() {
        if (variations == null) return;
        int total = 0;
        try {
            for (VariationItem variation : variations) {
                total += Integer.parseInt(variation.quantity);
            }
        } catch (NumberFormatException e) {
            AppLogger.error(e, e.getMessage());
            return;
        }
        sizeQuantityText.setText(Integer.toString(total) + " in stock");
    }

    /**
     * Both pickers span 1 to 365 days and open at the saved minimum and maximum; wrapping is off,
     * so 365 does not roll over to 1. Changes go to the min and max listeners, and Set and Cancel
     * each receive the dialog.
     */
    final void showDeliveryTimePicker() {
        final Dialog timePicker = new Dialog(context);
        timePicker.setTitle("Shipping Time");
        timePicker.setContentView(R.layout.delivery_time_picker_dialog);

        NumberPicker minPicker = (NumberPicker) timePicker.findViewById(R.id.delivery_time_min);
        minPicker.setMaxValue(365);
        minPicker.setMinValue(1);
        minPicker.setValue(minDeliveryDays);
        minPicker.setWrapSelectorWheel(false);
        minPicker.setOnValueChangedListener(new MinDaysChangeListener(this));

        NumberPicker maxPicker = (NumberPicker) timePicker.findViewById(R.id.delivery_time_max);
        maxPicker.setMaxValue(365);
        maxPicker.setMinValue(1);
        maxPicker.setValue(maxDeliveryDays);
        maxPicker.setWrapSelectorWheel(false);
        maxPicker.setOnValueChangedListener(new MaxDaysChangeListener(this));

        timePicker.findViewById(R.id.action_set).setOnClickListener(new DeliveryTimeConfirmListener(this, timePicker));
        timePicker.findViewById(R.id.action_cancel).setOnClickListener(new DismissDialogClickListener(this, timePicker));
        timePicker.show();
    }

    final void submitCatalogue() {
        // The image check runs only once every field is valid.
        if (!validateInputs()) return;
        if (imageManager.images.isEmpty()) {
            new MaterialDialog.Builder(context).content("Please add an image").positiveText("Close").show();
            return;
        }
        // The analytics properties reuse name and price from the built body; a missing key is only
        // logged.
        JSONObject postParams = buildPostParams();
        JSONObject props = new JSONObject();
        try {
            props.put("No. Of Images Uploaded", imageManager.images.size());
            props.put("Catalogue Name", postParams.getString("name"));
            props.put("Price", postParams.getString("price"));
        } catch (JSONException e) {
            AppLogger.error(e, e.getMessage());
        }
        // The upload runs in the service: images, body, target URL, type and analytics properties
        // travel as extras, so nothing here waits for the network.
        Intent uploadIntent = new Intent(context, MeeshoUploadService.class);
        uploadIntent.putParcelableArrayListExtra("IMAGE_VIEW_MANAGER_LIST", imageManager.images);
        uploadIntent.putExtra("INVENT_POST_PARAMS", postParams.toString());
        uploadIntent.putExtra("INVENT_POST_URL", ApiConfig.apiBaseUrl + "seller/add_catalog");
        uploadIntent.putExtra("INVENT_TYPE", InventoryItemType.CATALOGUE);
        uploadIntent.putExtra("MIXPANEL_PROPS", props.toString());
        startService(uploadIntent);

        // show the inventory while the catalogue uploads
        Intent intent = new Intent(context, InventoryActivity.class);
        intent.putExtra("LAST_ACTIVITY", AddCatalogueActivity.class.getSimpleName());
        intent.putExtra("INVENT_TYPE", InventoryItemType.CATALOGUE);
        intent.putExtra("INVENT_UPLOAD_ONGOING_SNACK", catalogNameInput.getText().toString() + " is being uploaded...");
        intent.putExtra("FROM_HANDHOLDING", getIntent().getBooleanExtra("FROM_HANDHOLDING", false));
        // NEW_TASK with CLEAR_TASK makes the inventory screen the only one in the task, so back
        // from it does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        allowExit = true;
        finish();
    }

    /**
     * valid is "1" when publishing to the shop is on, and offer_price is empty unless the offer
     * field is visible. A blank quantity is sent as "1". With the variation switch on and at least
     * one variation, a variations array replaces quantity: S with 2 and M with 3 become [{name S,
     * quantity 2}, {name M, quantity 3}].
     */
    private JSONObject buildPostParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("valid", publishShopSwitch.isChecked() ? "1" : "0");
            params.put("seller_id", sellerId);
            params.put("store_id", storeId);
            params.put("name", catalogNameInput.getText().toString());
            params.put("price", priceInput.getText().toString());
            params.put("offer_price", offerPriceInput.getVisibility() == View.VISIBLE ? offerPriceInput.getText().toString() : "");
            params.put("delivery_charges", shippingChargesInput.getText().toString());
            params.put("description", descriptionInput.getText().toString());
            params.put("category_id", selectedSubCategoryId);
            // The delivery text is sent only once pendingFlag marks a delivery time as set.
            params.put("shipping_time", pendingFlag ? deliveryTimeText.getText().toString() : "unknown");
            if (!variationSwitch.isChecked() || variations.size() == 0) {
                String quantity = quantityInput.getText().toString();
                params.put("quantity", quantity.isEmpty() ? "1" : quantity);
            } else {
                JSONArray variationArray = new JSONArray();
                for (VariationItem variation : variations) {
                    variationArray.put(new JSONObject().put("name", variation.name).put("quantity", variation.quantity));
                }
                params.put("variations", variationArray);
            }
            params.put("images", new JSONArray()); // filled by the upload service with the uploaded names
            params.put("access_token", "YOUR_ACCESS_TOKEN");
            params.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
        } catch (JSONException e) {
            AppLogger.error(e, e.getMessage());
        }
        return params;
    }

    /**
     * Every field is checked without stopping at the first failure, so all errors show at once.
     * Prices must be non-empty and non-zero, and a visible offer price must also be below the
     * price: price 500 with offer 500 is rejected, while offer 450 passes. Shipping charges need
     * only be non-empty.
     */
    private boolean validateInputs() {
        boolean valid = true;
        String price = priceInput.getText().toString();
        if (catalogNameInput.getText().toString().isEmpty()) {
            markFieldRequired(catalogNameInput);
            valid = false;
        } else {
            clearFieldError(catalogNameInput);
        }
        if (price.isEmpty()) {
            markFieldRequired(priceInput);
            valid = false;
        } else if (Integer.parseInt(price) == 0) {
            setFieldError(priceInput, R.string.inventory_upload_error_zero);
            valid = false;
        } else {
            clearFieldError(priceInput);
        }
        if (offerPriceInput.getVisibility() == View.VISIBLE) {
            String offerPrice = offerPriceInput.getText().toString();
            if (offerPrice.isEmpty()) {
                markFieldRequired(offerPriceInput);
                valid = false;
            } else if (Integer.parseInt(offerPrice) == 0) {
                setFieldError(offerPriceInput, R.string.inventory_upload_error_zero);
                valid = false;
            } else if (!price.isEmpty() && Integer.parseInt(offerPrice) >= Integer.parseInt(price)) {
                setFieldError(offerPriceInput, R.string.offer_price_field_greater_error);
                valid = false;
            } else {
                clearFieldError(offerPriceInput);
            }
        }
        if (shippingChargesInput.getText().toString().isEmpty()) {
            markFieldRequired(shippingChargesInput);
            valid = false;
        } else {
            clearFieldError(shippingChargesInput);
        }
        return valid;
    }

    /**
     * Shows the section and animates its height from 0 up to the stored optionalHeight, with
     * HeightAnimatorListener attached for the animation's lifecycle.
     */
    final void expandOptional() {
        updateOptionalHeader(true);
        optionalLayout.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, optionalHeight);
        animator.addUpdateListener(new HeightAnimatorUpdateListener(this));
        animator.addListener(new HeightAnimatorListener(this));
        animator.start();
    }

    /**
     * Reads the current height first, so a later expand grows back to the same size;
     * OptionalLayoutHideListener is attached in this direction instead of HeightAnimatorListener.
     */
    final void collapseOptional() {
        updateOptionalHeader(false);
        optionalHeight = optionalLayout.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(optionalHeight, 0);
        animator.addUpdateListener(new HeightAnimatorUpdateListener(this));
        animator.addListener(new OptionalLayoutHideListener(this));
        animator.start();
    }

    private void updateOptionalHeader(boolean expanded) {
        String text = getString(expanded ? R.string.optional_details_collapse : R.string.optional_details_expand);
        // Upper-cased in code, whatever the case of the string resources.
        optionalHeaderText.setText(text.toUpperCase());
    }

    /**
     * Created lazily and reused; onStop drops it, so the next call builds a fresh one.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final void showUploadFailure() {
        Toast.makeText(context, "Upload failed. Please make sure you are connected to internet and try again.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Empty means no images, no name and no price; other fields are not checked, so a form
        // with only a description leaves without asking.
        boolean empty = imageManager.images.isEmpty() && catalogNameInput.getText().length() == 0
                && priceInput.getText().length() == 0;
        if (allowExit || empty) {
            super.onBackPressed();
        } else {
            new MaterialDialog.Builder(context)
                    .callback(new DiscardDialogCallback(this))
                    .content("Discard this catalogue?")
                    .positiveText("Discard")
                    .negativeText("Cancel")
                    .show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unlike hideProgress, this also drops the dialog, so showProgress rebuilds it on the next
        // call.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("CAMERA_FILE_PATH", pendingValue);
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard and flushes queued analytics events before teardown.
        AppHelper.hideKeyboard(activity);
        mixpanelApi.flush();
        destroyed = true;
        hideProgress();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void markFieldRequired(MaterialEditText editText) {
        setFieldError(editText, R.string.required_field_error);
    }

    private void setFieldError(MaterialEditText editText, int errorMessageId) {
        // The error label is the plain label followed by the error string, which getFieldLabel
        // strips again.
        editText.setFloatingLabelText(getFieldLabel(editText) + getString(errorMessageId));
        editText.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
    }

    final void clearFieldError(MaterialEditText editText) {
        editText.setFloatingLabelText(getFieldLabel(editText));
        // Clearing restores the plain label and the white label color.
        editText.setFloatingLabelTextColor(Color.WHITE);
    }

    private String getFieldLabel(MaterialEditText editText) {
        String text = editText.getFloatingLabelText().toString();
        // Cuts at one character before the first dash, e.g. "Price - Required" gives "Price"; a
        // label with no dash comes back whole.
        return text.contains("-") ? text.substring(0, text.indexOf('-') - 1) : text;
    }
}
