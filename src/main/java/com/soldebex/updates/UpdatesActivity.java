/*
 * Screen that lists a seller's updates in a RecyclerView, loaded page by page from the
 * fetch_updates endpoint. onCreate reads optional notification data for analytics, an update id to
 * highlight and snackbar text. It then loads the seller and store ids from shared preferences,
 * wires UpdatesAdapter and requests the first page with last_seen "0". The scroll, response and
 * error listeners are each constructed with this activity. Through UpdatesListener, item clicks
 * lead to analytics events, chat, dialling, clipboard copying or navigation.
 */
package com.soldebex.updates;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.gcmutils.NotificationData;
import com.soldebex.main.MainActivity;
import com.soldebex.model.Product;
import com.soldebex.seller.inventory.EditCatalogueActivity;
import com.soldebex.seller.inventory.EditProductActivity;
import com.soldebex.utils.AppHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import logging.core.AppLogger;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class UpdatesActivity extends AppCompatActivity implements UpdatesListener {

    UpdatesAdapter updatesAdapter;
    RecyclerView updatesList;
    ArrayList<Update> updates;

    ProgressWheel wheel;
    LinearLayout empty_state;
    LinearLayoutManager layoutManager;

    SharedPreferences prefs;

    String sellerId;
    String sellerStoreId;

    int maxUpdatesCount;
    boolean isActivityDestroyed = false;

    /**
     * Set from the notification extras when present; otherwise it stays null.
     */
    String updateIdHighlight = null;

    private MixpanelAPI mixpanelAPI;
    private BaseApplication mApplication;

    NotificationData notifData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updates);
        mApplication = (BaseApplication) getApplication();

        mixpanelAPI = mApplication.getMixpanelApi();
        notifData = Parcels.unwrap(getIntent().getParcelableExtra("NOTIFICATION_DATA"));

        String snackTest = null;

        // This block runs only when the NOTIFICATION_DATA extra unwrapped to an object. In that
        // case onBackPressed also routes to MainActivity.
        if(notifData != null) {
            Map<String, Object> analyticsProps = mApplication.buildNotificationProperties(notifData.getScreen());
            mixpanelAPI.trackMap("Notification Clicked", analyticsProps);

            updateIdHighlight = notifData.getExtras().getString("UPDATE_ID", null);
            snackTest = notifData.getExtras().getString("CUSTOMERS_CONTACTS_ADDED_SNACK", null);

            AppHelper appHelper = new AppHelper(this);
            appHelper.invokeShowMethods(notifData.getComponents());
            if(notifData.isShowDialog()) {
                appHelper.showDialogWithTitle(notifData.getTitle(), notifData.getMessage());
            }
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.tile_updates));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mixpanelAPI.track("Updates Screen Opened");

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Empty strings are the defaults when these ids were never stored, and they are sent
        // unchanged in every request.
        sellerStoreId = prefs.getString("SELLER_STORE_ID", "");
        sellerId = prefs.getString("SELLER_ID", "");

        wheel = (ProgressWheel) findViewById(R.id.wheel);
        empty_state = (LinearLayout) findViewById(R.id.empty_state);
        ImageView image = (ImageView) findViewById(R.id.empty_state_graphic);
        TextView text = (TextView) findViewById(R.id.empty_state_text);
        image.setImageResource(R.drawable.empty_state_updates);
        text.setText("No Updates received yet");

        updatesList = (RecyclerView) findViewById(R.id.updates_list);
        updatesList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        updatesList.setLayoutManager(layoutManager);

        updates = new ArrayList<>();
        updatesAdapter = new UpdatesAdapter(updates, this);
        updatesAdapter.setListener(this);
        updatesList.setAdapter(updatesAdapter);

        // mLastSeen and fetchMore are instance fields whose initialisers run at construction, so
        // both are ready here. The request runs after the adapter is set because the fetch path
        // may call updatesAdapter for progress.
        fetchAndUpdateProducts(mLastSeen);
        updatesList.addOnScrollListener(fetchMore);

        if(snackTest != null) {
            showSnack(snackTest);
        }
    }

    String mLastSeen = "0";

    RecyclerView.OnScrollListener fetchMore = new UpdatesScrollListener(this);

    final void fetchAndUpdateProducts(String mLastSeen) {

        // The first page spins the full-screen wheel, while later pages show the adapter's footer
        // progress instead.
        if (mLastSeen.equals("0")) {
            wheel.spin();
        } else {
            updatesAdapter.showProgress();
        }

        JSONObject request = new JSONObject();
        try {
            request.put("seller_id", sellerId);
            request.put("store_id", sellerStoreId);
            request.put("last_seen", mLastSeen);
            // Each request asks for a page of at most 20 updates.
            request.put("limit", 20);
            request.put("access_token", "YOUR_ACCESS_TOKEN");
            request.put("timestamp", android.text.format.DateFormat.format("ddMMyyyyThhmmss", new java.util.Date()).toString());
            JsonObjectRequest catalogsListRequest = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/fetch_updates", request, new UpdatesResponseListener(this, mLastSeen), new UpdatesErrorListener(this));

            // The policy gives a 30-second timeout, zero retries and a backoff multiplier of 1.
            // With caching off, every page comes from the network.
            catalogsListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
            catalogsListRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(catalogsListRequest);
        } catch (JSONException e) {
            // Only the JSON puts can throw here. Both indicators are stopped because either one
            // may have been started above.
            showConError();
            wheel.stopSpinning();
            updatesAdapter.hideProgress();
            AppLogger.logError(e, e.getMessage());
        }

    }

    private void showSnack(String snackTest) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.root_view), snackTest, Snackbar.LENGTH_INDEFINITE);
        // LENGTH_INDEFINITE keeps the snackbar on screen until it is dismissed, for example
        // through its Dismiss action.
        snackbar.setAction("Dismiss", new SnackbarDismissListener(this, snackbar));
        snackbar.show();
    }

    /**
     * A linear search that returns the index of the first update whose id matches, or -1.
     * String.valueOf turns a null id into "null", so the equals call cannot throw.
     */
    final int getHighlightPosition(String updateId) {
        int index = 0;
        int position = -1;

        for (Update update : updates) {
            if(String.valueOf(update.getUpdateId()).equals(updateId)) {
                position = index;
                break;
            }

            ++index;
        }

        return position;
    }

    /* EVENT LISTENERS */

    @Override
    public void onWhatsAppClick(int position, String mobile) {

        // Expects the update at position to have at least one customer; get(0) throws on an empty
        // list.
        int updateType = updates.get(position).getUpdateType();
        VisitingCustomer customer = updates.get(position).customers.get(0);

        mApplication.incrementPeopleProperty("Updates WhatsApped Times", 1);
        mixpanelAPI.getPeople().increment("Updates WhatsApped Times", 1);

        final Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("Update Type", updateType);
        eventProperties.put("Customer Name", customer.getFullName());
        eventProperties.put("Customer Phone Number", customer.phoneNumber);

        mixpanelAPI.trackMap("WhatsApp button in Updates Clicked", eventProperties);
        (new AppHelper(this)).openWhatsappChat(mobile);
    }

    @Override
    public void onMoreDetailsClick(int position) {
        int updateType = updates.get(position).getUpdateType();

        mApplication.incrementPeopleProperty("Updates Details Times Viewed", 1);
        mixpanelAPI.getPeople().increment("Updates Details Times Viewed", 1);

        final Map<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("Update Type", updateType);

        mixpanelAPI.trackMap("Updates View More Details Clicked", eventProperties);

        Intent intent = new Intent(this, ViewMoreDetailsActivity.class);
        // Parcels.wrap makes the Update parcelable so it can be passed as the intent extra.
        intent.putExtra("SINGLE_UPDATE", Parcels.wrap(updates.get(position)));
        startActivity(intent);
    }

    public void onHighlightItem(int position) {
        // -1 is getHighlightPosition's not-found value, and nothing happens for it. Otherwise
        // CardHighlightRunnable is posted one second later, after the smooth scroll has had time
        // to move.
        if(position != -1) {
            updatesList.smoothScrollToPosition(position);
            Handler handler = new Handler();
            handler.postDelayed(new CardHighlightRunnable(this, position), 1000);
        }
    }

    @Override
    public void onProductClick(Product product) {
        Intent intent;
        // Products that belong to a catalogue open the catalogue editor by catalogue id; the rest
        // open the product editor by product id.
        if (product.getCatalogueId() != null) {
            intent = new Intent(UpdatesActivity.this, EditCatalogueActivity.class);
            intent.putExtra("SELLER_CATALOGUE_ID", product.getCatalogueId());
        } else {
            intent = new Intent(UpdatesActivity.this, EditProductActivity.class);
            intent.putExtra("STRING_SELLER_PRODUCT_ID", product.getId());
        }

        startActivity(intent);
    }

    @Override
    public void onPhoneClick(int position, String mobile) {
        Intent dialerIntent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        dialerIntent.setData(Uri.parse("tel:" + mobile));
        startActivity(dialerIntent);
    }

    @Override
    public void onPhoneLongClick(int position, String mobile) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Customer phone number", mobile);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(this, "Phone number copied to clipboard!", Toast.LENGTH_LONG).show();
    }

    /* HELPER METHODS */
    final boolean isUpdateRead(String updateId) {
        // Unread ids are stored as one comma-separated string, and an id counts as unread when it
        // appears followed by a comma. When nothing is stored the default "," is used, so ids are
        // treated as read.
        return !prefs.getString("UNREAD_UPDATES", ",").contains(updateId + ",");
    }

    final void showConError() {
        Toast.makeText(UpdatesActivity.this, "Internet connection error. Please make sure you are connected and try again.", Toast.LENGTH_LONG).show();
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // When the screen came from a notification, or from a deep link flagged to return home,
        // Back starts MainActivity in a new, cleared task instead of finishing.
        if(notifData != null || getIntent().getBooleanExtra("DEEP_LINK_SET_BACK_TO_HOME", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so this activity's views get its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Flushes Mixpanel's queued events, including the ones tracked on this screen.
        mixpanelAPI.flush();

    }
}
