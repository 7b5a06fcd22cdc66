/*
 * Shows a vertical list of groups fetched for the stored seller. Tapping a group opens its link in
 * the app named by the facebook_pkg resource, falling back to AppHelper.openInChrome when no
 * activity matches. onCreate wires the RecyclerView and gives GroupsAdapter the activity's groups
 * list, with the activity itself as click listener. It then starts a POST request whose success
 * and error listeners also receive the activity. Mixpanel events are tracked for the open, for a
 * notification launch and for each group tap, and they are flushed in onDestroy.
 */
package com.soldebex.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.gcmutils.NotificationData;
import com.soldebex.utils.AppHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pnikosis.materialishprogress.ProgressWheel;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FbGroupsActivity extends AppCompatActivity implements GroupSelectListener {

  RecyclerView groupsList;
  GroupsAdapter adapter;
  ProgressWheel progressWheel;
  SharedPreferences prefs;
  /**
   * Initialised here because onCreate hands this same list to the adapter.
   */
  ArrayList<FbGroup> groups = new ArrayList<>();
  NotificationData notificationData = null;
  BaseApplication app;
  MixpanelAPI analytics;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fb_groups);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    app = (BaseApplication) getApplication();
    analytics = app.getMixpanelApi();

    notificationData = Parcels.unwrap(getIntent().getParcelableExtra("NOTIFICATION_DATA"));
    if (notificationData != null) {
      Map<String, Object> properties =
          app.buildNotificationProperties(notificationData.getScreen());
      analytics.trackMap("Notification Clicked", properties);
    }
    // Tracked on every onCreate, so a recreated activity counts again.
    analytics.track("FB Groups List Opened");

    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    groupsList = (RecyclerView) findViewById(R.id.groupsList);
    progressWheel = (ProgressWheel) findViewById(R.id.wheel);

    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    adapter = new GroupsAdapter(this, groups);
    adapter.setClickListener(this);

    groupsList.setLayoutManager(layoutManager);
    groupsList.setAdapter(adapter);
    fetchFbGroups();

    // Runs after the fetch is queued, so the dialog can appear while the list is still loading.
    if (notificationData != null && notificationData.isShowDialog()) {
      new AppHelper(this).showDialogWithTitle(notificationData.getTitle(), notificationData.getMessage());
    }
  }

  private void fetchFbGroups() {
    // show progressWheel
    progressWheel.spin();
    try {
      // Null when no seller id was stored. org.json's put with a null value removes the key, so
      // the body then omits seller_id.
      String sellerId = prefs.getString("SELLER_ID", null);
      JSONObject requestInfo = new JSONObject();
      requestInfo.put("seller_id", sellerId);
      requestInfo.put("access_token", "YOUR_ACCESS_TOKEN");
      requestInfo.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());

      JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
          ApiConfig.apiBaseUrl + ApiConfig.fbGroupsPath, requestInfo,
          new FbGroupsLoadListener(this), new FbGroupsErrorListener(this));

      // A 30-second timeout with no retries, and caching is off, so every call reaches the server.
      request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      request.setShouldCache(false);
      BaseApplication.getInstance().getRequestQueue().add(request);
    } catch (JSONException e) {
      // A JSON build failure never reaches the network, so the wheel is stopped here and the user
      // sees the connection toast.
      progressWheel.stopSpinning();
      Timber.w("Json Request creation failed");
      showNetworkError();
      Timber.e(e, e.getMessage());
    }
  }

  /**
   * Package-private so that other classes in this package can show the same toast.
   */
  final void showNetworkError() {
    Toast.makeText(this, "Please make sure you are connected to internet.", Toast.LENGTH_LONG).show();
  }

  @Override
  public void onGroupSelected(String url, String groupName) {
    Intent openGroupIntent = new Intent();
    openGroupIntent.setData(Uri.parse(url));
    // Setting the package lets only that app resolve the link. If the app is absent or cannot
    // handle the URI, startActivity throws ActivityNotFoundException.
    openGroupIntent.setPackage(getString(R.string.facebook_pkg));
    try {
      startActivity(openGroupIntent);
    } catch (ActivityNotFoundException e) {
      new AppHelper(this).openInChrome(url);
    }

    // Analytics run whichever way the link was opened.
    HashMap<String, Object> properties = new HashMap<>();
    properties.put("FB Group Name", groupName);
    // Update people properties
    app.incrementPeopleProperty("Total Times FB Join Clicked", 1.0);
    analytics.getPeople().increment("Total Times FB Join Clicked", 1.0);
    analytics.trackMap("FB Group Joined", properties);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      handled = true;
    }
    return handled;
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the context before layout inflation so that Calligraphy fonts apply.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    analytics.flush();
  }
}
