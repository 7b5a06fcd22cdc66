/*
 * Edits an existing seller product. On start it requests the category tree and the product from
 * the server, then fills the form with the product. The seller can change fields, images,
 * variations, delivery time, category and publish state, and then save. Saving goes through
 * processUploadState: while the list holds an image not yet uploaded it uploads one such image per
 * call, then posts the product JSON, and in the PRODUCT_UPLOADED state it finishes. Network
 * replies, dialogs and animations are handled by separate listener classes that receive this
 * activity, so its package-visible fields and methods are the state they share. isProductUnchanged
 * compares the form with the loaded product and drives both the back-press confirmation and the
 * result sent to the caller.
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
import android.graphics.Color;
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

import timber.log.Timber;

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
 * Acts as the camera chooser's listener, so camera picks come back through onImageChosen, while
 * gallery picks come back through onActivityResult.
 */
public class EditProductActivity extends AppCompatActivity implements com.kbeanie.imagechooser.api.ImageChooserListener
{
    Context context;
    private String sellerId;

    BaseApplication app;
    private SharedPreferences preferences;
    private ProgressDialog progressDialog;
    AlertDialog.Builder dialogBuilder;
    private com.mixpanel.android.mpmetrics.MixpanelAPI tracker;

    private MaterialEditText nameInput;
    private MaterialEditText priceInput;
    MaterialEditText offerPriceInput;
    MaterialEditText descriptionInput;
    private MaterialEditText shippingInput;
    MaterialEditText quantityInput;
    Button submitButton;
    private SwitchCompat publishSwitch;
    private SwitchCompat variationSwitch;
    private SwitchCompat offerSwitch;

    RelativeLayout sizeQuantityWrapper;
    private TextView sizeQuantityText;

    private RelativeLayout categoryWrapper;
    TextView categoryInstruction;
    private RelativeLayout deliveryTimeWrapper;
    TextView deliveryTimeText;

    private TextView optionalHeader;

    ProductImageAdapter adapter;
    ProductImageList2 imageList;

    private String productId;
    String placeholder;

    public final CharSequence[] imageSourceOptions = {"Camera", "Gallery"};
    private String imagePath;
    private int imageRequestSize;
    private com.kbeanie.imagechooser.api.ImageChooserManager imageChooser;
    int maxImageSize = 900;

    private String storeId = "";

    FloatingScrollView scrollView;
    LinearLayout toggleLayout;
    private FrameLayout rootView;

    int expandedHeight;
    Activity activity;

    int deliveryMinDays = 1;        // 1 day minimum delivery time by default
    int deliveryMaxDays = 1;        // 1 day maximum delivery time by default
    ArrayList<VariationItem> variations  = new ArrayList<>();
    Product product;
    List<Category2> categories  = new ArrayList<>();

    String unusedK = "";
    String unusedL = "";
    /**
     * Starts at "266", the same value hasOptionalDetails treats as an unchanged category;
     * populateFields overwrites it with the loaded product's category.
     */
    String categoryId = "266";
    String categoryName, subCategoryName, subSubCategoryName;
    String unusedN = "";

    /**
     * Position in the save sequence that processUploadState switches on; it only moves forward,
     * from NOT_STARTED through image uploads to PRODUCT_UPLOADED.
     */
    UploadState uploadState = UploadState.NOT_STARTED;
    /**
     * Appended to each uploaded file name and incremented on every upload attempt, so uploads in
     * one session get distinct names even after a failure.
     */
    private int imageCounter = 1;
    /**
     * Numbers the scaled copies of gallery images ("product_1", "product_2", ...) so each pick in
     * a session writes a separate file.
     */
    int productImageCounter = 1;
    /**
     * When true, a back press skips the unsaved-changes check and leaves at once.
     */
    boolean allowExit = false;
    boolean destroyed = false;
    /**
     * Collects analytics properties; openImageSource records which image source the seller picked.
     */
    Map<String, Object> analyticsParams = new HashMap<>();
    ProductImageActionListener3 imageItemListener = new ImageItemListenerImpl(this);

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restores the camera output path kept by onSaveInstanceState, so recreateImageChooser can
        // hand it to a rebuilt chooser after the activity is recreated.
        if (savedInstanceState != null) imagePath = savedInstanceState.getString("CAMERA_FILE_PATH");
        setContentView(R.layout.inventory_upload_product);

        context = this;
        activity = this;

        app = (BaseApplication) getApplication();
        tracker = app.getMixpanelApi();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty seller id is sent as-is in every request if the preference is missing.
        sellerId = preferences.getString("SELLER_ID", "");
        if (preferences.contains("SELLER_STORE_ID"))
        {
            storeId = preferences.getString("SELLER_STORE_ID", "");
        }

