/*
 * A seller-facing Android screen for creating a product listing. On start it fetches the category
 * tree, wires the form fields and switches to listener objects, and can prefill the form from an
 * existing product chosen for copying. Images come from the camera or a gallery picker and are
 * resized into imageList. On submit it validates the fields, uploads each pending image one
 * request at a time, posts the product as JSON, and then opens a follow-up screen. The field
 * uploadState carries that sequence across the asynchronous Volley callbacks, each of which
 * continues it by calling advanceUpload again.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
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
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.model.Category2;
import com.soldebex.model.Product;
import com.soldebex.model.SubCategory;
import com.soldebex.model.SubSubCategory;
import com.soldebex.model.Variation;
import com.soldebex.model.VariationItem;
import com.soldebex.ui.FloatingScrollView;
import com.soldebex.utils.ImageResizer;
import com.soldebex.utils.ImageViewManager;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Many members are package-visible rather than private so that the separate listener, animator and
 * runnable classes, which each receive this activity, can read and change the form state directly.
 */
public class AddProductActivity extends AppCompatActivity implements com.kbeanie.imagechooser.api.ImageChooserListener {
    /**
     * Holds the stored SELLER_STORE_ID preference, or an empty string when it is absent, and is
     * sent as store_id with product and copy requests.
     */
    private String lastActivityName = "";
    /**
     * Variation rows, each a name and a quantity kept as a String; onActivityResult replaces the
     * whole list with the result of the variation screen (request code 5) and populateFromProduct
     * rebuilds it from a copied product.
     */
    ArrayList<VariationItem> variations = new ArrayList<VariationItem>();
    String nameValue = "";
    String priceValue = "";
    String offerValue = "";
    String descriptionValue = "";
    /**
     * Category id sent with the product. It starts at "266", the same value hasOptionalDetails
     * treats as unchanged, and populateFromProduct overwrites it with the copied product's
     * category.
     */
    String categoryValue = "266";
    BaseApplication application;
    /**
     * Analytics client from the application; it is flushed in onDestroy.
     */
    com.mixpanel.android.mpmetrics.MixpanelAPI metrics;

    /**
     * Static bridges like this one let code outside the class, in the same package, reach private
     * methods without making them visible on the instance.
     */
    static int callSumQuantities(AddProductActivity activity, JSONObject productInfo) {
        return activity.sumQuantities(productInfo);
    }

    /**
     * The imageSource index follows imageOptions: 0 opens the camera and any other index opens the
     * gallery.
     */
    static void callPickImage(AddProductActivity activity, int imageSource) {
        activity.pickImage(imageSource);
    }

    static void callClearFieldError(AddProductActivity activity, MaterialEditText fld) {
        activity.clearFieldError(fld);
    }

    static void callShowSubCategoryPicker(AddProductActivity activity, List subCategories) {
        activity.showSubCategoryPicker(subCategories);
    }

    static void callShowSubSubCategoryPicker(AddProductActivity activity, List subSubCategories) {
        activity.showSubSubCategoryPicker(subSubCategories);
    }

