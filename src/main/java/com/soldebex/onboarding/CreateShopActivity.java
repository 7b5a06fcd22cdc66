/*
 * Runs the shop-creation onboarding screen: it gathers shop details, an optional logo and payment
 * settings, then drives a step machine that uploads the logo, creates the store and, for an
 * imported page, registers that page before handing off. onCreate must run first, because it binds
 * every view, reads the seller and store ids from default preferences and wires the listener
 * objects. Each of those listener objects is built with this activity and reaches back into its
 * package-visible members, such as advanceFlow, hideProgress, editShopUrl and checkUrlAvailable.
 * Shared state includes flowState, logoPath, logoUrl, logoSelected, storeId and urlCheckState.
 * showShopLinkDialog rebinds the subdomain field and its tick, cross and spinner views to a
 * dialog's views, so later URL calls read the dialog rather than the main layout.
 */
package com.soldebex.onboarding;

import android.animation.ValueAnimator;
import android.app.Activity;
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
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import logging.core.AppLogger;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.seller.LogoUploadRequest;
import com.darsh.multipleimageselect.models.Image;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.fbutils.FbPageItem;
import com.soldebex.ui.FloatingScrollView;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.ImageResizer;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CreateShopActivity extends AppCompatActivity {

    /**
     * Static, so the value is shared by every instance and survives past one activity. Both weight
     * animators read it when they are created, which is why onCreate sets it to 0 just before the
     * first animateSections call.
     */
    static int animationDuration = 400;
    /**
     * Target size handed to ImageResizer.scaleImage for a picked logo, along with the name
     * "store_logo" and quality 90.
     */
    private final int logoSize = 800;
    private SwitchCompat codSwitch;
    MaterialEditText codChargesField;
    Activity activity;
    FloatingScrollView scrollView;
    CoordinatorLayout rootLayout;
    String logoUrl;
    LinearLayout photoChooserLayout;
    boolean logoSelected;
    LinearLayout congratsLayout;
    LinearLayout browserLayout;
    LinearLayout inputDetailsLayout;
    String logoPath;
    ImageView shopLogoView;
    ImageView spinnerShopUrl;
    ImageView tickShopUrl;
    ImageView crossShopUrl;
    private Button submitButton;
    private TextView subdomainText;
    private TextView addImageText;
    private FbPageItem fbPageItem;
    private SwitchCompat bankTransferSwitch;
    private SwitchCompat gatewayChargesSwitch;
    private SwitchCompat updateFbUrlSwitch;
    ExtendedEditText subdomainField;
    MaterialEditText shopNameField;
    private ImageView lockShopUrlView;
    private ImageView urlIconPlaceholder;
    private MaterialEditText shopAboutField;
    private MaterialEditText shopCityField;
    MaterialEditText shopPhoneField;
    private MaterialEditText shopEmailField;
    MaterialEditText bankUserNameField;
    MaterialEditText bankAccountNumberField;
    MaterialEditText bankIfscField;
    private LinearLayout basicDetailLayout;
    private LinearLayout bankDetailLayout;
    private TextView basicDetailsLabel;
    private TextView paymentInfoLabel;
    FrameLayout shopLogoFrame;
    private TextView changeLogoAction;
    private TextView removeLogoAction;
    private ProgressDialog progressDialog;
    private String profilePictureUrl;
    private String sellerId;
    String storeId;
    SharedPreferences prefs;
    Context context;
    com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel;
    JsonObjectRequest editUrlRequest;
    /**
     * Starts at 1. editShopUrl and checkUrlAvailable each set it to 0 just before they queue their
     * request.
     */
    int urlCheckState = 1;
    String identifier;
    JsonObjectRequest urlAvailableRequest;
    /**
     * Set to true in onDestroy, so the listener objects holding this activity can read it after
     * the screen is gone.
     */
    boolean destroyed = false;
    /**
     * True only when the launching intent sets IMPORT_EXISTING_SHOP. Every read of fbPageItem in
     * this class is guarded by this flag.
     */
    boolean importExisting = false;
    /**
     * onBackPressed only passes back presses on in FULL_BROWSER mode, so with this starting value
     * back is ignored.
     */
    BrowserMode browserMode = BrowserMode.HALF_BROWSER;
    /**
     * The step advanceFlow dispatches on.
     */
    OnboardingStep flowState = OnboardingStep.NOT_STARTED;
    boolean storeCreatedNow = false;
    /**
     * These listeners are built once with this activity and kept in fields. showShopLinkDialog
     * reuses the same filter and watcher instances on the dialog's field.
     */
    InputFilter subdomainFilter = new AddressInputFilter(this);
    TextWatcher subdomainWatcher = new StoreNameWatcher(this);
    CompoundButton.OnCheckedChangeListener bankTransferListener = new FloatingLabelToggleListener(this);
    Target logoTarget = new LogoLoadCallback(this);

    View.OnClickListener changeLogoClick = new LogoPickClickListener(this);
    View.OnClickListener removeLogoClick = new LogoRemoveClickListener(this);
    CompoundButton.OnCheckedChangeListener updateFbListener = new UpdateFbShopUrlCtaCheckedListener(this);
    View.OnClickListener submitClick = new CreateShopDoneClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_shop);
        context = this;
        activity = this;

        // Without extras, importExisting stays false and fbPageItem stays null, which the
        // importExisting guards elsewhere depend on.
        Bundle intentBundle = getIntent().getExtras();
        if (intentBundle != null) {
            importExisting = intentBundle.getBoolean("IMPORT_EXISTING_SHOP", false);
            if (importExisting) {
                fbPageItem = Parcels.unwrap(intentBundle.getParcelable("FB_PAGE_ITEM"));
            }
        }
        mixpanel = ((BaseApplication) getApplication()).getMixpanelApi();

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A non-null storeId read here makes advanceFlow skip createStore later.
        sellerId = prefs.getString("SELLER_ID", null);
        storeId = prefs.getString("SELLER_STORE_ID", null);

        // This local hides the rootLayout field, so the field stays null until showShopLinkDialog
        // assigns it. scrollView.attachTo receives this local.
        CoordinatorLayout rootLayout = (CoordinatorLayout) findViewById(R.id.cl_root);
        scrollView = (FloatingScrollView) findViewById(R.id.scrollView);
        congratsLayout = (LinearLayout) findViewById(R.id.ll_congrats);
        browserLayout = (LinearLayout) findViewById(R.id.ll_browser);
        inputDetailsLayout = (LinearLayout) findViewById(R.id.ll_input_details);
        shopLogoFrame = (FrameLayout) findViewById(R.id.fl_shop_logo);
        basicDetailLayout = (LinearLayout) findViewById(R.id.basic_detail_layout);
        bankDetailLayout = (LinearLayout) findViewById(R.id.bank_detail_layout);
        paymentInfoLabel = (TextView) findViewById(R.id.shop_payment_info);
        basicDetailsLabel = (TextView) findViewById(R.id.shop_basic_details);
        photoChooserLayout = (LinearLayout) findViewById(R.id.ll_choose_photo);
        submitButton = (Button) findViewById(R.id.btn_submit);
        addImageText = (TextView) findViewById(R.id.tv_add_image);
        subdomainText = (TextView) findViewById(R.id.tv_subdomain);
        changeLogoAction = (TextView) findViewById(R.id.action_change_logo);
        removeLogoAction = (TextView) findViewById(R.id.action_remove_logo);
        subdomainField = (ExtendedEditText) findViewById(R.id.et_subdomain);
        shopNameField = (MaterialEditText) findViewById(R.id.shop_name);
        shopPhoneField = (MaterialEditText) findViewById(R.id.shop_phone);
        shopAboutField = (MaterialEditText) findViewById(R.id.shop_about);
        shopCityField = (MaterialEditText) findViewById(R.id.shop_city);
        shopEmailField = (MaterialEditText) findViewById(R.id.shop_email);
        bankUserNameField = (MaterialEditText) findViewById(R.id.bank_user_name);
        bankAccountNumberField = (MaterialEditText) findViewById(R.id.bank_account_number);
        bankIfscField = (MaterialEditText) findViewById(R.id.bank_ifsc_code);
        shopLogoView = (ImageView) findViewById(R.id.shop_logo);
        lockShopUrlView = (ImageView) findViewById(R.id.lock_shop_url);
        urlIconPlaceholder = null;
        tickShopUrl = (ImageView) findViewById(R.id.tick_shop_url);
        crossShopUrl = (ImageView) findViewById(R.id.cross_shop_url);
        spinnerShopUrl = (ImageView) findViewById(R.id.spinner_shop_url);
        bankTransferSwitch = (SwitchCompat) findViewById(R.id.allow_bank_transfer_switch);
        gatewayChargesSwitch = (SwitchCompat) findViewById(R.id.recover_gateway_charges_switch);
        updateFbUrlSwitch = (SwitchCompat) findViewById(R.id.update_fb_shop_url_cta);
        codSwitch = (SwitchCompat) findViewById(R.id.cod_switch);
        codChargesField = (MaterialEditText) findViewById(R.id.et_cod_charges);

        scrollView.attachTo(this, rootLayout);

        submitButton.setOnClickListener(submitClick);
        bankTransferSwitch.setOnCheckedChangeListener(bankTransferListener);
        updateFbUrlSwitch.setOnCheckedChangeListener(updateFbListener);
        // Checking the switch after its listener is attached means updateFbListener fires now, if
        // the switch was not already checked.
        updateFbUrlSwitch.setChecked(true);

        photoChooserLayout.setOnClickListener(changeLogoClick);
        shopLogoView.setOnClickListener(new LogoOverlayShowClickListener(this));
        changeLogoAction.setOnClickListener(changeLogoClick);
        removeLogoAction.setOnClickListener(removeLogoClick);
        findViewById(R.id.rl_logo).setOnClickListener(new LogoOverlayHideClickListener(this));

        codSwitch.setOnCheckedChangeListener(new CodSwitchCheckedListener(this));

        // A zero duration makes the startup layout change instant: the congrats section goes to
        // weight 0 and the browser section to weight 10. isStartup true is passed on to
        // ExpandAnimatorListener.
        animationDuration = 0;
        animateSections(true);

        if (importExisting) {
            shopNameField.setText(fbPageItem.getPageName());
            shopEmailField.setText(fbPageItem.getEmail());
            shopAboutField.setText(fbPageItem.getAbout());
            shopCityField.setText(fbPageItem.getCity());
            shopPhoneField.setText(fbPageItem.getPhone());

            profilePictureUrl = fbPageItem.getProfilePictureUrl();
            // A silhouette picture leaves the photo chooser in place. Otherwise the logo frame is
            // shown and the page picture loads through logoTarget, with a placeholder meanwhile.
            if (!fbPageItem.isSilhouette()) {
                photoChooserLayout.setVisibility(View.GONE);
                shopLogoFrame.setVisibility(View.VISIBLE);
                Picasso.with(this).load(profilePictureUrl).placeholder(R.drawable.image_placeholder).into(logoTarget);
            }
        }

    }

    // Steps the onboarding along: logo upload, store creation, page update, hand-off.
    final void advanceFlow() {
        // No case here sets STORE_CREATED or STORE_EDITED, so those branches run only after
        // flowState is set from outside this method. The request-starting cases return at once and
        // do not wait for a response.
        switch (flowState) {
            case NOT_STARTED: {
                // Example: no logo picked, so flowState becomes LOGO_UPLOADED and a single
                // recursive call lands in the next case, which calls createStore when storeId is
                // null.
                if (logoSelected) {
                    uploadLogo();
                } else {
                    flowState = OnboardingStep.LOGO_UPLOADED;
                    advanceFlow();
                }
                break;
            }
            case LOGO_SKIPPED:
            case LOGO_UPLOADED: {
                AppLogger.info("storeid %s storecreatednow %s", storeId, storeCreatedNow);
                // Whenever storeId is non-null, whatever storeCreatedNow holds, this step ends
                // without posting add_store. A store id already saved in preferences therefore
                // stops a second store from being created.
                if ((storeId != null && storeCreatedNow) || (storeId != null)) {
                    break;
                }
                createStore();
                break;
            }
            case STORE_CREATED: {
                // For a shop that is not imported, the flow ends at STORE_CREATED.
                if (importExisting) {
                    updateDefaultPage(fbPageItem.getPageId(), fbPageItem.getAccessToken(), fbPageItem.getPageName());
                }
                break;
            }
            case STORE_EDITED: {
                if (importExisting) {
                    Intent intent = new Intent(context, HandHoldingActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the existing task, so back from
                    // HandHoldingActivity cannot return to this screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    private void uploadLogo() {
        // This branch can be reached with logoSelected true, for example when scaleImage returned
        // null in onActivityResult. For an imported non-silhouette page, logoUrl becomes "", which
        // buildStoreJson then sends as "logo".
        if (logoPath == null) {
            if (importExisting) {
                if (!fbPageItem.isSilhouette()) {
                    logoUrl = "";
                }
            }
            flowState = OnboardingStep.LOGO_SKIPPED;
            advanceFlow();
        } else {
            showProgress("Creating Store...");
            // The upload file name comes from sellerId. Seller "42" gives "seller_42_logo.jpg",
            // and a null sellerId concatenates as "seller_null_logo.jpg".
            String nonce = "seller_" + sellerId + "_logo.jpg";
            AppLogger.info("logoImagePath %s", logoPath);
            // The resized file is decoded and re-encoded as JPEG at quality 90. The bytes are then
            // Base64-encoded with DEFAULT flags, which wrap the text into lines.
            Bitmap bm = BitmapFactory.decodeFile(logoPath);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            byte[] byteArrayImage = baos.toByteArray();
            String base64 = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

            String imageUploadUrl = ApiConfig.imageUploadUrl;
            LogoUploadRequest multipartRequest = new LogoUploadRequest(this, Request.Method.POST, imageUploadUrl, new LogoUploadResponseListener(this), new LogoUploadErrorListener(this), base64, nonce);

            // Timeout is 300 × 1000 ms, which is five minutes, with 0 retries and backoff
            // multiplier 1. That is ten times the 30-second JSON requests, since this body carries
            // the whole image.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, 0, 1));
            multipartRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(multipartRequest);
        }
    }

    private void createStore() {
        try {
            showProgress("Creating Store...");
            JSONObject uploadStoreJson = buildStoreJson();
            // The identifier key is added only when identifier holds a non-empty value.
            if (identifier != null && !identifier.isEmpty()) {
                uploadStoreJson.put("identifier", identifier);
            }
            AppLogger.info("uploadStore %s", uploadStoreJson.optString("store_name"));

            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/add_store", uploadStoreJson, new StoreCreateResponseListener(this), new StoreCreateErrorListener(this));

            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));
            jsonRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(jsonRequest);
        } catch (JSONException e) {
            hideProgress();
            showConnectionError();
            AppLogger.error(e, "Json Request creation failed");
        }
    }

    /**
     * Analytics event properties. They differ from buildPeopleProperties only in the $phone,
     * $email and $name keys and in the log line. "Open to Resellers" is always false, matching
     * enable_default_reselling "0" in buildStoreJson.
     */
    final Map<String, Object> buildTrackingProperties() {
        // Blank bank fields still produce separators. All three empty gives ", , ".
        String bankDetails = bankUserNameField.getText().toString() + ", " + bankAccountNumberField.getText().toString() + ", " + bankIfscField.getText().toString();

        Map<String, Object> map = new HashMap<>();
        map.put("Phone", shopPhoneField.getText().toString());
        map.put("Open to Resellers", false);
        map.put("Email", shopEmailField.getText().toString());
        map.put("City", shopCityField.getText().toString());
        map.put("Name", shopNameField.getText().toString());
        map.put("Recover Gateway Charges", gatewayChargesSwitch.isChecked());
        map.put("Cash On Delivery", codSwitch.isChecked());
        String codCharges = codChargesField.getText().toString().trim();
        // A blank COD charge becomes "0", but it is only recorded when the COD switch is on.
        // buildStoreJson follows the same rule.
        if (codCharges.isEmpty()) {
            codCharges = "0";
        }
        AppLogger.info("cod_charges %s", codCharges);
        if (codSwitch.isChecked()) {
            map.put("COD Charges", codCharges);
        }
        map.put("Bank Transfer", bankTransferSwitch.isChecked());
        map.put("Bank Details", bankDetails);
        map.put("Store ID", storeId);
        return map;
    }

    /**
     * Same values as buildTrackingProperties, but phone, email and name go under the $-prefixed
     * profile keys of the analytics people API.
     */
    final Map<String, Object> buildPeopleProperties() {
        String bankDetails = bankUserNameField.getText().toString() + ", " + bankAccountNumberField.getText().toString() + ", " + bankIfscField.getText().toString();

        Map<String, Object> map = new HashMap<>();
        map.put("$phone", shopPhoneField.getText().toString());
        map.put("Open to Resellers", false);
        map.put("$email", shopEmailField.getText().toString());
        map.put("City", shopCityField.getText().toString());
        map.put("$name", shopNameField.getText().toString());
        map.put("Recover Gateway Charges", gatewayChargesSwitch.isChecked());
        map.put("Cash On Delivery", codSwitch.isChecked());
        String codCharges = codChargesField.getText().toString().trim();
        if (codCharges.isEmpty()) {
            codCharges = "0";
        }
        if (codSwitch.isChecked()) {
            map.put("COD Charges", codCharges);
        }
        map.put("Bank Transfer", bankTransferSwitch.isChecked());
        map.put("Bank Details", bankDetails);
        map.put("Store ID", storeId);
        return map;
    }

    /**
     * Posts the current subdomainField text as the new identifier for the saved storeId.
     * EditUrlResponseListener or EditUrlErrorListener handles the reply.
     */
    final void editShopUrl() {
        urlCheckState = 0;
        JSONObject editUrlJson = new JSONObject();
        try {
            editUrlJson.put("seller_id", sellerId);
            editUrlJson.put("store_id", storeId);
            editUrlJson.put("identifier", subdomainField.getText().toString());
            editUrlJson.put("access_token", "YOUR_API_ACCESS_TOKEN");
            editUrlJson.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            editUrlRequest = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/edit_url", editUrlJson, new EditUrlResponseListener(this), new EditUrlErrorListener(this));
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30 * 1000, 0, 1);
            editUrlRequest.setRetryPolicy(retryPolicy);
            editUrlRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(editUrlRequest);
        } catch (JSONException e) {
            // Unlike createStore, this path shows no progress dialog, so there is nothing to hide.
            showConnectionError();
            AppLogger.error(e, "Json Request creation failed");
        }
    }

    /**
     * Availability is checked against USER_ID, falling back to "", not against sellerId. The
     * request is kept in urlAvailableRequest, and its reply goes to the CheckShopUrl listeners.
     */
    final void checkUrlAvailable() {
        urlCheckState = 0;
        JSONObject checkUrlJson = new JSONObject();
        try {
            checkUrlJson.put("id", prefs.getString("USER_ID", ""));
            checkUrlJson.put("identifier", subdomainField.getText().toString());
            checkUrlJson.put("access_token", "YOUR_API_ACCESS_TOKEN");
            checkUrlJson.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            urlAvailableRequest = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "is_url_available", checkUrlJson, new CheckShopUrlResponseListener(this), new CheckShopUrlErrorListener(this));
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30 * 1000, 0, 1);
            urlAvailableRequest.setRetryPolicy(retryPolicy);
            urlAvailableRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(urlAvailableRequest);
        } catch (JSONException e) {
            showConnectionError();
            AppLogger.error(e, "Json Request creation failed");
        }
    }

    private void updateDefaultPage(final String pageId, final String pageAccessToken, final String pageName) {
        // The page id and token are written to preferences before the request is built, so they
        // stay saved even if the request fails. Each edit is applied separately and
        // asynchronously.
        prefs.edit().putString("DEFAULT_FB_PAGE_ID", pageId).apply();
        prefs.edit().putString("DEFAULT_FB_PAGE_TOKEN", pageAccessToken).apply();
        String userId = prefs.getString("USER_ID", "");

        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("id", userId);
            jsonBody.put("page_id", pageId);
            jsonBody.put("page_access_token", pageAccessToken);
            jsonBody.put("access_token", "YOUR_API_ACCESS_TOKEN");
            jsonBody.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            // The response listener receives this activity twice and the page name.
            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/chat/update_page", jsonBody, new PageIdUploadResponseListener(this, this, pageName), new PageIdUploadErrorListener(this));

            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1));
            jsonRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(jsonRequest);
        } catch (JSONException e) {
            showConnectionError();
            AppLogger.error(e, "Json Request creation failed");
        }
    }

    final void showConnectionError() {
        Toast.makeText(this, "Please make sure you are connected to internet and try again.", Toast.LENGTH_LONG).show();
    }

    /**
     * The dialog is created once, is indeterminate and cannot be cancelled by back or an outside
     * touch. While it is showing, a new message is ignored, so uploadLogo followed by createStore
     * keeps a single "Creating Store..." dialog.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(message);
        }

        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was ever created or it is already hidden.
     */
    final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * autoDismiss(false) keeps the dialog open until ShopCreatedDialogClickListener, which is
     * given the dialog, acts on it.
     */
    final void showShopLinkDialog(String shopName) {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
            .title("Select your Shopora Shop Link")
            .customView(R.layout.dialog_confirm_shop_identifier, false)
            .typeface("DINNextLTPro-Medium.otf", "DINNextLTPro-Regular.otf")
            .autoDismiss(false)
            .show();
        View view = dialog.getCustomView();
        // From here on, rootLayout, subdomainField and the tick, cross and spinner fields point at
        // the dialog's views. Later URL checks and edits read the text typed in the dialog.
        rootLayout = (CoordinatorLayout) view.findViewById(R.id.root_dialog);
        subdomainField = (ExtendedEditText) view.findViewById(R.id.et_subdomain);
        tickShopUrl = (ImageView) view.findViewById(R.id.tick_shop_url);
        crossShopUrl = (ImageView) view.findViewById(R.id.cross_shop_url);
        spinnerShopUrl = (ImageView) view.findViewById(R.id.spinner_shop_url);
        // The watcher and filter are attached before setText, so the shop name passes through
        // subdomainFilter and the watcher sees the initial text.
        subdomainField.addTextChangedListener(subdomainWatcher);
        subdomainField.setAffixes("http://", ".shopora.example");
        subdomainField.setFilters(new InputFilter[]{subdomainFilter});
        subdomainField.setHint("");
        subdomainField.setText(shopName);
        subdomainField.requestFocus();
        subdomainField.post(new DelayedKeyboardRunnable(this));
        // spinnerShopUrl now refers to the dialog's spinner, so that is the view that starts
        // rotating.
        startSpinner();
        view.findViewById(R.id.btn_confirm_link).setOnClickListener(new ShopCreatedDialogClickListener(this, dialog));
    }

    /**
     * The congrats weight shrinks to 0 while the browser weight grows to 10. Both animators start
     * together with the same duration.
     */
    private void animateSections(boolean isStartup) {
        LinearLayout.LayoutParams browserParams = (LinearLayout.LayoutParams) browserLayout.getLayoutParams();
        LinearLayout.LayoutParams congratsParams = (LinearLayout.LayoutParams) congratsLayout.getLayoutParams();
        ValueAnimator shrinkTopAnimator = createSimpleWeightAnimator(congratsParams.weight, 0);
        ValueAnimator growBottomAnimator = createWeightAnimator(browserParams.weight, 10, isStartup);
        shrinkTopAnimator.start();
        growBottomAnimator.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2000 with RESULT_OK is handled. Any other code with OK is ignored, and
        // a result that is not OK is only logged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2000) {
                if (data != null) {
                    ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                    // Each returned image overwrites logoPath, so with several images the last one
                    // wins.
                    for (Image image : images) {
                        String originalImagePath = image.path;
                        Uri.fromFile(new File(image.path));
                        String imagePath = new ImageResizer(this).scaleImage(originalImagePath, logoSize, "store_logo", 90);
                        logoPath = imagePath;
                        logoSelected = true;

                        // logoSelected is already true even when scaleImage returned null. In that
                        // case the chooser stays visible, and uploadLogo later takes its null-path
                        // branch.
                        if (logoPath != null) {
                            File file = new File(logoPath);
                            // The memory cache is bypassed, so the image is read from the resized
                            // file each time, then fit and center-cropped to the logo view.
                            Picasso.with(this).load(file).memoryPolicy(MemoryPolicy.NO_CACHE).fit().centerCrop().into(shopLogoView);
                            photoChooserLayout.setVisibility(View.GONE);
                            shopLogoFrame.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            AppLogger.warn("resultCode != RESULT_OK for requestCode: %d", requestCode);
        }
    }

    /**
     * Every field is checked, so each invalid field gets the error suffix and each valid one has
     * its plain white label restored. visibilityToggle goes false at the first failure, so only
     * that field takes focus. Example: name set, phone blank, bank transfer on with IFSC blank.
     * Phone takes focus, both labels are marked, there is no scroll and the method returns false.
     */
    public boolean validateFields() {
        boolean visibilityToggle = true;
        String nameString = shopNameField.getText().toString();
        String phoneString = shopPhoneField.getText().toString();
        String bankNameString, bankAccountNumberString, bankIfscString;
        bankNameString = bankUserNameField.getText().toString();
        bankAccountNumberString = bankAccountNumberField.getText().toString();
        bankIfscString = bankIfscField.getText().toString();

        if ((nameString.trim().isEmpty())) {
            // getLabelText removes any earlier suffix first, so repeated validation does not stack
            // error texts.
            shopNameField.setFloatingLabelText(getLabelText(shopNameField) + getString(R.string.required_field_error));
            shopNameField.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
            shopNameField.requestFocus();
            visibilityToggle = false;
        } else {
            shopNameField.setFloatingLabelText(getLabelText(shopNameField));
            shopNameField.setFloatingLabelTextColor(Color.WHITE);
        }

        if (phoneString.trim().isEmpty()) {
            shopPhoneField.setFloatingLabelText(getLabelText(shopPhoneField) + getString(R.string.required_field_error));
            shopPhoneField.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
            if (visibilityToggle) {
                shopPhoneField.requestFocus();
            }
            visibilityToggle = false;
        } else {
            shopPhoneField.setFloatingLabelText(getLabelText(shopPhoneField));
            shopPhoneField.setFloatingLabelTextColor(Color.WHITE);
        }

        // Bank fields are required only when bank transfer is on. When the first failure is here,
        // the form scrolls to the bottom before focus moves.
        if (bankTransferSwitch.isChecked()) {
            if (bankNameString.trim().isEmpty()) {
                bankUserNameField.setFloatingLabelText(getLabelText(bankUserNameField) + getString(R.string.required_field_error));
                bankUserNameField.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
                if (visibilityToggle) {
                    AppHelper.scrollToBottom(scrollView);
                    bankUserNameField.requestFocus();
                }
                visibilityToggle = false;
            } else {
                bankUserNameField.setFloatingLabelText(getLabelText(bankUserNameField));
                bankUserNameField.setFloatingLabelTextColor(Color.WHITE);
            }

            if (bankAccountNumberString.trim().isEmpty()) {
                bankAccountNumberField.setFloatingLabelText(getLabelText(bankAccountNumberField) + getString(R.string.required_field_error));
                bankAccountNumberField.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
                if (visibilityToggle) {
                    AppHelper.scrollToBottom(scrollView);
                    bankAccountNumberField.requestFocus();
                }
                visibilityToggle = false;
            } else {
                bankAccountNumberField.setFloatingLabelText(getLabelText(bankAccountNumberField));
                bankAccountNumberField.setFloatingLabelTextColor(Color.WHITE);
            }

            if (bankIfscString.trim().isEmpty()) {
                bankIfscField.setFloatingLabelText(getLabelText(bankIfscField) + getString(R.string.required_field_error));
                bankIfscField.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
                if (visibilityToggle) {
                    AppHelper.scrollToBottom(scrollView);
                    bankIfscField.requestFocus();
                }
                visibilityToggle = false;
            } else {
                bankIfscField.setFloatingLabelText(getLabelText(bankIfscField));
                bankIfscField.setFloatingLabelTextColor(Color.WHITE);
            }
        }

        return visibilityToggle;
    }

    /**
     * Only emptiness is checked, so a field holding just spaces passes.
     */
    public boolean validateSubdomain() {
        boolean result = true;
        if (subdomainField.getText().toString().length() == 0) {
            showToast("Shop name cannot be empty");
            result = false;
        }
        return result;
    }

    /**
     * Switches are sent as the strings "1" or "0". If a put throws, the exception is logged and
     * the partly filled object is returned without the later keys.
     */
    public JSONObject buildStoreJson() {
        JSONObject uploadStoreJson = new JSONObject();
        String enableBankTransfer = bankTransferSwitch.isChecked() ? "1" : "0";
        String recoverGatewayCharges = gatewayChargesSwitch.isChecked() ? "1" : "0";
        String enableCod = codSwitch.isChecked() ? "1" : "0";
        String codCharges = codChargesField.getText().toString().trim();
        if (codCharges.isEmpty()) {
            codCharges = "0";
        }

        try {
            uploadStoreJson.put("seller_id", sellerId);
            uploadStoreJson.put("valid", "1");
            uploadStoreJson.put("enable_default_reselling", "0");
            uploadStoreJson.put("include_gateway_cost", recoverGatewayCharges);
            uploadStoreJson.put("enable_bank_transfer", enableBankTransfer);
            uploadStoreJson.put("enable_cod", enableCod);
            if (codSwitch.isChecked()) {
                uploadStoreJson.put("cod_charges", codCharges);
            }
            uploadStoreJson.put("bank_account_name", bankUserNameField.getText().toString());
            uploadStoreJson.put("bank_account_number", bankAccountNumberField.getText().toString());
            uploadStoreJson.put("bank_account_ifsc", bankIfscField.getText().toString());
            uploadStoreJson.put("store_name", shopNameField.getText().toString());
            uploadStoreJson.put("aboutus", shopAboutField.getText().toString());
            uploadStoreJson.put("phone", shopPhoneField.getText().toString());
            uploadStoreJson.put("email", shopEmailField.getText().toString());
            uploadStoreJson.put("city", shopCityField.getText().toString());
            // "logo" is sent only when a logo was picked and logoUrl is set. An imported page that
            // was never picked therefore omits it.
            if (logoSelected && logoUrl != null) {
                uploadStoreJson.put("logo", logoUrl);
            }
            uploadStoreJson.put("access_token", "YOUR_API_ACCESS_TOKEN");
            uploadStoreJson.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
        } catch (JSONException e) {
            AppLogger.error(e, e.getMessage());
        }
        return uploadStoreJson;
    }

    @Override
    public void onBackPressed() {
        // In every other mode the back press is swallowed.
        if (browserMode == BrowserMode.FULL_BROWSER) {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(final Context baseContext) {
        // Wrapping the base context lets the Calligraphy library apply the named font files to
        // inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(baseContext));
    }

    /**
     * Animates the browser weight through TopPanelWeightUpdateListener. ExpandAnimatorListener
     * receives the start weight and the isStartup flag.
     */
    private ValueAnimator createWeightAnimator(float startWeight, float endWeight, boolean isStartup) {
        ValueAnimator animator = ValueAnimator.ofFloat(startWeight, endWeight);
        animator.addUpdateListener(new TopPanelWeightUpdateListener(this));
        animator.addListener(new ExpandAnimatorListener(this, startWeight, isStartup));
        animator.setDuration(animationDuration);
        return animator;
    }

    /**
     * True shows the editable field and its icon and hides the lock and static text. False does
     * the reverse. The "storename" hint is set only when the field is empty.
     */
    private void toggleUrlViews(boolean isChecking) {
        if (isChecking) {
            setViewsVisibility(View.VISIBLE, urlIconPlaceholder, subdomainField);
            setViewsVisibility(View.GONE, lockShopUrlView, subdomainText);
            if (subdomainField.getText().toString().isEmpty()) {
                subdomainField.setHint("storename");
            }
        } else {
            setViewsVisibility(View.GONE, urlIconPlaceholder, subdomainField);
            setViewsVisibility(View.VISIBLE, lockShopUrlView, subdomainText);
        }
    }

    /**
     * A 0 to 360 degree turn about the view's centre, 800 ms per turn, linear and repeating
     * without end, so the spin speed stays constant.
     */
    private void startSpinner() {
        float pivotX = 0.5f;
        float pivotY = 0.5f;
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(RotateAnimation.RESTART);
        rotate.setDuration(800);
        rotate.setInterpolator(new LinearInterpolator());
        spinnerShopUrl.setAnimation(rotate);
        rotate.start();
    }

    /**
     * Animates the congrats weight through BottomPanelWeightUpdateListener. FadeInAnimatorListener
     * receives both the start and end weights.
     */
    private ValueAnimator createSimpleWeightAnimator(float startWeight, float endWeight) {
        ValueAnimator animator = ValueAnimator.ofFloat(startWeight, endWeight);
        animator.addUpdateListener(new BottomPanelWeightUpdateListener(this));
        animator.addListener(new FadeInAnimatorListener(this, startWeight, endWeight));
        animator.setDuration(animationDuration);
        return animator;
    }

    /**
     * The view is looked up by id instead of using the scrollView field. Passing true removes any
     * touch listener, and false installs ConsumeTouchListener.
     */
    void setScrollTouchLock(boolean lock) {
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        if (lock) {
            scrollView.setOnTouchListener(null);
        } else {
            scrollView.setOnTouchListener(new ConsumeTouchListener(this));
        }
    }

    /**
     * Applies one visibility value to each view given, in order.
     */
    void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    // Label text without the error suffix that follows a '-'.
    final String getLabelText(MaterialEditText field) {
        String labelText = (String) field.getFloatingLabelText();
        // For a label like "Shop Name - required", indexOf('-') is 10, and substring(0, 9) yields
        // "Shop Name", dropping the space before the dash as well.
        if (labelText.contains("-")) {
            labelText = labelText.substring(0, labelText.indexOf('-') - 1);
        }
        return labelText;
    }

    private void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The resource-id overload is package-visible so the listener classes can use it. The String
     * overload stays private.
     */
    final void showToast(int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set only after super.onDestroy. flush pushes queued analytics data before
        // the activity goes away.
        destroyed = true;
        mixpanel.flush();
    }
}
