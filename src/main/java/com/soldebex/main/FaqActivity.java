/*
 * Shows the store's FAQ page in a WebView, with JavaScript on and zoom off, and starts a progress
 * wheel spinning as loading begins. onCreate binds the views, loads the page, and then tracks a
 * Mixpanel 'Notification Clicked' event when the launch intent carries notification data. The back
 * key and the toolbar up arrow both go through onBackPressed. For deep-link launches,
 * onBackPressed replaces the whole task with OthersActivity instead of returning to the previous
 * screen. Queued analytics are flushed when the activity is destroyed.
 */
package com.soldebex.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldebex.R;
import com.soldebex.app.BaseApplication;
import com.soldebex.gcmutils.NotificationData;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.Map;

import org.parceler.Parcels;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FaqActivity extends AppCompatActivity {

  private WebView webView;
  private Context context;
  private MixpanelAPI analytics;
  ProgressWheel progressWheel;

  /**
   * Created with the field initialisers, before onCreate runs, so loadFaqPage can install it for
   * the first load.
   */
  WebViewClient webViewClient = new FaqWebViewClient(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_faq);

    context = this;
    BaseApplication app = (BaseApplication) getApplication();
    analytics = app.getMixpanelApi();

    webView = (WebView) findViewById(R.id.web_view);
    progressWheel = (ProgressWheel) findViewById(R.id.wheel);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // Must follow the findViewById calls, since loadFaqPage uses webView and progressWheel.
    loadFaqPage();

    getIntent().getData();

    NotificationData notificationData =
        Parcels.unwrap(getIntent().getParcelableExtra("NOTIFICATION_DATA"));
    if (notificationData != null) {
      Map<String, Object> properties =
          app.buildNotificationProperties(notificationData.getScreen());
      analytics.trackMap("Notification Clicked", properties);
    }
  }

  private void loadFaqPage() {
    // Installed before loadUrl so that events of this first load already reach the client.
    webView.setWebViewClient(webViewClient);
    WebSettings settings = webView.getSettings();
    settings.setSupportZoom(false);
    settings.setJavaScriptEnabled(true);
    webView.loadUrl("https://www.storefront.example/faq");
    progressWheel.spin();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = false;
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      handled = true;
    }
    // Returns false for any item other than home, which lets the framework handle it.
    return handled;
  }

  @Override
  public void onBackPressed() {
    if (getIntent().getBooleanExtra("DEEP_LINK_SET_BACK_TO_HOME", false)) {
      Intent intent = new Intent(context, OthersActivity.class);
      // NEW_TASK with CLEAR_TASK removes every activity in the task, so OthersActivity becomes its
      // root, and the flag is passed on to it.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      intent.putExtra("DEEP_LINK_SET_BACK_TO_HOME", true);
      startActivity(intent);
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    analytics.flush();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wraps the context before onCreate inflates any layout, so Calligraphy can apply its fonts to
    // the inflated views.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }
}