        View copyButton = findViewById(R.id.copy_product_btn);
        copyButton.setVisibility(View.GONE);

        // Read the product id passed with the intent
        Bundle bundle = getIntent().getExtras();
        // Without extras the product id falls back to "1". With extras but no such key,
        // Bundle.getString returns null.
        if (bundle == null)
        {
            productId = "1";
        }
        else
        {
            productId = bundle.getString("STRING_SELLER_PRODUCT_ID");
        }

        // The adapter below is built over imageList.images, the same list that findPendingImage,
        // uploadProduct and openImageSource read, so all of them see one image collection.
        imageList = new ProductImageList2(this);
        nameInput = findViewById(R.id.prodName);
        priceInput = findViewById(R.id.prodPrice);
        offerPriceInput = findViewById(R.id.offer_price);
        descriptionInput = findViewById(R.id.prodDesc);
        submitButton = findViewById(R.id.btnSubmit);
        quantityInput = findViewById(R.id.input_quantity);
        publishSwitch = findViewById(R.id.publish_shop);
        variationSwitch = findViewById(R.id.enable_variation_switch);
        offerSwitch = findViewById(R.id.enable_offer_switch);

        sizeQuantityWrapper = findViewById(R.id.size_quantity_wrapper);
        sizeQuantityText = findViewById(R.id.size_quantity_text);

        deliveryTimeWrapper = findViewById(R.id.delivery_time);
        deliveryTimeText = findViewById(R.id.delivery_time_text);

        shippingInput = findViewById(R.id.shippingCharges);
        categoryWrapper = findViewById(R.id.rlCategory);
        categoryInstruction = findViewById(R.id.categoryInstr);

        scrollView = findViewById(R.id.scroll_view);
        toggleLayout = findViewById(R.id.llToggle);
        rootView = findViewById(R.id.root_view);

