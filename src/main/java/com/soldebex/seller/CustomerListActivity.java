/*
 * Shows a seller the subscribers of their store in a list grouped by signup day, and lets them
 * promote the store on WhatsApp while logging analytics events. onCreate reads the seller and
 * store ids from default preferences and builds an empty sectioned list. It then starts one POST
 * request whose listener objects are handed this activity. Through them the activity's
 * package-visible state (subscribers, loading, destroyed) and its final helpers (updateSections,
 * dismissProgress, showConnectionError) can be reached. A blocking progress dialog covers the
 * screen while the request runs, and onDestroy marks the activity destroyed before dismissing that
 * dialog.
 */
package com.soldebex.seller;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.model.ItemInfo;
import com.soldebex.utils.AppHelper;
import logging.core.AppLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CustomerListActivity extends AppCompatActivity {

    /**
     * The prefix is built from the runtime class name, so a subclass would log under its own name.
     */
    final String logTag = "LOCAL_WIZARD:" + CustomerListActivity.this.getClass().getName();
    Context context;

    private String sellerId;
    private String storeId;

    SharedPreferences preferences;
    /**
     * Rows appear in the order this list holds them; updateSections starts a header wherever two
     * neighbouring entries fall on different days.
     */
    List<ItemInfo> subscribers = new ArrayList<>();

    private CustomerListAdapter adapter;

    boolean loading = false;
    private CardView emptyMessage;


    private List<TitledItem> sections = new ArrayList<>();
    private SectionedAdapter sectionAdapter;
    /**
     * Set before teardown in onDestroy, so code that outlives the activity, such as request
     * callbacks, can check it before touching views.
     */
    boolean destroyed = false;
    private ProgressDialog progressDialog;
    private BaseApplication app;
    com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list);

        context = CustomerListActivity.this;
        app = (BaseApplication) getApplication();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string is the fallback when no id has been stored, and it is sent to the server
        // as is.
        sellerId = preferences.getString("SELLER_ID", "");
        storeId = preferences.getString("SELLER_STORE_ID", "");
        emptyMessage = (CardView) findViewById(R.id.customer_list_empty_message);

        mixpanel = app.getMixpanelApi();
        mixpanel.track("Subscriber Screen Opened");


        // The count is increased inside showIntroDialog before the dialog appears, so it shows on
        // the first three openings (counts 0, 1, 2) and never after.
        boolean shouldShowIntroDialog = preferences.getInt("SUBSCRIBERS_INTRO_VIEW_COUNT", 0) < 3;
        if (shouldShowIntroDialog) showIntroDialog();

        RecyclerView customerList = (RecyclerView) findViewById(R.id.subscribers_list);
        customerList.setHasFixedSize(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        customerList.setLayoutManager(layoutManager);

        adapter = new CustomerListAdapter(this, subscribers);
        adapter.setListener(new CustomerPhoneSelector(this));


        // The section array starts empty, so the list has no headers until updateSections replaces
        // them once data arrives.
        List<TitledItem> items = new ArrayList<>();
        TitledItem[] array = new TitledItem[items.size()];

        // The section adapter wraps the row adapter and adds day headers, inflated from the
        // section layout, in front of the given row positions.
        sectionAdapter = new SectionedAdapter(this, R.layout.customer_list_day_section, R.id.section_text, adapter);
        sectionAdapter.setSections(items.toArray(array));
        customerList.setAdapter(sectionAdapter);

        // The request is queued after both adapters exist, so its response always has a list to
        // fill.
        fetchSubscribers();
        showNotificationDialog();
        setUpToolbar();
    }

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        AppHelper helper = new AppHelper(this);
        toolbar.setTitle(helper.createTypefaceText("Subscribers", "fonts/DINNextLTPro-Bold.otf"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow is drawn by the line above; its tap reaches onOptionsItemSelected as
        // android.R.id.home and is handled there as a back press.
        getSupportActionBar().setHomeButtonEnabled(false);

    }

    /**
     * Counts each WhatsApp contact both through the application helper and on the analytics people
     * profile, then logs one event carrying the subscriber's name and number.
     */
    final void trackWhatsappShare(String customerName, String customerPhoneNumber){
        app.incrementPeopleProperty("Total Subscribers WhatsApped", 1.0);
        mixpanel.getPeople().increment("Total Subscribers WhatsApped", 1.0);

        Map<String, Object> mixPanelProps = new HashMap<>();
        mixPanelProps.put("Subscriber Name", customerName);
        mixPanelProps.put("Subscriber Phone Number", customerPhoneNumber);
        mixpanel.trackMap("Subscriber Whatsapped", mixPanelProps);


    }

    private void showIntroDialog() {
        int count = preferences.getInt("SUBSCRIBERS_INTRO_VIEW_COUNT", 0);
        // The count is written with apply, which stores it in the background; the in-memory value
        // is already visible to the next read.
        preferences.edit().putInt("SUBSCRIBERS_INTRO_VIEW_COUNT", ++count).apply();

        // The callback gets this activity, so its buttons can call back into methods such as
        // shareOnWhatsapp.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this).customView(R.layout.dialog_subscribers_intro, false).positiveText("Share on WhatsApp")
                .negativeText("Skip").backgroundColorRes(android.R.color.white).negativeColorRes(R.color.dialog_btn_negative).typeface("DINNextLTPro-Medium.otf", "DINNextLTPro-Regular.otf")
                .callback(new CustomerDialogCallback(CustomerListActivity.this)).show();
    }

    final void shareOnWhatsapp() {
        app.incrementPeopleProperty("Subscribers Message Shared Times", 1.0);
        mixpanel.getPeople().increment("Subscribers Message Shared Times", 1.0);
        Map<String, Object> shareProps = new HashMap<>();
        shareProps.put("Share Type", "Whatsapp");
        mixpanel.trackMap("Subscriber Message Shared", shareProps);
        String store_name = preferences.getString("STORE_NAME", null);
        // The link's host starts with the store identifier from preferences, followed by a fixed
        // domain suffix.
        String store_url = "http://" + preferences.getString("SELLER_STORE_IDENTIFIER", null) + ".storefront.example";
        String text = String.format("Get daily updates on new products from %1$s. Subscribe Now: %2$s", store_name, store_url);
        Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        // Limiting the intent to one package skips the system chooser; if that package is absent,
        // startActivity throws ActivityNotFoundException, caught below.
        whatsappIntent.setPackage(getString(R.string.whatsapp_pkg));
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(CustomerListActivity.this, "Please install WhatsApp.", Toast.LENGTH_LONG).show();
            AppLogger.logError(ex, ex.getMessage());
        }
    }

    final void showConnectionError() {
        Toast.makeText(CustomerListActivity.this, "Internet connection error. Please make sure you are connected and try again.", Toast.LENGTH_LONG).show();
    }


    /**
     * With no subscribers only the empty card is shown and the old sections are left as they were.
     * Otherwise a header is placed at each row where the day changes. Worked case: rows 0 and 1
     * from today and rows 2 and 3 from an earlier day give Today at 0 and that day's dd/MM/yyyy at
     * 2.
     */
    final void updateSections() {
        if (subscribers.size() == 0) {
            emptyMessage.setVisibility(View.VISIBLE);
        } else {
            List<TitledItem> items = new ArrayList<>();
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String currentDate = sdf.format(new Date());

            // Today's rows match the starting currentDate, so the loop adds no header for them;
            // this check gives them the Today header instead.
            if (subscribers.size() > 0 && currentDate.equals(formatDay(subscribers.get(0).createdDate))) {
                items.add(new TitledItem(0, "Today"));
            }

            // a new section starts wherever the day changes
            for (int i = 0; i < subscribers.size(); i++) {
                if (!formatDay(subscribers.get(i).createdDate).equals(currentDate)) {
                    currentDate = formatDay(subscribers.get(i).createdDate);
                    items.add(new TitledItem(i, currentDate));
                }

            }
            TitledItem[] array = new TitledItem[items.size()];
            sectionAdapter.setSections(items.toArray(array));
        }
    }

    /**
     * Turns a server time in yyyy-MM-dd HH:mm:ss form into a dd/MM/yyyy day. If parsing fails,
     * today's day is returned, so such an entry is grouped with today's rows.
     */
    private String formatDay(String dateString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter1 = new SimpleDateFormat("dd/MM/yyyy");
        String day = formatter1.format(new Date());
        Date date;
        try {
            date = formatter.parse(dateString);
            day = formatter1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }


    private void fetchSubscribers() {
        // loading stays true until code outside this method resets it; this method only sets it.
        loading = true;
        showProgress();
        JSONObject params = new JSONObject();

        try {
            params.put("seller_id", sellerId);
            params.put("store_id", storeId);
            params.put("access_token", "YOUR_ACCESS_TOKEN");
            params.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());

            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/subscribers"
                    , params, new CustomersResponseListener(this), new CustomersErrorListener(this));
            // Waits up to 30000 ms and makes no retries (maximum retries 0), so a slow server
            // leads straight to the error listener.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Turning off the cache makes each opening fetch a fresh list rather than a stored
            // response.
            jsonRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(jsonRequest);

        } catch (JSONException e) {
            Log.e("LOCAL_WIZARD", "Json Request creation failed");
            // A JSON build failure is shown with the same message as a network failure.
            showConnectionError();
            e.printStackTrace();
        }
    }

    private void showNotificationDialog() {
        Bundle bundle = getIntent().getExtras();
        // A dialog appears only when the launching intent carries both a title and a message.
        if (bundle != null && bundle.containsKey("STRING_NOTIFICATION_TITLE") && bundle.containsKey("STRING_NOTIFICATION_MESSAGE")) {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(this).title(bundle.getString("STRING_NOTIFICATION_TITLE", "")).content(bundle.getString("STRING_NOTIFICATION_MESSAGE", ""))
                    .positiveText("Close").show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent would keep returning the first intent. Note that
        // showNotificationDialog reads the extras only from onCreate.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // Dismissing the dialog before the window goes away avoids leaking it.
        dismissProgress();
        // Sends queued analytics events now rather than waiting for the library's own schedule.
        mixpanel.flush();
        super.onDestroy();
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        // Built once and reused. It cannot be cancelled by back or outside taps, so it stays up
        // until dismissProgress or onDestroy runs.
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

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context applies the custom font settings to every view this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