    /**
     * Sets up the screen in a fixed order: the saved camera path is restored first, views are
     * looked up and listeners attached, and loadCategoryTree runs last, so its progress dialog
     * appears over a fully built form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera output path saved by onSaveInstanceState so that a camera result
        // arriving after the activity was recreated can still be processed by createImageChooser.
        if (savedInstanceState != null) imageChooserPath = savedInstanceState.getString("CAMERA_FILE_PATH");
        setContentView(R.layout.inventory_upload_product);
        context = this;
        activity = this;

        imageCallback = this;
        application = (BaseApplication) getApplication();
        metrics = application.getMixpanelApi();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The seller id defaults to an empty string and is used in every request body and in
        // uploaded image names.
        sellerId = prefs.getString("SELLER_ID", "");
        if (prefs.contains("SELLER_STORE_ID")) {
            lastActivityName = prefs.getString("SELLER_STORE_ID", "");
        }
        copyProductButton = (LinearLayout)findViewById(R.id.copy_product_btn);
        boolean allowCopy = false;
        // Extras are optional; without them copying stays disabled and lastActivity stays null.
        Bundle inputExtras = this.getIntent().getExtras();
        if (inputExtras != null) {
            allowCopy = inputExtras.getBoolean("SELLER_ENABLE_COPY_PRODUCT", false);
            lastActivity = inputExtras.getString("LAST_ACTIVITY","");
        }
        // The copy button is shown only when the caller passes SELLER_ENABLE_COPY_PRODUCT as true.
        if (allowCopy) {
            copyProductButton.setVisibility(View.VISIBLE);
            copyProductButton.setOnClickListener(new ProductCopyClickListener(this));
        } else {
            copyProductButton.setVisibility(View.GONE);
        }

        // imageList owns the list of images, and the adapter below is handed that same list, so
        // changes through imageList are what the horizontal image strip shows.
        imageList = new ProductImageList(this);
        optionalLayout = (LinearLayout) findViewById(R.id.llToggle);
        RecyclerView cardList = (RecyclerView) findViewById(R.id.cardList);

        // The strip scrolls sideways; fixed size lets the RecyclerView skip re-measuring itself
        // when its items change.
        cardList.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cardList.setLayoutManager(mLayoutManager);
        imageAdapter = new ProductImageAdapter(this, imageList.images);
        imageAdapter.setImageActionListener(new ProductImageActionListener(this));
        cardList.setAdapter(imageAdapter);
        cardList.addItemDecoration(new ProductImageItemDecoration(this));
        // The touch listener is attached to the image strip so its gestures can be handled apart
        // from the outer scroll view.
        cardList.addOnItemTouchListener(new InterceptTouchListener(this));

        // Registers a pre-draw listener on the optional-details section; it runs before that
        // section is first drawn, which is when its measured height is available.
        attachOptionalToggle();

        // Image picker dialog builder
        shopDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        AlertDialog shopDialog = shopDialogBuilder.create();
        // The dialog created just above is passed to the listener together with the
        // "Camera"/"Gallery" choices.
        shopDialogBuilder.setItems(imageOptions, new AlertDialogClickListener(this, shopDialog));

        scrollView = (FloatingScrollView) findViewById(R.id.scroll_view);
        nameInput = (MaterialEditText) findViewById(R.id.prodName);
        priceInput = (MaterialEditText) findViewById(R.id.prodPrice);
        offerPriceInput = (MaterialEditText) findViewById(R.id.offer_price);
        descriptionInput = (MaterialEditText) findViewById(R.id.prodDesc);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        quantityInput = (MaterialEditText) findViewById(R.id.input_quantity);
        publishSwitch=(SwitchCompat)findViewById(R.id.publish_shop);
        variationSwitch = (SwitchCompat) findViewById(R.id.enable_variation_switch);
        offerSwitch = (SwitchCompat) findViewById(R.id.enable_offer_switch);
        sizeQuantityLayout = (RelativeLayout) findViewById(R.id.size_quantity_wrapper);
        sizeQuantityText = (TextView) findViewById(R.id.size_quantity_text);
        deliveryTimeLayout = (RelativeLayout) findViewById(R.id.delivery_time);
        deliveryTimeText = (TextView) findViewById(R.id.delivery_time_text);
        shippingCharges = (MaterialEditText) findViewById(R.id.shippingCharges);
        categoryLayout = (RelativeLayout) findViewById(R.id.rlCategory);
        categoryText = (TextView) findViewById(R.id.categoryInstr);
        optionalHeaderText = (TextView) findViewById(R.id.tv_optional_header);
        FrameLayout rootView = (FrameLayout) findViewById(R.id.root_view);
        // The floating scroll view is bound to this activity and to the root frame layout it draws
        // into.
        scrollView.attachTo(this, rootView);

        // Submit, header toggle, both switches, the stock row and the delivery-time row each get
        // their own listener object that receives this activity.
        submitButton.setOnClickListener(new UploadClickListener(this));
        optionalHeaderText.setOnClickListener(new OptionalDetailsToggleListener(this));
        variationSwitch.setOnCheckedChangeListener(new SwitchVisibilityListener(this));
        offerSwitch.setOnCheckedChangeListener(new TextVisibilityListener(this));
        sizeQuantityLayout.setOnClickListener(new ProductVariationClickListener(this));
        deliveryTimeLayout.setOnClickListener(new ProductSubmitClickListener(this));

        // The category request runs on every creation of the screen, since categories is not saved
        // across recreation.
        loadCategoryTree();
    }

    /**
     * Submit Product
     */

    void submitProduct() {
        // Entry point for the submit button: fields are validated first, then at least one image
        // is required, and only then does the upload sequence start, so a failed check never shows
        // the progress dialog.
        if (!validateInputs()) {
            return;
        }

        boolean hasImages = imageList.images.size() > 0;
        if (!hasImages) {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(context).content("Please add an image").positiveText("Close").show();
            return;
        }

        advanceUpload();
    }

    /**
     * Runs one step of the upload sequence according to uploadState. When no image is pending it
     * sets IMAGES_UPLOADED and calls itself at once, so the product post can follow in the same
     * call. It sets no other state itself; IMAGE_UPLOADING and PRODUCT_UPLOADED have to be set on
     * uploadState before a later call reaches those cases.
     */
    final void advanceUpload() {
        switch (uploadState) {
            // First step: show the progress dialog, then upload the first pending image, or skip
            // straight to the product post when none is pending.
            case NOT_STARTED: {
                showProgress();
                ImageViewManager imageManager = findPendingImage();
                if (imageManager != null) {
                    uploadProductImage(imageManager);
                } else {
                    // Example: with no pending images the state becomes IMAGES_UPLOADED and the
                    // recursive call reaches uploadProduct without returning first.
                    uploadState = ProductUploadState.IMAGES_UPLOADED;
                    advanceUpload();
                }
            }
            break;
            // Same search as the first step, but without showing the progress dialog again; each
            // call sends at most one image, so images go up one after another.
            case IMAGE_UPLOADING: {
                ImageViewManager imageManager = findPendingImage();
                if (imageManager != null) {
                    uploadProductImage(imageManager);
                } else {
                    uploadState = ProductUploadState.IMAGES_UPLOADED;
                    advanceUpload();
                }
            }
            break;
            // All images are handled, so the product JSON can be posted; it includes only images
            // whose isLocal flag is true.
            case IMAGES_UPLOADED: {
                uploadProduct();
            }
            break;
            // Final step: leaves this screen and finishes it so that Back does not return to the
            // submitted form.
            case PRODUCT_UPLOADED: {
                Bundle dataForSuccess = getIntent().getExtras();
                Intent intent;
                // Callers that start this screen with FROM_HANDHOLDING set to true go to the
                // inventory list; all others go to the success screen with the new product id.
                if (dataForSuccess != null && dataForSuccess.getBoolean("FROM_HANDHOLDING")) {
                    intent = new Intent(context, InventoryActivity.class);
                    intent.putExtra("FROM_HANDHOLDING", true);
                } else {
                    intent = new Intent(context, AddProductSuccessActivity.class);
                    intent.putExtra("INTENT_EXTRA_SELLER_PRODUCT_ID", sellerProductId) ;
                }
                intent.putExtra("LAST_ACTIVITY", lastActivity);
                startActivity(intent);
                finish();
            }
            break;
        }
    }

