/*
 * Lets a seller create a coupon, or edit the one passed in the launching intent, by setting a
 * discount percentage, an expiry date, and either all inventory or chosen products and catalogs
 * shown in a two-tab pager. onCreate reads the intent extras and the stored seller ids, binds the
 * views to listener objects that are handed this activity, and fills the form when a coupon was
 * passed. validateForm reports the first problem it finds in the form. uploadCoupon and editCoupon
 * each build the body with buildCouponJson and post it through the application's Volley queue
 * behind a progress dialog. On back navigation, isUnchanged compares the form with the edited
 * coupon before any prompt to discard changes.
 */
package com.soldebex.coupon;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.catalog.CatalogSelectionFragment;
import com.soldebex.catalog.ProductListCallback;
import com.soldebex.catalog.ProductSelectionFragment;
import com.soldebex.gcmutils.NotificationData;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.ExpiryDateFormatter;
import com.soldebex.utils.SelectionCounter;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CouponGenerateActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener
{
    /**
     * Null until a date is picked in onDateSet or copied from the coupon in populateFields.
     * validateForm rejects null, and isUnchanged and buildCouponJson read it.
     */
    Date expiryDate;
    TextView expiryError, discountError;
    private EditText discountInput;
    SharedPreferences preferences;
    ViewPager inventoryPager;
    private FrameLayout productsTab, catalogsTab;
    CouponTabsAdapter pagerAdapter;
    SwitchCompat selectAllSwitch;
    Button submitButton;
    LinearLayout expiryDateLayout;
    TextView expirySubtext, discountTitle, expiryTitle;
    ProductSelectionFragment productSelection;
    CatalogSelectionFragment catalogSelection;
    SelectionCounter selectionCounter;
    Coupon coupon;
    /**
     * Non-null only when the intent carried NOTIFICATION_DATA. It makes returnToCoupons restart
     * CouponsActivity and adds the back-to-home flag to the success screen intent.
     */
    NotificationData notification = null;
    MixpanelAPI analytics;
    BaseApplication app;
    /**
     * destroyed is set once onDestroy has run. When couponSaved is true, onBackPressed leaves
     * without comparing the form or asking.
     */
    boolean destroyed, couponSaved;
    private ProgressDialog progressDialog;
    View tabIndicator;

    /**
     * Read from the default shared preferences in onCreate, with an empty string when missing, and
     * sent as seller_id and store_id.
     */
    String sellerId, sellerStoreId;
    /**
     * Set to true each time syncSelectAll changes the switch itself rather than the user.
     */
    boolean selectAllChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_generate);

        app = (BaseApplication) getApplication();
        analytics = app.getMixpanelApi();

        Bundle data = getIntent().getExtras();
        if (data != null)
        {
            // Both extras are optional. coupon switches the screen into edit mode further down.
            notification = Parcels.unwrap(data.getParcelable("NOTIFICATION_DATA"));
            coupon = Parcels.unwrap(data.getParcelable("COUPON_ITEM"));

            // Sets RESULT_OK at the start, so the caller gets OK even if the user leaves without
            // saving.
            if (data.getBoolean("COUPON_ACTIVATED", false))
                setResult(RESULT_OK);
        }

        if (notification != null)
        {
            // A launch from a notification is recorded as a click, with properties built from the
            // notification's target screen.
            Map<String,Object> notificationProperties = app.buildNotificationProperties(notification.getScreen());
            analytics.trackMap("Notification Clicked", notificationProperties);
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        sellerStoreId = preferences.getString("SELLER_STORE_ID", "");
        sellerId = preferences.getString("SELLER_ID", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(new AppHelper(this).createTypefaceText("Generate Coupon", "fonts/DINNextLTPro-Medium.otf"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        productsTab = (FrameLayout) findViewById(R.id.fl_tab_products);
        catalogsTab = (FrameLayout) findViewById(R.id.fl_tab_catalogs);
        expiryDateLayout = (LinearLayout) findViewById(R.id.choose_date);
        tabIndicator = findViewById(R.id.tab_indicator);
        selectAllSwitch = (SwitchCompat) findViewById(R.id.enable_select_all);
        expirySubtext = (TextView) findViewById(R.id.expiry_subtext);
        submitButton = (Button) findViewById(R.id.btn_submit);
        discountTitle = (TextView) findViewById(R.id.tv_discount_title);
        expiryTitle = (TextView) findViewById(R.id.tv_expiry_title);
        expiryError = (TextView) findViewById(R.id.tv_expiry_error);
        discountError = (TextView) findViewById(R.id.tv_discount_error);
        discountInput = (EditText) findViewById(R.id.et_discount_percent);

        // Each listener object is given this activity so it can call back into it.
        productsTab.setOnClickListener(new ShowProductsTabClickListener(this));
        catalogsTab.setOnClickListener(new ShowCatalogsTabClickListener(this));
        expiryDateLayout.setOnClickListener(new CouponActionClickListener(this));
        selectAllSwitch.setOnCheckedChangeListener(selectAllListener);
        submitButton.setOnClickListener(submitClickListener);

        // Created before setupViewPager and populateFields, because populateFields writes
        // selection counts into it.
        selectionCounter = new SelectionCounter(this);

        setupViewPager();

        if (coupon != null)
        {
            // Runs only after every view is bound and the pager is set up, since it writes into
            // the switch, the discount input and the counter.
            populateFields(coupon);
            toolbar.setTitle(new AppHelper(this).createTypefaceText("Edit Coupon", "fonts/DINNextLTPro-Medium.otf"));
            submitButton.setText("save");
        }
        else
        {
            // A new coupon starts with the cursor in the discount field.
            discountInput.requestFocus();
        }

    }

    private void setupViewPager()
    {
        pagerAdapter = new CouponTabsAdapter(this, getSupportFragmentManager(), this);

        inventoryPager = (ViewPager) findViewById(R.id.inventory_pager);
        inventoryPager.setAdapter(pagerAdapter);
        inventoryPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * These listener fields are built when the activity object is constructed, before onCreate.
     * Each one only holds a reference to this activity.
     */
    View.OnClickListener submitClickListener = new GenerateCouponClickListener(this);

    CompoundButton.OnCheckedChangeListener selectAllListener = new SelectAllSwitchListener(this);


    ViewPager.OnPageChangeListener pageChangeListener = new GenerateActivityPageChangeListener(this);


    ProductListCallback selectionCallback = new SelectionChangeListener(this);


    void uploadCoupon()
    {
        // The dialog is shown before the body is built. The catch below hides it again if building
        // fails.
        showProgress("Generating coupon...");

        try
        {
            JSONObject couponRequestObj = buildCouponJson();
            // The access token is left out of the logged copy
            JSONObject loggedRequestObj = new JSONObject(couponRequestObj.toString());
            // The copy is made by reparsing the string, so removing the key here leaves the posted
            // couponRequestObj unchanged.
            loggedRequestObj.remove("access_token");
            timber.log.Timber.d("uploadCoupon POST: %s", loggedRequestObj.toString(4));
            String couponRequestUrl = ApiConfig.apiBaseUrl + "seller/coupon/create";
            // The response listener also gets the exact body that was posted.
            JsonObjectRequest couponRequest = new JsonObjectRequest(Request.Method.POST, couponRequestUrl, couponRequestObj,
                                                        new UploadCouponResponseListener(this, couponRequestObj),
                                                        new UploadCouponErrorListener(this));
            int socketTimeout = 30000;
            // With zero retries, Volley sends the create request once and reports a failure after
            // 30000 ms instead of posting it again.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            couponRequest.setRetryPolicy(policy);
            couponRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(couponRequest);
        }
        catch (JSONException e)
        {
            timber.log.Timber.w("Json Request creation failed");
            dismissProgress();
            showNetworkError();
            timber.log.Timber.e(e, e.getMessage());
        }
    }

    /**
     * Records a Coupon Generated event with the discount and the readable expiry. Product and
     * catalog lists are included only when select_all in the request is the string "1". If reading
     * the request fails, the event is still sent without those entries.
     */
    void trackCouponCreated(Coupon coupon, JSONObject requestObj)
    {
        String timeNow = AppHelper.utcTimestamp();
        HashMap<String, Object> eventData = new HashMap<>();
        eventData.put("Discount %", coupon.getDiscountPercentage());
        eventData.put("Expiry Date", coupon.getCouponReadableDate());
        try
        {
            // buildCouponJson stores select_all as the string "1" or "0", so the value is compared
            // as a string.
            boolean isSelectAll = requestObj.getString("select_all").equals("1");
            eventData.put("Select All", isSelectAll);

            if (isSelectAll)
            {
                eventData.put("Products Selected", null);
                eventData.put("Catalogs Selected", null);
            }
            else
            {
                eventData.put("Products Selected", requestObj.getJSONArray("product_ids"));
                eventData.put("Catalogs Selected", requestObj.getJSONArray("catalog_ids"));
            }
        }
        catch (JSONException e)
        {
            timber.log.Timber.e(e, e.getMessage());
        }

        app.incrementPeopleProperty("Total Coupons Generated", 1.0);
        analytics.getPeople().increment("Total Coupons Generated", 1.0);

        Map<String, Object> dateProperties = new HashMap<>();
        // The flag defaults to true. The first coupon ever generated on this install records the
        // first date and flips the flag, and later calls only update the last date.
        if (preferences.getBoolean("IS_FIRST_COUPON_GENERATED", true))
        {
            preferences.edit().putBoolean("IS_FIRST_COUPON_GENERATED", false).apply();
            dateProperties.put("First Coupon Generated Date", timeNow);
            analytics.getPeople().set("First Coupon Generated Date", timeNow);
        }

        dateProperties.put("Last Coupon Generated Date", timeNow);
        analytics.getPeople().set("Last Coupon Generated Date", timeNow);
        // The date properties are registered as super properties, so later events carry them too.
        analytics.registerSuperPropertiesMap(dateProperties);
        analytics.trackMap("Coupon Generated", eventData);
    }

    /**
     * The coupon is passed on to the success screen. finish() removes this form, so pressing back
     * there does not return to it.
     */
    void openSuccessScreen(Coupon coupon)
    {
        Intent intent = new Intent(this, CouponGenerateSuccessActivity.class);
        intent.putExtra("COUPON_ITEM", Parcels.wrap(coupon));
        if (notification != null)
            intent.putExtra("DEEP_LINK_SET_BACK_TO_HOME", true);

        startActivity(intent);
        finish();
    }

    /**
     * Uses the same body as uploadCoupon plus coupon_id, so coupon must be non-null, which holds
     * only in edit mode.
     */
    void editCoupon()
    {
        showProgress("Saving changes to coupon...");
        try
        {

            JSONObject couponRequestObj = buildCouponJson();
            couponRequestObj.put("coupon_id", coupon.getId());

            // The access token is left out of the logged copy
            JSONObject loggedRequestObj = new JSONObject(couponRequestObj.toString());
            loggedRequestObj.remove("access_token");
            timber.log.Timber.d("editCoupon POST: %s", loggedRequestObj.toString(4));

            String couponEditUrl = ApiConfig.apiBaseUrl + "seller/coupon/edit";
            JsonObjectRequest couponRequest = new JsonObjectRequest(Request.Method.POST, couponEditUrl, couponRequestObj,
                                                        new EditCouponResponseListener(this),
                                                        new EditCouponErrorListener(this));
            int socketTimeout = 30000;
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            couponRequest.setRetryPolicy(policy);
            couponRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(couponRequest);
        }
        catch (JSONException e)
        {
            timber.log.Timber.w("Json Request creation failed");
            dismissProgress();
            showNetworkError();
            timber.log.Timber.e(e, e.getMessage());
        }
    }

    // True when the form still matches the coupon being edited
    boolean isUnchanged()
    {
        // A new coupon never counts as unchanged, so leaving it always goes through the cancel
        // dialog.
        if (coupon == null) return false;

        HashSet<String> couponProductIds = coupon.getProductIds();
        HashSet<String> couponCatalogIds = coupon.getCatalogIds();

        JSONArray productIds = getSelectedProductIds();
        JSONArray catalogIds = getSelectedCatalogIds();

        // The select-all state is compared first. When it is on in both, the id lists are not
        // compared at all.
        if (coupon.areAllSelected() != selectAllSwitch.isChecked()) return false;

        if (!coupon.areAllSelected())
        {
            // Equal sizes plus every selected id being in the coupon's set means the same
            // selection whatever the order. For example, {p1,p2} against [p2,p1] passes, while
            // [p1,p3] fails on p3.
            if (couponProductIds.size() != productIds.length() || couponCatalogIds.size() != catalogIds.length())
                return false;

            try
            {
                for (int i = 0; i < productIds.length(); i++)
                    if (!couponProductIds.contains(productIds.getString(i)))
                        return false;

                for (int i = 0; i < catalogIds.length(); i++)
                    if (!couponCatalogIds.contains(catalogIds.getString(i)))
                        return false;
            }
            catch (JSONException e)
            {
                timber.log.Timber.e(e, e.getMessage());
                return false;
            }
        }

        // expiryDate is non-null here because populateFields copied it. Date.equals compares
        // milliseconds, so a date re-picked in onDateSet carries the current time of day and
        // differs even on the same calendar day.
        if (!expiryDate.equals(coupon.getExpiryDate()))
        {
            return false;
        }
        else
        {
            // Compared as text, so the form matches only while the field still holds what
            // populateFields appended.
            if (!coupon.getDiscountPercentage().equals(discountInput.getText().toString()))
            {
                timber.log.Timber.d("5");
                return false;
            }
            else
            {
                timber.log.Timber.d("6");
                return true;
            }
        }
    }

    void populateFields(Coupon coupon)
    {
        // append leaves the cursor after the prefilled value.
        discountInput.append("" + coupon.getDiscountPercentage());
        expirySubtext.setText(coupon.getCouponReadableDate());
        expiryDate = coupon.getExpiryDate();
        if (coupon.areAllSelected())
        {
            selectAllSwitch.setChecked(true);
            // A count of -1 is passed for both counts when everything is selected, instead of real
            // counts.
            selectionCounter.setProductCount(-1);
            selectionCounter.setCatalogCount(-1);
        }
        else
        {
            selectionCounter.setProductCount(coupon.getProductCount());
            selectionCounter.setCatalogCount(coupon.getCatalogCount());
        }
    }

    public void showDatePicker()
    {
        // The dialog opens on the current expiry date if there is one, and on today otherwise.
        // Days before today cannot be picked.
        Calendar currentTime = Calendar.getInstance();
        Calendar minDate = Calendar.getInstance();

        if (expiryDate != null)
            minDate.setTime(expiryDate);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, minDate.get(Calendar.YEAR),
                                                                    minDate.get(Calendar.MONTH),
                                                                    minDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.a(false);
        datePickerDialog.setAccentColor(ContextCompat.getColor(this, R.color.meesho_light));
        datePickerDialog.b(false);
        datePickerDialog.setMinDate(currentTime);
        datePickerDialog.setTitle("select coupon expiry date");
        datePickerDialog.show(getFragmentManager(), "DATE_PICKER_DIALOG");
    }

    /**
     * Flips the switch only when it disagrees with the tabs. For example, with all products
     * selected, some catalogs unselected and the switch on, it is turned off. When both tabs are
     * fully selected and the switch is off, it is turned on.
     */
    void syncSelectAll(boolean areAllProductsSelected, boolean areAllCatalogsSelected)
    {
        boolean isToggleOn = selectAllSwitch.isChecked();

        if (areAllProductsSelected && areAllCatalogsSelected && !isToggleOn)
        {
            selectAllChanged = true;
            selectAllSwitch.setChecked(true);

        }
        else if ((!areAllProductsSelected || !areAllCatalogsSelected) && isToggleOn)
        {
            selectAllChanged = true;
            selectAllSwitch.setChecked(false);
        }
    }

    /**
     * Listener for the date picker result.
     */
    @Override
    public void onDateSet(DatePickerDialog dateDialog, int year, int monthOfYear, int dayOfMonth)
    {
        timber.log.Timber.d("year %d, monthOfYear %d, dayOfMonth %d", year, monthOfYear, dayOfMonth);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // getInstance() starts from the current moment and only the date fields are replaced, so
        // the time of day stays as it is now. monthOfYear is passed straight to Calendar.set,
        // which counts months from 0.
        Calendar expiryCal = Calendar.getInstance();
        expiryCal.set(year, monthOfYear, dayOfMonth);
        expiryDate = expiryCal.getTime();
        // The label shows the picked date as dd/MM/yyyy in the English locale.
        expirySubtext.setText(sdf.format(expiryDate));
    }

    /**
     * select_all is sent as "1" or "0". The id arrays are added only when it is "0". The expiry
     * goes through ExpiryDateFormatter, and the request time is formatted with
     * android.text.format.DateFormat.
     */
    public JSONObject buildCouponJson() throws JSONException
    {
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("seller_id", sellerId);
        jsonBody.put("store_id", sellerStoreId);
        jsonBody.put("discount", discountInput.getText().toString());

        jsonBody.put("select_all", selectAllSwitch.isChecked() ? "1" : "0");
        if (!selectAllSwitch.isChecked())
        {
            jsonBody.put("product_ids", getSelectedProductIds());
            jsonBody.put("catalog_ids", getSelectedCatalogIds());
        }

        jsonBody.put("expiry_date", ExpiryDateFormatter.format(expiryDate));

        jsonBody.put("access_token", "YOUR_ACCESS_TOKEN");

        CharSequence currentTimestamp = DateFormat.format("ddMMyyyyThhmmss", new Date());
        jsonBody.put("timestamp", currentTimestamp.toString());

        return jsonBody;
    }

    /**
     * Checks run in a fixed order: discount present, discount in range, expiry chosen, expiry not
     * outdated, then at least one product or catalog selected. The first failure shows its
     * snackbar and the rest are skipped. true is returned only when every check passes.
     */
    boolean validateForm()
    {
        // Each branch both shows the error and resets the title and error label, so a message from
        // an earlier attempt is cleared once its field is fixed.
        if (discountInput.getText().toString().trim().isEmpty())
        {
            showSnackbar("Enter discount percentage");
            discountTitle.setText("discount");
            discountError.setText(" – is mandatory!");
            discountError.setVisibility(View.VISIBLE);
        }
        else
        {
            discountError.setVisibility(View.INVISIBLE);
            discountTitle.setText("discount (in percentage)");

            if (!isValidDiscount(discountInput.getText().toString().trim()))
            {
                showSnackbar("Enter discount percentage b/w 1 and 100");
                discountTitle.setText("discount");
                discountError.setText(" – is invalid!");
                discountError.setVisibility(View.VISIBLE);
            }
            else
            {
                discountError.setVisibility(View.INVISIBLE);
                discountTitle.setText("discount (in percentage)");

                if (expiryDate == null)
                {
                    expiryError.setVisibility(View.VISIBLE);
                    expiryError.setText(" – is mandatory!");

                    showSnackbar("Choose an expiry date");
                }
                else
                {
                    // An expired coupon being edited must get a new date. Keeping its stored
                    // expiry fails here.
                    if (coupon != null && coupon.isExpired())
                    {
                        if (expiryDate.equals(coupon.getExpiryDate()))
                        {
                            expiryError.setVisibility(View.VISIBLE);
                            expiryError.setText(" – is outdated!");

                            showSnackbar("Choose a new expiry date");
                            return false;
                        }
                    }
                    else expiryError.setVisibility(View.INVISIBLE);

                    if(getSelectedProductIds().length() == 0 && getSelectedCatalogIds().length() == 0)
                        showSnackbar("Select at least one product or catalog");
                    else return true;
                }
            }
        }

        return false;
    }

    JSONArray getSelectedProductIds()
    {
        // productSelection and catalogSelection are never assigned in this class, so they must be
        // set before any of these getters runs.
        ArrayList<String> productIdArray = new ArrayList<>(productSelection.getSelectedIds());
        return new JSONArray(productIdArray);
    }

    JSONArray getSelectedCatalogIds()
    {
        ArrayList<String> catalogIdArray = new ArrayList<>(catalogSelection.getSelectedIds());
        return new JSONArray(catalogIdArray);
    }

    /**
     * Accepts whole numbers from 1 to 100 after trimming by the caller. "0" and "101" fail the
     * range check, and "12.5" or "" throw NumberFormatException and also return false.
     */
    boolean isValidDiscount(String discount)
    {
        try
        {
            int discountInt = Integer.parseInt(discount);
            if (discountInt > 0 && discountInt <= 100) return true;
        }
        catch (NumberFormatException e)
        {
            timber.log.Timber.e(e, e.getMessage());
            return false;
        }

        return false;
    }

    private void showSnackbar(CharSequence charSequence)
    {

        // The snackbar is attached to the root CoordinatorLayout.
        CoordinatorLayout rootView = (CoordinatorLayout) findViewById(R.id.cl_root);
        Snackbar snackbar = Snackbar.make(rootView, charSequence, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * Shown when leaving a changed edit. The second button is labelled Save, and both choices go
     * to ExitWithGenerateDialogCallback.
     */
    private void showCancelEditDialog()
    {
        MaterialDialog.Builder cancelDialog = new MaterialDialog.Builder(this);
        cancelDialog.callback(new ExitWithGenerateDialogCallback(this));
        cancelDialog.content("Cancel changes to Coupon?");
        cancelDialog.positiveText("Yes, cancel");
        cancelDialog.negativeText("Save");
        cancelDialog.show();
    }

    /**
     * Shown when leaving a new coupon form, with the choice handled by ExitDialogCallback.
     */
    private void showCancelNewDialog()
    {
        MaterialDialog.Builder cancelDialog = new MaterialDialog.Builder(this);
        cancelDialog.callback(new ExitDialogCallback(this));
        cancelDialog.content("Cancel new coupon?");
        cancelDialog.positiveText("Yes, cancel");
        cancelDialog.negativeText("No");
        cancelDialog.show();
    }

    @Override
    public void onBackPressed()
    {
        // After a save the form is left directly. Otherwise any difference from the coupon, or any
        // new coupon, brings up the matching cancel dialog.
        if (couponSaved)
            returnToCoupons();
        else if (!isUnchanged())
        {
            if (coupon != null)
                showCancelEditDialog();
            else
                showCancelNewDialog();

        }
        else
        {
            returnToCoupons();
        }
    }

    private void returnToCoupons()
    {
        // When opened from a notification, the whole task is replaced with CouponsActivity instead
        // of popping back to whatever lies below.
        if(notification != null){
            Intent intent = new Intent(this, CouponsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("DEEP_LINK_SET_BACK_TO_HOME", true);
            startActivity(intent);
            finish();
        } else
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow goes through the same back logic, including the cancel
                // dialogs.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showProgress(String message)
    {
        // The dialog is created once and its message is set only then. A later call with a
        // different message keeps showing the first one, so calling editCoupon after uploadCoupon
        // would still read "Generating coupon...".
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    final void dismissProgress()
    {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    final void showNetworkError()
    {
        String message = "Internet connection error. Please make sure you are connected and try again.";
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Set after the framework teardown so other code can check it before touching this
        // activity.
        destroyed = true;
    }

    @Override
    protected void attachBaseContext(Context context)
    {
        // The base context is wrapped with Calligraphy so its font handling applies to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }
}