        optionalHeader = findViewById(R.id.tv_optional_header);
        scrollView.attachTo(this, rootView);
        RecyclerView cardList = findViewById(R.id.cardList);
        cardList.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);

        cardList.setLayoutManager(llm);

        final ProductImageAdapter adapter = new ProductImageAdapter(this, imageList.images);
        adapter.setImageActionListener(imageItemListener);
        final ProductImageAdapter oldAdapter = adapter;

        cardList.setAdapter(oldAdapter);
        cardList.addItemDecoration(new EditProductImageSpacingDecoration(this));

        // The field keeps the adapter the RecyclerView actually shows, so code holding this
        // activity reaches that instance.
        this.adapter = oldAdapter;

        cardList.addOnItemTouchListener(new RecyclerTouchInterceptor(this));

        // expandOptionalDetails animates up to expandedHeight, so a pre-draw listener is
        // registered on the optional-details layout before any expansion can run.
        observeToggleLayout();

        optionalHeader.setOnClickListener(new ToggleDetailsClickListener(this));

        dialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        AlertDialog alertDialog = dialogBuilder.create();
        // Item indexes follow imageSourceOptions, so 0 is the camera and 1 the gallery, the same
        // indexes openImageSource branches on.
        dialogBuilder.setItems(imageSourceOptions, new AlertDialogClickListener2(this, alertDialog));

        submitButton.setOnClickListener(new HintClickListener(this));
        variationSwitch.setOnCheckedChangeListener(new ShippingToggleListener(this));
        offerSwitch.setOnCheckedChangeListener(new ClearTextToggleListener(this));

        sizeQuantityWrapper.setOnClickListener(new OpenVariationSelectorListener(this));
        deliveryTimeWrapper.setOnClickListener(new ClickDelegateListener(this));

        // Both requests go out together and each calls showProgress. showProgress does not stack a
        // second dialog, and the order in which the replies arrive is not fixed.
        loadCategories();
        loadProduct();
    }

    private void loadProduct()
    {
        // Shows the progress dialog for the fetch. The JSON error path hides it again; for the
        // network result, hiding is left to the reply listeners.
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("seller_id", sellerId);
            jsonObject.put("store_id", storeId);
            jsonObject.put("product_id", productId);

            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            // hh is a 12-hour hour and the pattern has no AM/PM marker, so morning and afternoon
            // times give the same text.
            jsonObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            Timber.d("jsonObject %s", jsonObject);
        }
        catch (JSONException e)
        {
            hideProgress();
            showUploadError();
            Timber.e(e, e.getMessage());
            return;
        }

        com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/store/product", jsonObject,
                new ProductLoadSuccessListener(this), new ProductLoadErrorListener(this));

        // 30-second timeout with zero retries, so a slow POST is never sent a second time by
        // Volley.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequest.setShouldCache(false);

        // Add the request to the queue to initiate it.
        BaseApplication.getInstance().getRequestQueue().add(jsonRequest);
    }

    /**
     * Copies the loaded product into the form. When product is null it only logs and leaves the
     * form untouched.
     */
    final void populateFields()
    {
        if (product == null)
        {
            Timber.w("sellerShopItem null");
        }
        else
        {
            // Opens the optional section without the save flag whenever the product already has
            // non-default optional values, so they are visible rather than hidden.
            if (hasOptionalDetails())
            {
                expandOptionalDetails(false);
            }

            nameInput.setText(product.getName());
            priceInput.setText(product.getPrice());

            // The offer switch is turned on only for a non-empty offer price; otherwise it keeps
            // whatever state it already had.
            if (!TextUtils.isEmpty(product.getOfferPrice()))
            {
                offerSwitch.setChecked(true);
                offerPriceInput.setText(product.getOfferPrice());
            }

            descriptionInput.setText(product.getDescription());

            // The list is cleared first so that filling it again never duplicates variations.
            variations.clear();
            if (product.hasVariations())
            {
                variationSwitch.setChecked(true);
                sizeQuantityWrapper.setVisibility(View.VISIBLE);
                quantityInput.setVisibility(View.GONE);
                // The stock label shows the product's total quantity directly; updateStockTotal
                // recomputes it from the items only after the variation screen returns.
                sizeQuantityText.setText(Integer.toString(product.getQuantity()) + " in stock");
                for (int i = 0; i < product.getVariations().size(); ++i)
                {
                    // Quantities are stored as strings because VariationItem holds them that way.
                    // compareVariations and updateStockTotal parse them back with
                    // Integer.parseInt.
                    variations.add(new VariationItem(product.getVariations().get(i).name(), Integer.toString(product.getVariations().get(i).quantity())));
                }
            }
            else
            {
                variationSwitch.setChecked(false);
                sizeQuantityWrapper.setVisibility(View.GONE);
                quantityInput.setVisibility(View.VISIBLE);
                quantityInput.setText(Integer.toString(product.getQuantity()));
            }

            shippingInput.setText(product.getShippingCharges());
            deliveryTimeText.setText(product.getShippingTime());
            // Built in exactly the same "a > b > c" form as oldCategory in isProductUnchanged, so
            // an untouched category compares equal there.
            categoryInstruction.setText(product.getCategoryName() + " > " + product.getSubCategoryName() + " > " + product.getSubSubCategoryName());
            if (product.isPublished())
            {
                publishSwitch.setChecked(true);
            }
            else
            {
                publishSwitch.setChecked(false);
            }

            for (int i = 0; i < product.getImages().size(); ++i)
            {
                imageList.addImage(product.getImages().get(i));
            }
            categoryId = product.getCategoryId();
            // Relabels the submit button for editing.
            submitButton.setText("Save");
        }
    }

    private boolean hasOptionalDetails()
    {
        // True when any optional field differs from its default. For example, an empty
        // description, no variations, shipping time "unknown", published, category "266" and
        // quantity 1 give false, so the section stays collapsed; quantity 5 alone gives true. This
        // requires a non-null product with non-null getters.
        return !product.getDescription().isEmpty() ||
                product.hasVariations() ||
                !product.getShippingTime().equals("unknown") ||
                !product.isPublished() ||
                !product.getCategoryId().equals("266") ||
                product.getQuantity() != 1;
    }

    /**
     * Validation runs first, then at least one image is required; only then does the save sequence
     * start.
     */
    void submit()
    {
        if (validateFields())
        {
            boolean hasImages = imageList.images.size() > 0;
            if (!hasImages)
            {
                new com.afollestad.materialdialogs.MaterialDialog.Builder(context).content("Please add an image").positiveText("Close").show();
            }
            else
            {
                processUploadState();
            }
        }
    }

    final void processUploadState()
    {
        // NOT_STARTED and IMAGE_UPLOADING run the same search for a pending image, but only
        // NOT_STARTED shows the progress dialog. Recursion is at most one level deep, because
        // IMAGES_UPLOADED does not call back into this method.
        switch (uploadState)
        {
            case NOT_STARTED:
            {
                showProgress();
                ImageViewManager imageManager = findPendingImage();
                if (imageManager != null)
                {
                    uploadImage(imageManager);
                }
                else
                {
                    // No image needs uploading, so the switch moves straight on to posting the
                    // product.
                    uploadState = UploadState.IMAGES_UPLOADED;
                    processUploadState();
                }
                break;
            }
            case IMAGE_UPLOADING:
            {
                ImageViewManager imageManager = findPendingImage();
                if (imageManager != null)
                {
                    uploadImage(imageManager);
                }
                else
                {
                    uploadState = UploadState.IMAGES_UPLOADED;
                    processUploadState();
                }
                break;
            }
            case IMAGES_UPLOADED:
            {
                uploadProduct();
                break;
            }

            // This state is not set in this method; once it is reached, the result is prepared and
            // the screen closes.
            case PRODUCT_UPLOADED:
            {
                finishWithResult();
                finish();
                break;
            }
        }
    }

    private void finishWithResult()
    {
        // RESULT_OK and the extras are set only when a product was loaded. productEdited is the
        // inverse of isProductUnchanged, so it is true when any field, image or variation differs.
        Intent intent = new Intent();
        if (product != null)
        {
            intent.putExtra("productEdited", !isProductUnchanged());
            intent.putExtra("productName", product.getName());
            setResult(RESULT_OK, intent);
        }
        tracker.flush();
    }

    private ImageViewManager findPendingImage()
    {
        for (int i = 0; i < imageList.images.size(); ++i)
        {
            // An image counts as pending when its isLocal flag is false and its url lacks the
            // "http" prefix. The first match in list order is returned, so images are uploaded
            // front to back.
            if (!imageList.images.get(i).isLocal && !imageList.images.get(i).url.startsWith("http"))
            {
                return imageList.images.get(i);
            }
        }
        return null;
    }

    private void uploadImage(final ImageViewManager imageManager)
    {
        if (imageManager == null)
        {
            Timber.d("uploadProductImage imageManager null");
            Toast.makeText(context, "Unknown error. Please try again", Toast.LENGTH_LONG).show();
            return;
        }

        // With sellerId "42" and imageCounter 3, the name is "seller_42_product3.jpg", and the
        // counter becomes 4 whether or not the upload succeeds.
        String name = "seller_" + sellerId + "_product" + Integer.toString(imageCounter++) + ".jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(imageManager.url);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

        // The decoded file is recompressed as JPEG at quality 90 and Base64-encoded;
        // Base64.DEFAULT inserts line breaks into the string.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

        byte[] imageBytes = byteArrayOutputStream.toByteArray();

        String imageString = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        String uploadUrl = ApiConfig.imageUploadUrl;

        // Method code 1 is Volley's POST. The success listener receives the uploaded imageManager
        // so the reply can be tied to that image.
        com.android.volley.toolbox.StringRequest stringRequest = new ImageUploadRequest(this, 1, uploadUrl,
                new ImageUploadSuccessListener(this, imageManager), new ImageUploadErrorListener(this), imageString, name);

        // Five minutes with no retry, ten times the product request's timeout, because the body
        // carries a full encoded image.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

    private void uploadProduct()
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            // The publish switch maps to "valid": "1" when checked, "0" when not.
            String valid = publishSwitch.isChecked() ? "1" : "0";
            jsonObject.put("seller_id", sellerId);
            jsonObject.put("store_id", storeId);
            jsonObject.put("product_id", productId);
            jsonObject.put("valid", valid);
            jsonObject.put("enable_default_reselling", "0");
            jsonObject.put("category_id", categoryId);
            jsonObject.put("name", nameInput.getText().toString());
            jsonObject.put("price", priceInput.getText().toString());
            // The offer price text is sent whether or not the offer switch is on, so it may be an
            // empty string.
            jsonObject.put("offer_price", offerPriceInput.getText().toString());
            jsonObject.put("description", descriptionInput.getText().toString());

            // Per-variation quantities are sent only when the switch is on and the list is
            // non-empty. Otherwise a single quantity is sent, with an empty field becoming "1".
            if (variationSwitch.isChecked() && variations.size() != 0)
            {
                JSONArray variations = new JSONArray();
                for (int i = 0; i < this.variations.size(); ++i)
                {
                    JSONObject tempJson = new JSONObject();
                    tempJson.put("name", this.variations.get(i).name);
                    tempJson.put("quantity", this.variations.get(i).quantity);

                    variations.put(tempJson);
                }
                jsonObject.put("variations", variations);
            }
            else
            {
                String quantity = quantityInput.getText().toString().equals("") ?
                        "1" : quantityInput.getText().toString();
                jsonObject.put("quantity", quantity);
            }

            jsonObject.put("shipping_charges", shippingInput.getText().toString());
            // The delivery label starts with "Set" while no time has been chosen, and that case is
            // sent as "unknown", the value hasOptionalDetails treats as the default.
            jsonObject.put("shipping_time", deliveryTimeText.getText().toString().startsWith("Set") ?
                    "unknown" : deliveryTimeText.getText().toString());

            boolean hasChangedImages = false;
            for (int i = 0; i < imageList.images.size(); ++i)
            {
                if (imageList.images.get(i).isLocal == true)
                {
                    hasChangedImages = true;
                    break;
                }
            }

            // The full image array is sent only when images were added, removed or reordered. Each
            // entry carries localPath as its name, its list position as index, and is_server_url
            // "1" for urls starting with "http", else "0".
            if (imageList.hasNewImages || imageList.imagesRemoved || imageList.imagesReordered)
            {
                JSONArray images = new JSONArray();
                for (int i = 0; i < imageList.images.size(); ++i)
                {
                    JSONObject tempObject = new JSONObject();
                    tempObject.put("name", imageList.images.get(i).localPath);
                    tempObject.put("index", Integer.toString(i));

                    if (imageList.images.get(i).url.startsWith("http"))
                    {
                        tempObject.put("is_server_url", "1");
                    }
                    else
                    {
                        tempObject.put("is_server_url", "0");
                    }
                    images.put(tempObject);
                    jsonObject.put("images", images);
                }
            }

            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            jsonObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            Timber.d("uploadProduct %s", jsonObject);
        }
        catch (JSONException e)
        {
            hideProgress();
            showUploadError();
            Timber.e(e, e.getMessage());
            return;
        }

        com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/edit_product", jsonObject,
                new EditProductResponseListener(this), new EditProductErrorListener(this));

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequest.setShouldCache(false);
        BaseApplication.getInstance().getRequestQueue().add(jsonRequest);
    }

    /**
     * Sums the string quantities into the stock label; for items "3" and "2" it shows "5 in
     * stock". If any quantity fails to parse, the old label stays and the error is logged.
     */
    private void updateStockTotal()
    {
        if (variations != null)
        {
            try
            {
                int totalStock = 0;
                for (int i = 0; i < variations.size(); ++i)
                {
                    totalStock += Integer.parseInt(variations.get(i).quantity);
                }

                sizeQuantityText.setText(Integer.toString(totalStock) + " in stock");
            }
            catch (NumberFormatException e)
            {
                Timber.e(e, e.getMessage());
            }
        }
    }

    final void showDeliveryTimePicker()
    {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Shipping Time");
        dialog.setContentView(R.layout.delivery_time_picker_dialog);

        TextView setButton = dialog.findViewById(R.id.action_set);
        TextView cancelButton = dialog.findViewById(R.id.action_cancel);

        final NumberPicker minPicker = dialog.findViewById(R.id.delivery_time_min);
        // Both pickers allow 1 to 365 days, start from the stored values and do not wrap, so
        // scrolling stops at either end.
        minPicker.setMaxValue(365);
        minPicker.setMinValue(1);
        minPicker.setValue(deliveryMinDays);
        minPicker.setWrapSelectorWheel(false);
        minPicker.setOnValueChangedListener(new MinDaysPickerListener(this));

        final NumberPicker maxPicker = dialog.findViewById(R.id.delivery_time_max);
        maxPicker.setMaxValue(365);
        maxPicker.setMinValue(1);
        maxPicker.setValue(deliveryMaxDays);
        maxPicker.setWrapSelectorWheel(false);
        maxPicker.setOnValueChangedListener(new MaxDaysPickerListener(this));

        // The set listener receives the dialog so it can dismiss it.
        setButton.setOnClickListener(new DeliveryTimeConfirmListener3(this, dialog));
        cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
        dialog.show();
    }

    private void loadCategories()
    {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try
        {
            // Only the seller id and the common token and timestamp are sent; the tree is not
            // scoped by store.
            jsonObject.put("seller_id", sellerId);
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            jsonObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
        }
        catch (JSONException e)
        {
            hideProgress();
            showUploadError();
            Timber.e(e, e.getMessage());
            return;
        }

        final String url = ApiConfig.apiBaseUrl + "seller/category_tree";
        com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new CategoriesResponseListener3(this), new CategoriesErrorListener3(this));

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        jsonRequest.setShouldCache(false);
        BaseApplication.getInstance().getRequestQueue().add(jsonRequest);
    }

    final void showCategoryDialog()
    {
        showProgress();
        // Item positions match categories positions, so the index in the selection callback maps
        // straight back to a Category2.
        CharSequence[] items = new CharSequence[categories.size()];
        for (int i = 0; i < categories.size(); ++i)
        {
            items[i] = categories.get(i).name;
        }
        MaterialDialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.title_category_selector)
                .items(items)
                .itemsCallback(new CategorySelectionListener(this))
                .build();
        // The dialog is built but not shown here; it is bound to the category row, so tapping that
        // row does nothing until this method has run.
        categoryWrapper.setOnClickListener(new ShowDialogClickListener3(this, dialog));
    }

    void showSubCategoryDialog(final List<SubCategory> subCategories)
    {
        // The list is handed to the selection listener so the chosen position can be mapped back
        // to a SubCategory.
        CharSequence[] items = new CharSequence[subCategories.size()];
        for (int i = 0; i < subCategories.size(); ++i)
        {
            items[i] = subCategories.get(i).name;
        }
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.title_sub_category_selector)
                .items(items)
                .itemsCallback(new SubCategorySelectionListener(this, subCategories))
                .show();
    }

    void showSubSubCategoryDialog(final List<SubSubCategory> subSubCategories)
    {
        // Same pattern one level deeper: the position in the selection callback indexes
        // subSubCategories.
        CharSequence[] items = new CharSequence[subSubCategories.size()];
        for (int i = 0; i < subSubCategories.size(); ++i)
        {
            items[i] = subSubCategories.get(i).name;
        }
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .title(R.string.title_sub_sub_category_selector)
                .items(items)
                .itemsCallback(new SubSubCategorySelectionListener(this, subSubCategories))
                .show();
    }

    void openImageSource(int which)
    {
        // which is an index into imageSourceOptions, so only 0 and 1 are valid.
        analyticsParams.put("Image type", imageSourceOptions[which]);

        if (which == 0)
        {
            // camera
            imageRequestSize = 294;
            imageChooser = new com.kbeanie.imagechooser.api.ImageChooserManager(activity, 294, true);
            imageChooser.setImageChooserListener(this);
            try
            {
                // choose() returns the camera output path, which is kept for onSaveInstanceState
                // and recreateImageChooser.
                imagePath = imageChooser.choose();
            }
            catch (Exception e)
            {
                Timber.e(e, e.getMessage());
            }
        }
        else
        {
            // gallery
            Intent intent = new Intent(EditProductActivity.this, AlbumSelectActivity.class);
            // Caps the gallery pick so the total stays at four; with one image already listed, up
            // to three more can be picked.
            intent.putExtra("limit", 4 - imageList.images.size());
            startActivityForResult(intent, 2000);
        }
    }

    final void showUploadError()
    {
        Toast.makeText(context, "Upload failed. Please make sure you are connected to internet and try again.", Toast.LENGTH_LONG).show();
    }

    /**
     * Every check runs without returning early, so all failing fields show their errors at once,
     * and fields that now pass get their errors cleared. Prices are parsed as int, so "0" gives
     * the zero error.
     */
    public boolean validateFields()
    {
        String price = priceInput.getText().toString();
        String name = nameInput.getText().toString();
        String description = descriptionInput.getText().toString();
        String quantity = quantityInput.getText().toString();
        String shippingCharges = shippingInput.getText().toString();
        boolean ok = true;

        if (name.isEmpty())
        {
            showRequiredError(nameInput);
            ok = false;
        }
        else
        {
            clearError(nameInput);
        }

        if (price.isEmpty())
        {
            showRequiredError(priceInput);
            ok = false;
        }
        else
        {
            if (Integer.parseInt(price) == 0)
            {
                showError(priceInput, R.string.inventory_upload_error_zero);
                ok = false;
            }
            else
            {
                clearError(priceInput);
            }
        }

        // The offer price is checked only while its field is visible, and it must be strictly
        // below the price: with price 500, an offer of 500 fails and 499 passes. If the price is
        // empty, the comparison is skipped and only the empty and zero checks apply.
        if (offerPriceInput.getVisibility() == View.VISIBLE)
        {
            String offerPrice = offerPriceInput.getText().toString();

            if (offerPrice.isEmpty())
            {
                showRequiredError(offerPriceInput);
                ok = false;
            }
            else
            {
                if (Integer.parseInt(offerPrice) == 0)
                {
                    showError(offerPriceInput, R.string.inventory_upload_error_zero);
                    ok = false;
                }
                else
                {
                    if (!price.isEmpty())
                    {
                        if (Integer.parseInt(offerPrice) >= Integer.parseInt(price))
                        {
                            showError(offerPriceInput, R.string.offer_price_field_greater_error);
                            ok = false;
                        }
                        else
                        {
                            clearError(offerPriceInput);
                        }
                    }
                    else
                    {
                        clearError(offerPriceInput);
                    }
                }
            }
        }
        else
        {
            clearError(offerPriceInput);
        }

        if (shippingCharges.isEmpty())
        {
            showRequiredError(shippingInput);
            ok = false;
        }
        else
        {
            clearError(shippingInput);
        }
        return ok;
    }

    @Override
    public void onImageChosen(final com.kbeanie.imagechooser.api.ChosenImage image)
    {
        // The chooser callback may arrive off the main thread, so the work that touches views is
        // posted to the UI thread.
        runOnUiThread(new ChosenImageRunnable3(this, image));
    }

    @Override
    public void onError(String reason)
    {
    }

    @Override
    public void onImagesChosen(com.kbeanie.imagechooser.api.ChosenImages chosen)
    {
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            // 291 and 294 go to the image chooser. If the activity was recreated and the chooser
            // field is null, it is rebuilt from the saved path first.
            if (requestCode == 291 | requestCode == 294)
            {
                if (imageChooser == null)
                {
                    recreateImageChooser();
                }
                this.imageChooser.submit(requestCode, data);
            }
            else if (requestCode == 5)
            {
                if (data != null)
                {
                    // Replaces the whole variation list with the one returned by the variation
                    // screen, then refreshes the stock label from it.
                    variations = (ArrayList<VariationItem>) data.getSerializableExtra("STRING_SELLER_PRODUCT_VARIATION_RESULT");
                    updateStockTotal();
                }
                else
                {
                    Timber.d("Data null for request code:REQUEST_CODE_SELLER_PRODUCT_VARIATIONS");
                }
            }
            else if (requestCode == 2000 && data != null)
            {
                // Each picked file is scaled with maxImageSize 900 and quality 90 into a new
                // "product_N" file. Images whose scaling returns null are skipped, and the rest
                // are added with isLocal false.
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                for (Image image : images)
                {
                    String sourcePath = image.path;
                    Uri picUri = Uri.fromFile(new File(image.path));
                    ImageResizer resizer = new ImageResizer(EditProductActivity.this.context);
                    String scaledImagePath = resizer.scaleImage(sourcePath, maxImageSize, "product_" + Integer.toString(productImageCounter++), 90);
                    if (scaledImagePath != null)
                    {
                        imageList.addImage(scaledImagePath, false);
                    }
                }
            }
        }
        else
        {
            // A cancelled or failed pick hides any progress dialog still showing.
            Timber.w("resultCode != RESULT_OK for requestCode: %d", requestCode);
            hideProgress();
        }
    }

    private void recreateImageChooser()
    {
        // Rebuilt from the imageRequestSize and imagePath fields, so reinitialize can resume the
        // pending capture and submit can process its result.
        imageChooser = new com.kbeanie.imagechooser.api.ImageChooserManager(this, imageRequestSize, true);
        imageChooser.setImageChooserListener(this);
        imageChooser.reinitialize(imagePath);
    }

    private void showCancelDialog()
    {
        // "Yes, cancel" is the positive action and "Save" the negative one;
        // EditProductDialogCallback decides what each does.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .callback(new EditProductDialogCallback(this))
                .content("Cancel changes to Product?")
                .positiveText("Yes, cancel")
                .negativeText("Save")
                .show();
    }

    public boolean isProductUnchanged()
    {
        // With no loaded product there is nothing to compare, so the form counts as unchanged.
        if (product == null){
            return true;
        }

        String name = product.getName();
        String price = product.getPrice();
        String offerPrice = product.getOfferPrice();
        String description = product.getDescription();
        String shippingCharges = product.getShippingCharges();

        boolean hasVariation = product.hasVariations();
        // Rebuilt from the product's variations so compareVariations can match them, in order,
        // against the edited items.
        List<Variation> variations = new ArrayList<>();

        String quantity = Integer.toString(product.getQuantity());
        boolean isPublished = product.isPublished();
        String shippingTime = product.getShippingTime();
        String oldCategory = product.getCategoryName() + " > " + product.getSubCategoryName() + " > " + product.getSubSubCategoryName();
        boolean changedImages = imageList.imagesReordered | imageList.hasNewImages | imageList.imagesRemoved;

        for (int i = 0; i < product.getVariations().size(); ++i)
        {
            variations.add(Variation.create(product.getVariations().get(i).name(), product.getVariations().get(i).quantity()));
        }

        // Every field must match. For stock, a product without variations compares the quantity
        // text, while one with variations needs the same count and a pairwise match from
        // compareVariations. The size check comes first, so compareVariations never indexes past
        // the end of items.
        return nameInput.getText().toString().equals(name) &&
                priceInput.getText().toString().equals(price) &&
                offerPriceInput.getText().toString().equals(offerPrice) &&
                descriptionInput.getText().toString().equals(description) &&
                deliveryTimeText.getText().toString().equals(shippingTime) &&
                shippingInput.getText().toString().equals(shippingCharges) &&
                categoryInstruction.getText().toString().equals(oldCategory) &&
                (!changedImages) &&
                isPublished == publishSwitch.isChecked() &&
                hasVariation == variationSwitch.isChecked() &&
                (hasVariation == false && (quantityInput.getText().toString().equals(quantity))
                || hasVariation == true &&
                        variations.size() == this.variations.size() &&
                        compareVariations(variations, this.variations));
    }

    private boolean compareVariations(List<Variation> variations, List<VariationItem> items)
    {
        // Matching is by position. [S:2, M:3] against items ("S","2"), ("M","3") gives true, while
        // the same items in reverse order give false. items must be at least as long as
        // variations.
        int count = 0;
        for (int i = 0; i < variations.size(); ++i)
        {
            if (variations.get(i).name().equals(items.get(i).name) &&
                    variations.get(i).quantity() == Integer.parseInt(items.get(i).quantity))
            {
                ++count;
            }
        }

        if (count == variations.size())
        {
            return true;
        }
        return false;
    }

    private void showProgress()
    {
        // The dialog is created lazily and reused, and it cannot be cancelled by the user, so the
        // calls to hide it are what close it.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Uploading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        if (!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    final void hideProgress()
    {
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }


    private void observeToggleLayout()
    {
        toggleLayout.getViewTreeObserver().addOnPreDrawListener(
                new MeasureOnPreDrawListener2(this));
    }

    void expandOptionalDetails(boolean save)
    {
        updateOptionalHeader(true);
        toggleLayout.setVisibility(View.VISIBLE);
        ValueAnimator va = createHeightAnimator(0, expandedHeight);
        va.addListener(new CollapseAnimatorListener2(this, save));
        va.start();
    }

    final void collapseOptionalDetails()
    {
        updateOptionalHeader(false);
        // The current height is recorded before shrinking, so the next expandOptionalDetails
        // animates back to the same size.
        expandedHeight = toggleLayout.getHeight();
        ValueAnimator va = createHeightAnimator(expandedHeight, 0);
        va.addListener(new FadeAnimatorListener(this));
        va.start();
    }

    private ValueAnimator createHeightAnimator(int start, int end)
    {
        ValueAnimator va = ValueAnimator.ofInt(start, end);
        // Every animated int value is passed to HeightAnimatorUpdateListener3, which receives this
        // activity.
        va.addUpdateListener(new HeightAnimatorUpdateListener3(this));
        return va;
    }

    void updateOptionalHeader(boolean expanded)
    {
        String text;
        if (expanded)
        {
            text = getString(R.string.optional_details_collapse);
        }
        else
        {
            text = getString(R.string.optional_details_expand);
        }
        // Both header labels are shown in upper case regardless of how the string resources are
        // written.
        optionalHeader.setText(text.toUpperCase());
    }

    @Override
    public void onBackPressed()
    {
        // The result is prepared before any exit path, so the caller gets productEdited even when
        // the screen is left with back instead of save.
        finishWithResult();
        if (!allowExit)
        {
            // With unsaved edits the back press is held and the cancel dialog is shown instead;
            // the dialog callback decides whether to leave.
            if (!isProductUnchanged())
            {
                showCancelDialog();
            }
            else
            {
                super.onBackPressed();
            }
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // The dialog is dropped here, not just dismissed, so the next showProgress builds a fresh
        // one bound to the activity in its current state.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path across recreation; onCreate reads it back under the same
        // key.
        outState.putString("CAMERA_FILE_PATH", imagePath);
    }

    @Override
    public void onDestroy()
    {
        tracker.flush();
        destroyed = true;
        hideProgress();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wraps the context with Calligraphy so the library's custom fonts apply to this screen's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void showRequiredError(MaterialEditText primaryPrice)
    {
        showError(primaryPrice, R.string.required_field_error);
    }

    private void showError(MaterialEditText primaryPrice, int messageStringResId)
    {
        // The error text is appended to the field's base label, and the label colour changes to
        // mark the error.
        primaryPrice.setFloatingLabelText(getFieldLabel(primaryPrice) + getString(messageStringResId));
        primaryPrice.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
    }

    void clearError(MaterialEditText primaryPrice)
    {
        primaryPrice.setFloatingLabelText(getFieldLabel(primaryPrice));
        // Restores the base label and sets the label colour to white.
        primaryPrice.setFloatingLabelTextColor(Color.WHITE);
    }

    private String getFieldLabel(MaterialEditText primaryPrice)
    {
        // If the label contains '-', the text before the character just ahead of the first '-' is
        // returned, so "Price - required" gives "Price". Appended messages that start with " -"
        // are therefore replaced rather than stacked on repeated validation.
        String priceLabel = (String) primaryPrice.getFloatingLabelText();
        if (priceLabel.contains("-"))
        {
            return priceLabel.substring(0, priceLabel.indexOf('-') - 1);
        }
        else
        {
            return priceLabel;
        }
    }
}