    /**
     * Returns the first image whose isLocal flag is false, or null when every image has it set.
     * The next call finds a different image only if that flag is changed after an upload.
     */
    private ImageViewManager findPendingImage() {
        for (int i = 0; i < imageList.images.size(); i++) {
            if (!imageList.images.get(i).isLocal) {
                return imageList.images.get(i);
            }
        }
        return null;
    }

    /**
     * Sends one image as base64 JPEG to the image upload endpoint; the response listener gets the
     * same ImageViewManager so the result can be tied to that image.
     */
    private void uploadProductImage(ImageViewManager imageManager) {
        // A null manager or path shows a generic toast and sends nothing, so the sequence stops
        // here.
        if (imageManager == null || imageManager.url == null) {
            timber.log.Timber.d("uploadProductImage imageManager null");
            Toast.makeText(context, "Unknown error. Please try again", Toast.LENGTH_LONG).show();
            return;
        }
        // Example: seller id "42" and a counter of 1 give "seller_42_product1.jpg"; the
        // post-increment makes the next image "product2", so names stay distinct within one
        // screen.
        String imageName = "seller_" + sellerId + "_product" + Integer.toString(imageUploadCount++)+".jpg";
        // The file at url is decoded, re-encoded as JPEG at quality 90, and base64-encoded;
        // Base64.DEFAULT also breaks the text into lines.
        Bitmap bitmap = BitmapFactory.decodeFile(imageManager.url);
        ByteArrayOutputStream iStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, iStream);
        String base64String = Base64.encodeToString(iStream.toByteArray(), Base64.DEFAULT);
        String uploadURL = ApiConfig.imageUploadUrl;
        // Method 1 is Volley's POST constant.
        com.android.volley.toolbox.StringRequest smr = new MultipartRequest(this, 1, uploadURL,
                new ImageUploadResponseListener(this, imageManager), new ProductErrorListener(this),
                base64String, imageName);
        // The long 300000 ms (five minute) timeout allows for slow image uploads; 0 retries means
        // a timeout fails at once instead of sending the image again.
        smr.setRetryPolicy(new DefaultRetryPolicy(300000, 0, 1f));
        smr.setShouldCache(false);
        // add the request object to the queue to be executed
        BaseApplication.getInstance().getRequestQueue().add(smr);
    }

    /**
     * Builds the product JSON from the form fields and image list and posts it to
     * seller/add_product; the response listener gets the same JSON.
     */
    private void uploadProduct() {
        JSONObject productInfo = new JSONObject();
        try {

            // The publish switch maps to valid as "1" when checked and "0" otherwise.
            String status = publishSwitch.isChecked() ? "1" : "0";

            // basic variables
            productInfo.put("seller_id", sellerId);
            // store_id carries the SELLER_STORE_ID value read in onCreate.
            productInfo.put("store_id", lastActivityName);
            productInfo.put("valid", status);
            productInfo.put("enable_default_reselling", "0");

            productInfo.put("category_id", categoryValue);
            productInfo.put("name", nameInput.getText().toString());
            productInfo.put("price", priceInput.getText().toString());
            productInfo.put("offer_price", offerPriceInput.getText().toString());
            productInfo.put("description", descriptionInput.getText().toString());

            // Variations are sent only when the switch is on and the list is not empty; otherwise
            // a single quantity is sent. sumQuantities reads the same two shapes.
            if (variationSwitch.isChecked() && variations.size() != 0) {
                // variation array
                JSONArray variationArray = new JSONArray();
                JSONObject vObject;
                for (int i = 0; i < variations.size(); i++) {
                    vObject = new JSONObject();
                    vObject.put("name", variations.get(i).name);
                    vObject.put("quantity", variations.get(i).quantity);
                    variationArray.put(vObject);
                }
                productInfo.put("variations", variationArray);
            } else {
                // An empty quantity field is sent as "1", the value hasOptionalDetails treats as
                // the default.
                String qty = quantityInput.getText().toString().equals("") ? "1" : quantityInput.getText().toString();
                productInfo.put("quantity", qty);
            }

            productInfo.put("shipping_charges", shippingCharges.getText().toString());
            // While the delivery text still starts with "Set" no time was chosen, and the server
            // gets "unknown", the value hasOptionalDetails also treats as unset.
            String shipping_time = deliveryTimeText.getText().toString().startsWith("Set") ? "unknown" : deliveryTimeText.getText().toString();
            productInfo.put("shipping_time", shipping_time);

            JSONArray imagesArray = new JSONArray();
            String imagePart;
            // Only images with isLocal set contribute, and it is their localPath that is sent;
            // images without the flag are left out.
            for (int image_idx=0; image_idx < imageList.images.size(); image_idx++) {
                if (imageList.images.get(image_idx).isLocal) {
                    imagePart = imageList.images.get(image_idx).localPath;
                    imagesArray.put(imagePart);
                }
            }
            productInfo.put("images",imagesArray);

            productInfo.put("access_token","YOUR_ACCESS_TOKEN");
            // In DateFormat's pattern, d, M, y, h, m and s stand for day, month, year, 12-hour
            // hour, minute and second.
            productInfo.put("timestamp", DateFormat.format(
                    "ddMMyyyyThhmmss", new Date()).toString());

            // log the request without the access token
            JSONObject loggedInfo = new JSONObject(productInfo.toString());
            loggedInfo.remove("access_token");
            timber.log.Timber.d("uploadProduct %s", loggedInfo);

            com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
                    ApiConfig.apiBaseUrl + "seller/add_product", productInfo,
                    new AddProductResponseListener(this, productInfo), new ProductAddErrorListener(this));

            // 30 second timeout with no retries, the same policy as the other JSON requests here.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
            request.setShouldCache(false);
            // add the request object to the queue to be executed
            BaseApplication.getInstance().getRequestQueue().add(request);

        } catch (JSONException e) {
            // A JSON build failure ends the sequence: the progress dialog is hidden and the
            // generic upload error toast is shown.
            hideProgress();
            timber.log.Timber.e(e, e.getMessage());
            showUploadError();
        }
    }

    /**
     * Sums the variation quantities into the "N in stock" label; for example quantities "2" and
     * "4" show "6 in stock".
     */
    private void updateStockCount() {
        // variations can be null here when the variation screen returned no list extra.
        if (variations != null) {
            int total = 0;
            for (int i = 0; i < variations.size(); i++) {
                try {
                    // Quantities are stored as text, so each one is parsed before adding.
                    total += Integer.parseInt(variations.get(i).quantity);
                } catch (NumberFormatException e) {
                    timber.log.Timber.e(e, e.getMessage());
                    // A quantity that is not a whole number stops the count and leaves the
                    // previous label unchanged.
                    return;
                }
            }
            // The label is updated only when every quantity parsed.
            sizeQuantityText.setText(Integer.toString(total) + " in stock");
        }
    }

    /**
     * Shows a dialog with two day pickers for the shipping-time range; the picker listeners and
     * the Set button handler take the values back into this activity.
     */
    final void showDeliveryTimePicker() {
        final Dialog deliveryTimeDialog = new Dialog(context);
        deliveryTimeDialog.setTitle("Shipping Time");
        deliveryTimeDialog.setContentView(R.layout.delivery_time_picker_dialog);

        TextView actionSet = (TextView) deliveryTimeDialog.findViewById(R.id.action_set);
        TextView actionCancel = (TextView) deliveryTimeDialog.findViewById(R.id.action_cancel);

        final NumberPicker minDeliveryTime = (NumberPicker) deliveryTimeDialog.findViewById(R.id.delivery_time_min);
        // Both pickers allow 1 to 365 days and start from the stored values, which begin at 1.
        minDeliveryTime.setMaxValue(365);
        minDeliveryTime.setMinValue(1);
        minDeliveryTime.setValue(minDeliveryDays);
        // Wrapping is off, so scrolling past 365 does not jump back to 1.
        minDeliveryTime.setWrapSelectorWheel(false);
        minDeliveryTime.setOnValueChangedListener(new ProductMinDeliveryPickerListener(this));

        final NumberPicker maxDeliverTime = (NumberPicker)  deliveryTimeDialog.findViewById(R.id.delivery_time_max);
        maxDeliverTime.setMaxValue(365);
        maxDeliverTime.setMinValue(1);
        maxDeliverTime.setValue(maxDeliveryDays);
        maxDeliverTime.setWrapSelectorWheel(false);
        maxDeliverTime.setOnValueChangedListener(new ProductMaxDeliveryPickerListener(this));

        // Set and Cancel each get the dialog so their listeners can close it.
        actionSet.setOnClickListener(new DeliveryTimeConfirmListener2(this, deliveryTimeDialog));
        actionCancel.setOnClickListener(new DialogDismissClickListener(this, deliveryTimeDialog));

        deliveryTimeDialog.show();
    }

    /**
     * Requests the seller's category tree; CategoriesResponseListener receives the result and
     * CategoriesErrorListener handles failure.
     */
    private void loadCategoryTree() {
        // The progress dialog stays up until a listener hides it, which blocks the form while
        // categories load.
        showProgress();
        JSONObject categoryRequestObject = new JSONObject();
        try {
            categoryRequestObject.put("seller_id", sellerId);
            categoryRequestObject.put("access_token","YOUR_ACCESS_TOKEN");
            categoryRequestObject.put("timestamp", android.text.format.DateFormat.format(
                    "ddMMyyyyThhmmss", new Date()).toString());

            // Posts seller id, token and timestamp to seller/category_tree.
            com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
                    ApiConfig.apiBaseUrl+"seller/category_tree",
                    categoryRequestObject, new CategoriesResponseListener(this),
                    new CategoriesErrorListener(this));

            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
            request.setShouldCache(false);
            // add the request object to the queue to be executed
            BaseApplication.getInstance().getRequestQueue().add(request);

        } catch (JSONException e) {
            hideProgress();
            timber.log.Timber.e(e, e.getMessage());
            showUploadError();
        }
    }

    /**
     * Builds the top-level category dialog from categories and makes the category row open it; the
     * dialog is not shown here, only on a tap.
     */
    final void showCategoryPicker() {
        showProgress();
        CharSequence[] catItems = new CharSequence[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            catItems[i] = categories.get(i).name;
        }
        MaterialDialog categoryDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.title_category_selector)
                .items(catItems)
                .itemsCallback(new CategorySelectListener2(this))
                .build();
        // Attaching the prebuilt dialog to the row means each tap reuses the same item list built
        // from categories at this moment.
        categoryLayout.setOnClickListener(new MaterialDialogShowListener(this, categoryDialog));
    }

    /**
     * Shows the second-level list; its select listener gets the same list so the tapped index can
     * be mapped back to a SubCategory.
     */
    private void showSubCategoryPicker(final List<SubCategory> previousSubCategories) {
        CharSequence[] subCatItems = new CharSequence[previousSubCategories.size()];
        for (int i = 0; i < previousSubCategories.size(); i++) {
            subCatItems[i] = previousSubCategories.get(i).name;
        }

        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.title_sub_category_selector)
                .items(subCatItems)
                .itemsCallback(new SubCategorySelectListener2(this, previousSubCategories))
                .show();
    }

    /**
     * Third-level list, built the same way as the sub-category list.
     */
    private void showSubSubCategoryPicker(final List<SubSubCategory> subSubCategoryList) {
        CharSequence[] subSubCatItems = new CharSequence[subSubCategoryList.size()];
        for (int i = 0; i < subSubCategoryList.size(); i++) {
            subSubCatItems[i] = subSubCategoryList.get(i).name;
        }

        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.title_sub_sub_category_selector)
                .items(subSubCatItems)
                .itemsCallback(new SubSubCategorySelectListener2(this, subSubCategoryList))
                .show();
    }

    /**
     * Image Picker Logic
     */

    public final CharSequence[] imageOptions = {"Camera", "Gallery"};

    /**
     * Starts image capture or selection; the result comes back through onActivityResult.
     */
    private void pickImage(int imageSource) {
        // Records "Camera" or "Gallery" in extraParams under "Image type".
        extraParams.put("Image type",imageOptions[imageSource]);

        // pick camera image if requested
        if (imageSource == 0) {
            // 294 is one of the two request codes onActivityResult passes to the image chooser
            // rather than handling itself.
            imageChooserRequestCode = 294;
            imageChooser = new com.kbeanie.imagechooser.api.ImageChooserManager(this.activity, imageChooserRequestCode, true);
            imageChooser.setImageChooserListener(imageCallback);
            try {
                // choose() returns the file path the camera will write to; it is kept so
                // onSaveInstanceState can save it. Any exception is only printed, leaving no
                // picker open.
                imageChooserPath = imageChooser.choose();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { // pick from gallery
            Intent intent = new Intent(this, AlbumSelectActivity.class);
            // Caps the gallery selection so the total stays at four: with one image already added,
            // at most three more can be picked. Results come back under request code 2000.
            intent.putExtra("limit", 4 - imageList.images.size());
            startActivityForResult(intent, 2000);
        }
    }

    /**
     * Totals the stock in a built product JSON, either across the variations array or from the
     * single quantity. Example: variations with quantities "3" and "5" give 8. Both shapes must
     * hold the quantities as strings, which is how uploadProduct writes the single quantity.
     */
    private int sumQuantities(JSONObject productInfo) {
        int qty = 0;
        try {
            if (productInfo.has("variations")) {
                JSONArray variations = productInfo.getJSONArray("variations");
                for (int i = 0; i < variations.length(); i++) {
                    qty += Integer.parseInt((String) ((JSONObject) variations.get(i)).get("quantity"));
                }
            } else {
                qty = Integer.parseInt((String) productInfo.get("quantity"));
            }
        } catch (JSONException e) {
            timber.log.Timber.e(e, e.getMessage());
        }
        // On a JSONException the running total is returned as it stands, which is 0 when nothing
        // was read yet.
        return qty;
    }

    /**
     * Current shipping-time range in days, used as the picker start values; both begin at 1.
     */
    int minDeliveryDays = 1, maxDeliveryDays = 1;
    private MaterialEditText nameInput,descriptionInput;
    FloatingScrollView scrollView;
    MaterialEditText priceInput;
    MaterialEditText offerPriceInput;
    MaterialEditText quantityInput;
    private MaterialEditText shippingCharges;

    RelativeLayout sizeQuantityLayout;
    private RelativeLayout deliveryTimeLayout;
    private RelativeLayout categoryLayout;
    private TextView sizeQuantityText;
    TextView deliveryTimeText;
    TextView categoryText;
    private Button submitButton;
    private TextView optionalHeaderText;

    private SwitchCompat publishSwitch;
    SwitchCompat variationSwitch;
    private SwitchCompat offerSwitch;

    private final boolean allowCopy = false;
    private LinearLayout copyProductButton;
    private String lastActivity;

    private ProgressDialog progressDialog;
    Context context;
    Activity activity;
    AlertDialog.Builder shopDialogBuilder;
    private com.kbeanie.imagechooser.api.ImageChooserListener imageCallback;
    SharedPreferences prefs;
    /**
     * Product loaded for copying; populateFromProduct and hasOptionalDetails read it.
     */
    Product sellerProduct; // editable product
    /**
     * Id of the newly created product, passed to the success screen.
     */
    String sellerProductId; // uploaded productId
    ProductImageList imageList;
    ProductImageAdapter imageAdapter;
    private String sellerId;
    // For camera
    private String imageChooserPath;
    private int imageChooserRequestCode;
    private com.kbeanie.imagechooser.api.ImageChooserManager imageChooser;
    /**
     * Key-value data collected while picking images; pickImage adds "Image type".
     */
    Map<String, Object> extraParams = new HashMap<String, Object>();
    boolean destroyed = false;
    /**
     * Longest side, in pixels, that gallery images are scaled to before they are added.
     */
    int maxImageSize = 900;

    // For Optional details
    LinearLayout optionalLayout;
    /**
     * Height the optional section expands to; collapseOptionalDetails stores the current height
     * here before animating to zero.
     */
    int optionalHeight;
    boolean optionalExpanded = false;

    String categoryId;
    String categoryName, subCategoryId, subCategoryName, subSubCategoryId, subSubCategoryName, imagePath;
    boolean deliveryTimeSelected;
    List<Category2> categories = new ArrayList<Category2>();
    String progressLabel = "";

    // upload state code
    ProductUploadState uploadState = ProductUploadState.NOT_STARTED;
    /**
     * Counter used in uploaded image names; it starts at 1 and only goes up.
     */
    private int imageUploadCount = 1;
    /**
     * Counter used in names for resized gallery copies, separate from the upload counter.
     */
    int imageNameCount = 1;
    /**
     * When true, Back leaves at once without the cancel confirmation.
     */
    boolean skipConfirm = false;

    /**
     * Fetches one stored product by id from seller/store/product so the form can be filled from
     * it; the response listener takes it from there.
     */
    private void loadCopiedProduct(final String copyProductId) {
        showProgress();
        JSONObject productInfo = new JSONObject();
        try {
            productInfo.put("seller_id", sellerId);
            productInfo.put("store_id", lastActivityName);
            productInfo.put("product_id", copyProductId);
            productInfo.put("access_token","YOUR_ACCESS_TOKEN");
            productInfo.put("timestamp", android.text.format.DateFormat.format(
                    "ddMMyyyyThhmmss", new Date()).toString());

            com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
                    ApiConfig.apiBaseUrl+"seller/store/product",
                    productInfo, new ProductFetchResponseListener(this),
                    new ProductFetchErrorListener(this));

            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
            request.setShouldCache(false);
            // add the request object to the queue to be executed
            BaseApplication.getInstance().getRequestQueue().add(request);

        } catch (JSONException e) {
            hideProgress();
            timber.log.Timber.e(e, e.getMessage());
            showUploadError();
        }
    }

    /**
     * Fills the form from sellerProduct; it does nothing when no product was loaded.
     */
    final void populateFromProduct() {
        if (sellerProduct == null) {
            timber.log.Timber.d("sellerShopItem null");
            return;
        }
        // The optional section is shown whenever the product differs from the defaults that
        // hasOptionalDetails checks.
        if (hasOptionalDetails()) {
            optionalLayout.setVisibility(View.VISIBLE);
        }
        nameInput.setText(sellerProduct.getName());
        priceInput.setText(sellerProduct.getPrice());
        // The offer switch is turned on only when the product has an offer price; otherwise both
        // are left as they are.
        if (!TextUtils.isEmpty(sellerProduct.getOfferPrice())) {
            offerSwitch.setChecked(true);
            offerPriceInput.setText(sellerProduct.getOfferPrice());
        }

        descriptionInput.setText(sellerProduct.getDescription());

        // variation handling
        variations.clear();
        // With variations, the stock row replaces the quantity field and the list is rebuilt with
        // quantities converted to text; without them, the single quantity fills the field.
        if (sellerProduct.hasVariations()) {
            variationSwitch.setChecked(true);
            sizeQuantityLayout.setVisibility(View.VISIBLE); // show variation layout
            quantityInput.setVisibility(View.GONE); // hide quantity layout

            // The total comes from the product's own quantity, not from adding up the copied
            // variation rows.
            sizeQuantityText.setText(Integer.toString(sellerProduct.getQuantity())+" in stock");

            for (int i = 0; i < sellerProduct.getVariations().size(); i++) {
                variations.add(new VariationItem(sellerProduct.getVariations().get(i).name(),
                        String.valueOf(sellerProduct.getVariations().get(i).quantity())));
            }
        }
        // no variation case
        else {
            variationSwitch.setChecked(false);
            sizeQuantityLayout.setVisibility(View.GONE); // hide variation layout
            quantityInput.setVisibility(View.VISIBLE); // show quantity layout

            quantityInput.setText(Integer.toString(sellerProduct.getQuantity()));
        }

        shippingCharges.setText(sellerProduct.getShippingCharges());
        deliveryTimeText.setText(sellerProduct.getShippingTime());

        // Shows the path as "Category > Sub > SubSub" from the three names.
        categoryText.setText(sellerProduct.getCategoryName() + " > "
                        + sellerProduct.getSubCategoryName() + " > "
                        + sellerProduct.getSubSubCategoryName()
        );

        // The publish switch is always turned on for a copied product, whatever its stored state.
        publishSwitch.setChecked(true);

        // Marks the optional section as expanded so the header toggle collapses next.
        optionalExpanded = true;
        // Only the category id is copied into categoryValue, which is what uploadProduct sends.
        categoryValue = sellerProduct.getCategoryId();
    }

    /**
     * Rebuilds the camera chooser after the activity was recreated, pointing it at the saved
     * output path so the taken photo can still be read.
     */
    private void createImageChooser() {
        imageChooser = new com.kbeanie.imagechooser.api.ImageChooserManager(this, imageChooserRequestCode, true);
        imageChooser.setImageChooserListener(this);
        // reinitialize relies on imageChooserPath, which onCreate restores from the saved state.
        imageChooser.reinitialize(imageChooserPath);
    }

    @Override
    public void onImageChosen(final com.kbeanie.imagechooser.api.ChosenImage image) {
        // The chooser may call back off the main thread, so handling of the chosen image is posted
        // to the UI thread.
        runOnUiThread(new ChosenImageRunnable2(this, image));
    }

    /**
     * Chooser errors are ignored, so a failed capture adds no image and shows no message.
     */
    @Override
    public void onError(String s) {
    }

    /**
     * Multiple-image results from the chooser are not used; the gallery goes through request code
     * 2000 instead.
     */
    @Override
    public void onImagesChosen(com.kbeanie.imagechooser.api.ChosenImages images) {
    }

    /**
     * Sends each result by request code: 291 and 294 go to the image chooser, 5 carries
     * variations, 2000 carries gallery images and 9 carries a product id to copy.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, only logs and hides the
        // progress dialog.
        if (resultCode == RESULT_OK) {
            // Codes other than 291 and 294 are handled here; those two are passed to the image
            // chooser.
            if (requestCode != 291 && requestCode != 294) {
                if (requestCode == 5) {
                    if (data != null) {
                        // Replaces the whole variation list with the returned one, then refreshes
                        // the stock label from it.
                        variations = (ArrayList) data.getSerializableExtra("STRING_SELLER_PRODUCT_VARIATION_RESULT");
                        updateStockCount();
                    } else {
                        timber.log.Timber.d("Data null for request code:REQUEST_CODE_SELLER_PRODUCT_VARIATIONS");
                    }
                } else if (requestCode == 2000 && data != null) {
                    for (Image image : data.<Image>getParcelableArrayListExtra("images")) {
                        String path = image.path;
                        Uri.fromFile(new File(image.path));
                        // Each picked image is scaled to at most 900 pixels at quality 90 under a
                        // new name such as "product_1"; only images that resize successfully are
                        // added.
                        String resizedPath = new ImageResizer(context).scaleImage(path, maxImageSize,
                                "product_" + Integer.toString(imageNameCount++), 90);
                        if (resizedPath != null) {
                            imageList.addImage(resizedPath);
                        }
                    }
                } else if (requestCode == 9) {
                    if (data != null && data.hasExtra("STRING_SELLER_PRODUCT_ID")) {
                        loadCopiedProduct(data.getStringExtra("STRING_SELLER_PRODUCT_ID"));
                    } else {
                        timber.log.Timber.d("Data invalid for request code:REQUEST_SELECT_COPY_PRODUCT_ID");
                    }
                }
            } else {
                // The chooser is missing after the activity was recreated, so it is rebuilt from
                // the saved path before the result is passed to it.
                if (imageChooser == null) {
                    createImageChooser();
                }
                imageChooser.submit(requestCode, data);
            }
        } else {
            // The request code is boxed because Timber takes varargs objects for %d.
            timber.log.Timber.d("resultCode != RESULT_OK for requestCode: %d", Integer.valueOf(requestCode));
            hideProgress();
        }
    }

    /**
     * Asks before leaving a form with content; the callback decides what each answer does.
     */
    private void confirmCancel() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(context).callback(new MaterialDialogCallback(this))
                .content("Cancel Product Upload?")
                .positiveText("Yes, cancel")
                .negativeText("No").show();
    }

    /**
     * Generic network failure toast shared by the upload, category and copy paths.
     */
    final void showUploadError() {
        Toast.makeText(context, "Upload failed. Please make sure you are connected to internet and try again.",
                Toast.LENGTH_LONG).show();
    }

    /**
     * Reports whether the form is untouched; Back uses this to skip the cancel dialog.
     */
    public boolean isFormEmpty() {
        // default values
        String categoryString = context.getResources().getString(R.string.title_product_category);
        String deliveryTimeString = context.getResources().getString(R.string.delivery_time_text);

        boolean imagesEmpty;
        imagesEmpty = !(imageList.images.size() > 0);
        // Untouched means every text field is blank after trimming, variations off, publish on,
        // the category and delivery labels still show their resource defaults, and no images
        // added. Any single change makes the form count as not empty.
        return isBlank(nameInput) &&
                isBlank(priceInput) &&
                isBlank(offerPriceInput) &&
                isBlank(descriptionInput) &&
                isBlank(shippingCharges) &&
                isBlank(quantityInput) &&
                !variationSwitch.isChecked() &&
                publishSwitch.isChecked() &&
                categoryText.getText().toString().equals(categoryString) && // no change in category
                deliveryTimeText.getText().toString().equals(deliveryTimeString) && // no change in delivery time
                imagesEmpty;
    }
    /**
     * Helper Methods
     */

    public boolean isBlank(EditText editText) {
        // Spaces alone count as blank.
        return editText.getText().toString().trim().length() == 0;
    }

    /**
     * The dialog is created lazily and reused; it cannot be dismissed by the user, so only
     * hideProgress or onStop close it.
     */
    private void showProgress() {
        // After onStop sets the field to null, the next call builds a new dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    /**
     * Safe to call when no dialog exists yet.
     */
    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Checks the required fields and marks each one with an error or clears it, so every problem
     * is shown at once rather than stopping at the first. Returns false when any check fails.
     */
    public boolean validateInputs() {
        String fldValue;
        boolean validated = true;
        fldValue = nameInput.getText().toString();
        boolean isNameEmpty = fldValue.isEmpty();
        fldValue = priceInput.getText().toString();
        boolean isPriceEmpty = fldValue.isEmpty();
        descriptionInput.getText().toString();
        quantityInput.getText().toString();

        fldValue = shippingCharges.getText().toString();
        boolean isDeliveryChargesFieldEmpty = fldValue.isEmpty();

        if (isNameEmpty) {
            markFieldRequired(nameInput);
            validated = false;
        } else clearFieldError(nameInput);

        // Price must be non-empty and not zero; for example "0" shows the zero error.
        if (isPriceEmpty) {
            markFieldRequired(priceInput);
            validated = false;
        } else if (Integer.parseInt(priceInput.getText().toString()) == 0){
            markFieldError(priceInput, R.string.inventory_upload_error_zero);
            validated = false;
        } else clearFieldError(priceInput);

        // The offer price is checked only while its field is visible, which the offer switch
        // controls.
        if (offerPriceInput.getVisibility() == View.VISIBLE) {
            fldValue = offerPriceInput.getText().toString();
            boolean isOfferPriceEmpty = fldValue.isEmpty();
            if (isOfferPriceEmpty) {
                markFieldRequired(offerPriceInput);
                validated = false;
            } else if (Integer.parseInt(offerPriceInput.getText().toString()) == 0) {
                markFieldError(offerPriceInput, R.string.inventory_upload_error_zero);
                validated = false;
            } else if (!isPriceEmpty) {
                // The offer must be strictly below the price: price 500 with offer 450 passes,
                // while offer 500 or more shows the "greater" error.
                if (Integer.parseInt(offerPriceInput.getText().toString())
                        >= Integer.parseInt(priceInput.getText().toString())) {
                    markFieldError(offerPriceInput, R.string.offer_price_field_greater_error);
                    validated = false;
                } else clearFieldError(offerPriceInput);
            } else clearFieldError(offerPriceInput);
        } else clearFieldError(offerPriceInput);

        // Shipping charges are required, although any value, zero included, passes.
        if (isDeliveryChargesFieldEmpty) {
            markFieldRequired(shippingCharges);
            validated = false;
        } else clearFieldError(shippingCharges);

        return validated;
    }

    /**
     * The toolbar home button behaves like Back, so it also gets the unsaved-changes check.
     */
    @Override
    public  boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Order matters: skipConfirm bypasses the check first, then a form with content asks to
        // confirm, and an untouched form closes at once.
        if (skipConfirm) {
            super.onBackPressed();
        } else if (!isFormEmpty()) {
            confirmCancel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed and dropped when the screen stops so no window stays attached;
        // showProgress creates a fresh one later.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera file path so a photo taken while the activity was destroyed can
        // still be recovered in onCreate.
        outState.putString("CAMERA_FILE_PATH", imageChooserPath);
    }

    @Override
    public void onDestroy() {
        // Queued analytics events are sent before the screen goes away; destroyed lets delayed
        // callbacks see the activity is gone.
        metrics.flush();
        destroyed = true;
        hideProgress();
        super.onDestroy();
    }

    private void attachOptionalToggle() {
        ViewTreeObserver observer = optionalLayout.getViewTreeObserver();
        // The listener receives this activity so it can measure the optional section once its
        // layout is ready.
        observer.addOnPreDrawListener(new PreDrawMeasureListener(this));
    }

    final void expandOptionalDetails() {
        setOptionalHeader(true);
        optionalLayout.setVisibility(View.VISIBLE);
        // Makes the section visible and animates its height from 0 up to optionalHeight.
        ValueAnimator slideAnimator = createHeightAnimator(0, optionalHeight);
        slideAnimator.addListener(new ImageCollapseAnimatorListener(this));
        slideAnimator.start();
    }

    final void collapseOptionalDetails() {
        setOptionalHeader(false);
        // Stores the current height first so the next expand returns to the same size.
        optionalHeight = optionalLayout.getHeight();
        ValueAnimator collapseAnimator = createHeightAnimator(optionalHeight, 0);
        collapseAnimator.addListener(new CollapseAnimatorListener3(this));
        collapseAnimator.start();
    }

    void setOptionalHeader(boolean collapseTarget) {
        // When expanding, the header shows the collapse label, and when collapsing, the expand
        // label; the text is shown in upper case.
        String messageTextLabel = collapseTarget ? getString(R.string.optional_details_collapse) : getString(R.string.optional_details_expand);
        optionalHeaderText.setText(messageTextLabel.toUpperCase());
    }

    /**
     * Both directions share this animator; the update listener applies each animated value as the
     * section's height.
     */
    private ValueAnimator createHeightAnimator(int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ImageHeightAnimatorListener(this));
        return animator;
    }

    /**
     * Returns true when the copied product has any value other than the screen's defaults: a
     * description, variations, a shipping time other than "unknown", an unpublished state, a
     * category other than "266", or a quantity other than 1. The defaults match what uploadProduct
     * sends for an untouched form.
     */
    private boolean hasOptionalDetails() {
        if (!sellerProduct.getDescription().isEmpty()) return true;
        if (sellerProduct.hasVariations()) return true;
        if (!sellerProduct.getShippingTime().equals("unknown")) return true;
        if (!sellerProduct.isPublished()) return true;
        if (!sellerProduct.getCategoryId().equals("266")) return true;
        if (sellerProduct.getQuantity() != 1) return true;

        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its custom fonts to this
        // screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Required-field errors use the same label-and-colour marking as other errors.
     */
    private void markFieldRequired(MaterialEditText fld) {
        markFieldError(fld, R.string.required_field_error);
    }

    private void markFieldError(MaterialEditText fld, int msgId) {
        // The error text is appended to the clean label, so marking a field again replaces the old
        // message instead of stacking it.
        fld.setFloatingLabelText(getFieldLabel(fld) + getString(msgId));
        fld.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
    }

    /**
     * Restores the clean label and resets the label colour.
     */
    private void clearFieldError(MaterialEditText fld) {
        fld.setFloatingLabelText(getFieldLabel(fld));
        fld.setFloatingLabelTextColor(-1);
    }

    private String getFieldLabel(MaterialEditText fld) {
        String fieldLabel = (String) fld.getFloatingLabelText();
        // Cuts the label just before its first hyphen, dropping the character in front of it; for
        // example "Price - required" becomes "Price". A label with no hyphen is returned whole.
        if (fieldLabel.contains("-")) fieldLabel = fieldLabel.substring(0, fieldLabel.indexOf('-') - 1);
        return fieldLabel;
    }
}
