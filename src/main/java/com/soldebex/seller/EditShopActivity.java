/*
 * Lets a seller edit their store. On creation it reads the seller and store ids from the default
 * shared preferences and posts a store request through the Volley queue; populateFields copies a
 * fetched shopItem into the form. Saving runs through the state machine in advanceState: a newly
 * picked logo is uploaded first as base64 JPEG, then the store built by buildStoreJson is posted,
 * and finally the main screen opens. The fields state, logoChanged, logoPath and logoUrl are
 * shared between the activity and the separate listener classes, which are all constructed with
 * this activity. Pressing back with edits, judged by comparing the form against shopItem, offers a
 * save dialog.
 */
package com.soldebex.seller;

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
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.darsh.multipleimageselect.models.Image;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.main.MainActivity;
import com.soldebex.model.SellerShop;
import com.soldebex.ui.FloatingScrollView;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.ImageResizer;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;

import logging.core.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EditShopActivity extends AppCompatActivity  {

    /**
     * Store as last set; while null, populateFields and hasUnsavedChanges do nothing. Once set, it
     * is the baseline that hasUnsavedChanges compares the form against.
     */
    SellerShop shopItem;

    Context context;
    Button submitButton;
    /**
     * Set in onActivityResult when an image is picked. It routes the save through uploadLogo and
     * on its own marks the form as changed.
     */
    boolean logoChanged;
    private FloatingScrollView scrollView;
    private TextView changeLogoText;
    private TextView removeLogoText;

    SharedPreferences prefs;
    private ProgressDialog progressDialog;
    private TextView subdomainText;
    LinearLayout choosePhotoLayout;
    FrameLayout logoLayout;
    /**
     * Size bound passed to ImageResizer.scaleImage for a picked logo.
     */
    private final int maxLogoSize = 800;
    boolean destroyed;
    /**
     * When true, onBackPressed leaves at once and skips the unsaved-changes check.
     */
    boolean exitAllowed;


    private EditText aboutInput;
    EditText cityInput;
    EditText emailInput;

    private ImageView logoImage;

    private CoordinatorLayout rootLayout;

    SwitchCompat gatewayChargesSwitch;
    MaterialEditText bankNameInput;
    MaterialEditText bankAccountInput;
    MaterialEditText bankIfscInput;
    SwitchCompat bankTransferSwitch;
    private RelativeLayout panCardLayout;
    SwitchCompat codSwitch;
    MaterialEditText shopNameInput;
    MaterialEditText phoneInput;
    MaterialEditText codChargesInput;
    private String sellerId;
    String storeId;
    /**
     * Logo file name: the last path segment of the fetched logo URL, or an empty string when
     * uploadLogo has no file. buildStoreJson sends it as "logo" only when logoChanged is true.
     */
    String logoUrl;
    com.mixpanel.android.mpmetrics.MixpanelAPI appController;

    /**
     * Position in the save flow, read and moved forward by advanceState; a new activity starts at
     * NOT_STARTED.
     */
    EditStage state = EditStage.NOT_STARTED;
    /**
     * These listeners are built with this activity during field initialisation and can serve
     * several views; logoClickListener is attached to both the choose-photo layout and the
     * change-logo text.
     */
    CompoundButton.OnCheckedChangeListener bankSwitchListener = new FloatingLabelResetListener(this);
    View.OnClickListener submitClickListener = new SaveClickListener(this);
    /**
     * Path of the resized logo from onActivityResult. It is null when nothing was picked or when
     * scaling returned null.
     */
    String logoPath;
    View.OnClickListener logoClickListener = new AlbumPickClickListener(this);
    View.OnClickListener removeLogoClickListener = new LogoRemoveClickListener(this);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_edit_shop);




        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Either id is null if its key was never stored. Both are passed on as they are, and
        // advanceState sends no store update while storeId is null.
        sellerId = prefs.getString("SELLER_ID", null);
        storeId = prefs.getString("SELLER_STORE_ID", null);

        appController = ((BaseApplication) getApplication()).getMixpanelApi();

        bankTransferSwitch = (SwitchCompat) findViewById(R.id.allow_bank_transfer_switch);

        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(submitClickListener);
        rootLayout = (CoordinatorLayout) findViewById(R.id.cl_root);
        choosePhotoLayout = (LinearLayout) findViewById(R.id.ll_choose_photo);
        logoLayout = (FrameLayout) findViewById(R.id.fl_shop_logo);
        changeLogoText = (TextView) findViewById(R.id.action_change_logo);
        removeLogoText = (TextView) findViewById(R.id.action_remove_logo);
        subdomainText = (TextView) findViewById(R.id.tv_subdomain);
        shopNameInput = (MaterialEditText) findViewById(R.id.shop_name);
        phoneInput = (MaterialEditText) findViewById(R.id.shop_phone);
        aboutInput = (EditText) findViewById(R.id.shop_about);
        cityInput = (EditText) findViewById(R.id.shop_city);
        emailInput = (EditText) findViewById(R.id.shop_email);
        bankNameInput = (MaterialEditText) findViewById(R.id.bank_user_name);
        bankAccountInput = (MaterialEditText) findViewById(R.id.bank_account_number);
        bankIfscInput = (MaterialEditText) findViewById(R.id.bank_ifsc_code);
        logoImage = (ImageView) findViewById(R.id.shop_logo);
        gatewayChargesSwitch = (SwitchCompat) findViewById(R.id.recover_gateway_charges_switch);
        codSwitch = (SwitchCompat) findViewById(R.id.cod_switch);
        panCardLayout = (RelativeLayout) findViewById(R.id.pan_card_details);
        codChargesInput = (MaterialEditText) findViewById(R.id.et_cod_charges);
        scrollView = (FloatingScrollView) findViewById(R.id.scroll_view);
        scrollView.attachTo(this,rootLayout);

        bankTransferSwitch.setOnCheckedChangeListener(bankSwitchListener);
        choosePhotoLayout.setOnClickListener(logoClickListener);
        logoImage.setOnClickListener(new LogoOverlayClickListener2(this));
        changeLogoText.setOnClickListener(logoClickListener);
        removeLogoText.setOnClickListener(removeLogoClickListener);
        findViewById(R.id.rl_logo).setOnClickListener(new LogoOverlayClickListener(this));
        panCardLayout.setOnClickListener(new PanUploadClickListener(this));
        codSwitch.setOnCheckedChangeListener(new VisibilityToggleListener(this));

        // The store request starts only after every view lookup and listener assignment above.
        fetchStore();
    }

    // Moves the save flow on: logo upload first, then the store update, then back to the main screen
    final void advanceState() {
        // NOT_STARTED with no new logo jumps to LOGO_UPLOADED and recurses, so the store update is
        // sent in the same call. With a new logo, control moves to uploadLogo instead.
        switch (state) {
            case NOT_STARTED:
                if (logoChanged)
                    uploadLogo();
                else {
                    state = EditStage.LOGO_UPLOADED;
                    advanceState();
                }
                break;

            case LOGO_SKIPPED:
            case LOGO_UPLOADED:
                // Without a store id nothing is sent and the flow stays in this state. Any state
                // not listed falls through the switch with no action.
                if (storeId != null)
                    updateStore();
                break;

            case STORE_EDITED:
                // The main screen is started but this activity is not finished here.
                startActivity(new Intent(context, MainActivity.class));
                break;
        }
    }

    private void fetchStore() {
        showProgress("Fetching Store ...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seller_id", sellerId);
            jsonObject.put("store_id", storeId);
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            // The same timestamp pattern is used in buildStoreJson.
            jsonObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/store", jsonObject,
                    new StoreFetchListener(this),
                    new ShopErrorListener(this)
            );

            // 30-second timeout (30 × 1000 ms) with zero retries, so a slow response is not
            // resent. Caching is off, so each call reaches the server.
            request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(request);
        } catch (JSONException e) {
            hideProgress();
            AppLogger.error(e, "Json Request creation failed");
            showNetworkError();
        }

    }


    final void populateFields() {
        // Returns before touching any view, leaving the form as laid out.
        if (shopItem == null) {
            AppLogger.warn("sellerShopItem null");
            return;
        }

        shopNameInput.setText(shopItem.storeName);
        aboutInput.setText(shopItem.aboutUs);
        phoneInput.setText(shopItem.phone);
        cityInput.setText(shopItem.city);
        emailInput.setText(shopItem.email);
        bankNameInput.setText(shopItem.bankAccountName);
        bankAccountInput.setText(shopItem.bankAccountNumber);
        bankIfscInput.setText(shopItem.bankAccountIfsc);

        // The checked state is set with the listener detached, so bankSwitchListener does not fire
        // while loading, and the payment fields are shown directly. The unchecked branch sets the
        // switch with the listener still attached.
        if (shopItem.bankTransferEnabled) {
            setSwitchChecked(bankTransferSwitch, true, bankSwitchListener);
            findViewById(R.id.ll_payment_fields).setVisibility(View.VISIBLE);
        } else bankTransferSwitch.setChecked(false);

        if (shopItem.gatewayChargesIncluded) gatewayChargesSwitch.setChecked(true);
        else gatewayChargesSwitch.setChecked(false);

        if (shopItem.codEnabled) {
            codSwitch.setChecked(true);
            // A stored charge of "0" leaves the input empty. hasUnsavedChanges and buildStoreJson
            // both read an empty input as "0", so an untouched field counts as unchanged.
            if (!shopItem.codCharges.equals("0")) codChargesInput.setText(shopItem.codCharges);
        } else codSwitch.setChecked(false);


        String logo = shopItem.logoUrl;

        // A URL containing "default" is treated as having no logo: the choose-photo prompt
        // replaces the logo frame, and logoUrl stays unset.
        if (!logo.contains("default")) {
            Picasso.with(this)
                    .load(logo)
                    .placeholder(R.drawable.image_placeholder)
                    .fit()
                    .centerCrop()
                    .into(logoImage);

            logoUrl = Uri.parse(logo).getLastPathSegment();

        } else {
            choosePhotoLayout.setVisibility(View.VISIBLE);
            logoLayout.setVisibility(View.GONE);
        }
        // buildSubdomainSpan reads shopItem.subdomain, and the null check at the top has already
        // returned when there is no shopItem.
        subdomainText.setText(buildSubdomainSpan());

    }

    private void uploadLogo() {
        // A logo change with no file is recorded as LOGO_SKIPPED with an empty logoUrl. Because
        // logoChanged is still true, buildStoreJson then sends "logo" as an empty string before
        // the store update.
        if (logoPath == null) {
            state = EditStage.LOGO_SKIPPED;
            logoUrl = "";
            advanceState();
            return;
        }
        showProgress("Uploading Logo...");
        String logoFileName = "seller_" + sellerId + "_logo.jpg";
        AppLogger.debug("logoImagePath %s", logoPath);
        // The resized file is decoded whole, recompressed as JPEG at quality 90 and
        // base64-encoded. The string goes into LogoUploadRequest with a name built from the seller
        // id; for example, seller id 42 gives seller_42_logo.jpg.
        Bitmap logoBitmap = BitmapFactory.decodeFile(logoPath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        logoBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] byteArray = baos.toByteArray();
        String base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
        String uploadImageUrl = ApiConfig.imageUploadUrl;
        com.android.volley.toolbox.StringRequest request = new LogoUploadRequest(this, Request.Method.POST, uploadImageUrl, new LogoUploadListener(this), new LogoUploadErrorListener(this), base64, logoFileName);
        // Five-minute timeout (5 × 60 × 1000 ms) with no retries and no caching.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    private void updateStore() {
        showProgress("Updating Store...");
        // The JSON is logged before store_id is added, so the logged text has no store id. If
        // adding it fails, the error is only logged and the request is still sent.
        JSONObject jsonObject = buildStoreJson();
        AppLogger.debug("edit store jsonObject %s", jsonObject.toString());
        try {
            jsonObject.put("store_id", storeId);
        } catch (JSONException e) {
            AppLogger.error(e, e.getMessage());
        }

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/edit_store", jsonObject,
                new StoreEditListener(this),
                new StoreEditErrorListener(this)
        );
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    final void showNetworkError() {
        Toast.makeText(EditShopActivity.this, "Please make sure you are connected to internet and try again.", Toast.LENGTH_LONG).show();
    }

    private void showProgress(String message) {
        // The dialog is built once and reused for every step. Back presses and outside touches
        // cannot cancel it, so only hideProgress closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(message);
        }
        // A new message is applied only when the dialog is hidden. A call made while it is showing
        // keeps the old text.
        if(!progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    final void hideProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if ((progressDialog != null) && (progressDialog.isShowing()))
            progressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only results with request code 2000 and non-null data are handled; the "images"
            // extra holds the picked Image list.
            if (requestCode == 2000 && data != null) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");

                // Each image overwrites logoPath, so when several are returned the last one wins.
                for (Image image : images) {
                    File originalImage = new File(image.path);
                    Uri.fromFile(originalImage);

                    ImageResizer imageResizer = new ImageResizer(this);

                    String origImagePath = image.path;
                    // scaleImage gets the 800 bound, the name "store_logo" and quality 90.
                    // logoChanged is set even when scaleImage returns null; in that case the
                    // preview is left as it was, and uploadLogo later takes the skip path.
                    String newImagePath = imageResizer.scaleImage(origImagePath, maxLogoSize, "store_logo", 90);
                    logoPath = newImagePath;
                    logoChanged = true;

                    if (newImagePath != null) {

                        File croppedFile = new File(newImagePath);
                        // Memory caching is turned off so the new file is read from disk rather
                        // than served from Picasso's cache.
                        Picasso.with(this)
                                .load(croppedFile)
                                .memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, new com.squareup.picasso.MemoryPolicy[0])
                                .fit()
                                .centerCrop()
                                .into(logoImage);

                        // The logo frame replaces the choose-photo prompt only once a scaled file
                        // exists.
                        choosePhotoLayout.setVisibility(View.GONE);
                        logoLayout.setVisibility(View.VISIBLE);
                    }

                }


            }
        } else
            AppLogger.warn("resultCode != RESULT_OK for requestCode: %d", requestCode);


    }

    public boolean validateInputs() {
        // Every rule is checked instead of stopping at the first failure, so each empty field gets
        // its error label. Focus goes only to the first failing field, detected by inputIsValid
        // still being true; for example, with name and phone both empty, the name field keeps
        // focus.
        boolean inputIsValid = true;

        String shopNameStr = shopNameInput.getText().toString();
        String shopPhoneStr = phoneInput.getText().toString();

        String bankNameStr = bankNameInput.getText().toString();
        String bankAccStr = bankAccountInput.getText().toString();

        String bankIfscStr = bankIfscInput.getText().toString();

        if (shopNameStr.trim().isEmpty()) {
            // The error suffix is added to the base label from getFieldLabel, so validating again
            // does not stack suffixes. Passing fields get the base label back in white.
            shopNameInput.setFloatingLabelText(getFieldLabel(shopNameInput) + getString(R.string.required_field_error));
            shopNameInput.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
            inputIsValid = false;
            shopNameInput.requestFocus();
        } else {
            shopNameInput.setFloatingLabelText(getFieldLabel(shopNameInput));
            shopNameInput.setFloatingLabelTextColor(Color.WHITE);
        }

        if (shopPhoneStr.trim().isEmpty()) {
            phoneInput.setFloatingLabelText(getFieldLabel(phoneInput) + getString(R.string.required_field_error));
            phoneInput.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
            if (inputIsValid)
                phoneInput.requestFocus();
            inputIsValid = false;
        } else {
            phoneInput.setFloatingLabelText(getFieldLabel(phoneInput));
            phoneInput.setFloatingLabelTextColor(Color.WHITE);
        }

        // Bank fields are required only while bank transfer is on. Before the first failing bank
        // field is focused, the view scrolls to the bottom.
        if (bankTransferSwitch.isChecked()) {
            if (bankNameStr.trim().isEmpty()) {
                bankNameInput.setFloatingLabelText(getFieldLabel(bankNameInput) + getString(R.string.required_field_error));
                bankNameInput.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
                if (inputIsValid) {
                    AppHelper.scrollToBottom(scrollView);
                    bankNameInput.requestFocus();
                }
                inputIsValid = false;
            } else {
                bankNameInput.setFloatingLabelText(getFieldLabel(bankNameInput));
                bankNameInput.setFloatingLabelTextColor(Color.WHITE);
            }
            if (bankAccStr.trim().isEmpty()) {
                bankAccountInput.setFloatingLabelText(getFieldLabel(bankAccountInput) + getString(R.string.required_field_error));
                bankAccountInput.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
                if (inputIsValid) {
                    AppHelper.scrollToBottom(scrollView);
                    bankAccountInput.requestFocus();
                }
                inputIsValid = false;
            } else {
                bankAccountInput.setFloatingLabelText(getFieldLabel(bankAccountInput));
                bankAccountInput.setFloatingLabelTextColor(Color.WHITE);
            }
            if (bankIfscStr.trim().isEmpty()) {
                bankIfscInput.setFloatingLabelText(getFieldLabel(bankIfscInput) + getString(R.string.required_field_error));
                bankIfscInput.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
                if (inputIsValid) {
                    AppHelper.scrollToBottom(scrollView);
                    bankIfscInput.requestFocus();
                }
                inputIsValid = false;
            } else {
                bankIfscInput.setFloatingLabelText(getFieldLabel(bankIfscInput));
                bankIfscInput.setFloatingLabelTextColor(Color.WHITE);
            }
        }

        return inputIsValid;
    }

    public JSONObject buildStoreJson() {
        JSONObject jsonObject = new JSONObject();
        // Switch states are sent as the strings "1" and "0".
        String enableBankTransfer = (bankTransferSwitch.isChecked()) ? "1" : "0";
        String includeGatewayCharges = (gatewayChargesSwitch.isChecked()) ? "1" : "0";
        String enableCod = (codSwitch.isChecked()) ? "1" : "0";
        String codCharges = codChargesInput.getText().toString().trim();
        if (codCharges.isEmpty())
            codCharges = "0";

        try {
            jsonObject.put("seller_id", sellerId);
            jsonObject.put("valid", "1");
            jsonObject.put("enable_default_reselling", "0");
            jsonObject.put("include_gateway_cost", includeGatewayCharges);
            jsonObject.put("enable_bank_transfer", enableBankTransfer);
            jsonObject.put("enable_cod", enableCod);
            // cod_charges is sent only while COD is on, with an empty input sent as "0".
            if (codSwitch.isChecked())
                jsonObject.put("cod_charges", codCharges);
            jsonObject.put("bank_account_name", bankNameInput.getText().toString());
            jsonObject.put("bank_account_number", bankAccountInput.getText().toString());
            jsonObject.put("bank_account_ifsc", bankIfscInput.getText().toString());
            jsonObject.put("store_name", shopNameInput.getText().toString());
            jsonObject.put("aboutus", aboutInput.getText().toString());
            jsonObject.put("phone", phoneInput.getText().toString());
            // Email is left out when empty; the other text fields are sent even when empty.
            if (!emailInput.getText().toString().isEmpty())
                jsonObject.put("email", emailInput.getText().toString());
            jsonObject.put("city", cityInput.getText().toString());
            // The logo is sent only after a pick in this session, so an unchanged logo is not
            // resent.
            if (logoChanged && logoUrl != null)
                jsonObject.put("logo", logoUrl);
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            jsonObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
        } catch (JSONException e) {
            AppLogger.error(e, e.getMessage());
        }

        return jsonObject;
    }

    final boolean hasUnsavedChanges() {
        // Before a store is set there is nothing to compare, so this returns false and back exits
        // freely.
        if (shopItem != null) {
            if (logoChanged) return true;

            // an empty COD charges field counts as "0"
            String codCharges = codChargesInput.getText().toString().trim();
            if(codCharges.isEmpty())
                codCharges = "0";

            // Any difference in a text field, a switch or the COD charge counts as a change. The
            // shopItem strings are compared by calling equals on them, so each must be non-null.
            if (!shopItem.storeName.equals(shopNameInput.getText().toString()) ||
                    !shopItem.aboutUs.equals(aboutInput.getText().toString()) ||
                    !shopItem.phone.equals(phoneInput.getText().toString()) ||
                    !shopItem.city.equals(cityInput.getText().toString()) ||
                    !shopItem.email.equals(emailInput.getText().toString()) ||
                    shopItem.bankTransferEnabled != bankTransferSwitch.isChecked() ||
                    shopItem.gatewayChargesIncluded != gatewayChargesSwitch.isChecked() ||
                    shopItem.codEnabled != codSwitch.isChecked() ||
                    !shopItem.codCharges.equals(codCharges) ||
                    !shopItem.bankAccountName.equals(bankNameInput.getText().toString()) ||
                    !shopItem.bankAccountNumber.equals(bankAccountInput.getText().toString()) ||
                    !shopItem.bankAccountIfsc.equals(bankIfscInput.getText().toString())
                    )
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // exitAllowed skips the check; otherwise, unsaved changes open the save dialog in place of
        // leaving.
        if (exitAllowed) {
            super.onBackPressed();
        } else {
            if(hasUnsavedChanges()) {
                showSaveDialog();
            } else {
                super.onBackPressed();
            }
        }


    }

    private void showSaveDialog() {
        // The user's choice is handled by EditShopDialogCallback; the dialog itself only shows
        // Save and Cancel.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .callback(new EditShopDialogCallback(this))
                .content("Would you like to save the changes?")
                .positiveText("Save")
                .negativeText("Cancel")
                .show();


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to this activity's
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    // Returns the floating label without an appended " - error" suffix
    String getFieldLabel(MaterialEditText materialEditText) {
        // Cuts at the first hyphen and also drops the character before it. For example, "Shop Name
        // - Required" has its hyphen at index 10 and becomes "Shop Name". A label with no hyphen
        // is returned whole.
        String label = (String) materialEditText.getFloatingLabelText();
        if (label.contains("-"))
            return label.substring(0, label.indexOf('-') - 1);
        return label;
    }

    public Spannable buildSubdomainSpan() {
        String subdomain = shopItem.subdomain;
        Spannable spannable = new SpannableString("http://" + subdomain + ".storefront.example");
        ForegroundColorSpan greenForegroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.meesho));
        spannable.setSpan(greenForegroundColorSpan, "http://".length(), "http://".length() + subdomain.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    void setSwitchChecked(SwitchCompat switchCompat, boolean isChecked, CompoundButton.OnCheckedChangeListener bankSwitchListener) {
        // The listener is removed while the state is set and then reattached, so this programmatic
        // change does not invoke it.
        switchCompat.setOnCheckedChangeListener(null);
        switchCompat.setChecked(isChecked);
        switchCompat.setOnCheckedChangeListener(bankSwitchListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the base teardown, the activity is marked destroyed and the Mixpanel client
        // flushes its queued events.
        destroyed = true;
        appController.flush();
    }
}
