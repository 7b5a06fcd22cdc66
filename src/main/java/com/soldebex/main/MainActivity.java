/*
 * onCreate reads preferences and the application's analytics instance, builds the toolbar and the
 * four drawer rows, and starts ExhibitionService. It then either hands a notification's components
 * to AppHelper.invokeShowMethods, which reaches show methods here by name, or shows the home
 * fragment. Logout and feedback go through postToServer, which adds the stored ids, a token and a
 * timestamp and queues a POST on the shared queue. Separate listener classes handle the replies
 * and call back into the package-private fields and methods (prefs, mixpanelAPI, ctx,
 * hideProgressDialog, showConError). The drawer is a plain view shown or hidden by visibility, and
 * the drawer listener is told about each change by hand.
 */
package com.soldebex.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.fbutils.FbPageItem;
import com.soldebex.fragment.HomeFragment;
import com.soldebex.gcmutils.NotificationData;
import com.soldebex.head.MeeshoHeadSettingsActivity;
import com.soldebex.utils.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import logging.core.AppLogger;

// The dashboard: toolbar with the shop's name and link, the drawer (home, logout, about, feedback) and HomeFragment.
public class MainActivity extends BaseActivity {
    SharedPreferences prefs;
    BaseApplication mApplication;
    MixpanelAPI mixpanelAPI;
    /**
     * activity and ctx both point at this instance once onCreate has run; the listener classes
     * read ctx when building intents.
     */
    MainActivity activity;
    Context ctx;
    AppHelper utils;
    LoginManager loginManager;
    CallbackManager callbackManager;
    /**
     * Set to false before each login that refreshPageToken starts; the login callback classes get
     * this activity and can read it.
     */
    boolean managePagesCallback;
    PagesCallback fetchAllPagesListener = new PageTokenCallback(this);
    ViewGroup drawer;
    com.mikepenz.materialdrawer.Drawer.OnDrawerItemClickListener drawerItemClickListener = new DrawerItemClickListener(this);
    com.mikepenz.materialdrawer.Drawer.OnDrawerListener drawerListener = new DrawerListener(this);
    TextView toolbarTitle, toolbarSubtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Assigned first so the listener classes created below and later see non-null fields.
        activity = this;
        ctx = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mApplication = (BaseApplication) getApplication();
        mixpanelAPI = mApplication.getMixpanelApi();
        utils = new AppHelper(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is drawn in the custom toolbar_title view, so the built-in title is hidden;
        // the home-as-up button is the one onOptionsItemSelected uses to toggle the drawer.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarSubtitle = (TextView) findViewById(R.id.toolbar_subtitle);
        showStoreInToolbar();

        drawer = (ViewGroup) findViewById(R.id.drawer);
        // The drawer's first four children are taken in order as the rows for these labels, and
        // each DrawerRow gets its index and label. The layout must have at least four children, or
        // getChildAt returns null for the missing ones.
        int[] drawerNames = {R.string.title_section13, R.string.drawer_logout, R.string.title_section10, R.string.drawer_feedback};
        for (int i = 0; i < drawerNames.length; i++) {
            drawer.getChildAt(i).setOnClickListener(new DrawerRow(this, i, drawerNames[i]));
        }

        // Started on every creation of this activity, including recreation.
        startService(new Intent(this, ExhibitionService.class));

        NotificationData notificationData = Parcels.unwrap(getIntent().getParcelableExtra("NOTIFICATION_DATA"));
        // With notification components, those components decide what is shown and the default home
        // is skipped; with no notification, or one without components, the home fragment is shown.
        if (notificationData != null && notificationData.getComponents() != null) {
            mixpanelAPI.trackMap("Notification Clicked", mApplication.buildNotificationProperties(notificationData.getScreen()));
            utils.invokeShowMethods(notificationData.getComponents());
            // The title and message dialog appears only when the notification asks for it, on top
            // of whatever the components showed.
            if (notificationData.isShowDialog())
                utils.showDialogWithTitle(notificationData.getTitle(), notificationData.getMessage());
        } else {
            showSectionFragment();
        }

        // This check is separate from the branch above, so a notification whose extras carry
        // FB_SHOP_URL_CTA true starts the page-token refresh whichever screen was chosen.
        if (notificationData != null && notificationData.getExtras() != null
                && notificationData.getExtras().getBoolean("FB_SHOP_URL_CTA", false)) refreshPageToken();
    }

    // Named by notification components ("SectionFragment"), called through AppHelper.invokeShowMethods.
    void showSectionFragment() {
        // A shop counts as created only when the seller is signed in and a non-empty store id is
        // saved.
        boolean shopCreated = prefs.getBoolean("IS_SELLER_SIGNED_IN", false) && prefs.getString("SELLER_STORE_ID", "").length() > 0;
        boolean firstVisit = prefs.getBoolean("FIRST_VISIT_DASHBOARD", true);
        // On the first dashboard visit with a shop, the head settings screen opens 1500 ms later
        // through a Handler on the main thread, while home is shown underneath.
        if (shopCreated && firstVisit) {
            new Handler().postDelayed(new DashboardStartRunnable(this, new Intent(this, MeeshoHeadSettingsActivity.class)), 1500);
        }
        // Example: shop created, FIRST_VISIT_DASHBOARD false, HEAD_SHOWCASE_SHOWN unset gives
        // openHeadPrompt true; on a first visit it is false because the settings screen opens
        // instead.
        boolean openHeadPrompt = shopCreated && !firstVisit && !prefs.getBoolean("HEAD_SHOWCASE_SHOWN", false);
        showHome(openHeadPrompt, false);
    }

    // Component "BannerShareDialog": the dashboard, then the exhibition share.
    void showBannerShareDialog() {
        showHome(false, true);
    }

    private void showHome(boolean openHeadPrompt, boolean openBannerShareDialog) {
        // replace removes whatever fragment is in fragment_container; the home title and index 0
        // go along with the two flags.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                HomeFragment.newInstance(openHeadPrompt, getString(R.string.title_section13), 0, openBannerShareDialog)).commit();
    }

    private void showStoreInToolbar() {
        // Falls back to the app name when no store name is saved.
        setToolbarTitle(prefs.getString("STORE_NAME", getString(R.string.app_name)));
        // The link appears only when a store identifier is stored; otherwise the subtitle is
        // hidden so no empty line shows.
        if (prefs.contains("SELLER_STORE_IDENTIFIER")) {
            setToolbarSubtitle(AppHelper.underlineText(AppHelper.storeUrl(this)));
        } else {
            toolbarSubtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Position 0 (home) restores the store name and link; any other position shows that item's
     * name and hides the link. The item must implement Nameable with a resource name, or the cast
     * throws.
     */
    final void setToolbar(com.mikepenz.materialdrawer.model.interfaces.IDrawerItem drawerItem, int position) {
        if (position == 0) {
            showStoreInToolbar();
        } else {
            setToolbarTitle(getString(((com.mikepenz.materialdrawer.model.interfaces.Nameable) drawerItem).getName().getTextRes()));
            toolbarSubtitle.setVisibility(View.GONE);
        }
    }

    public void setToolbarTitle(String title) {
        toolbarTitle.setText(title);
    }

    public void setToolbarSubtitle(CharSequence link) {
        // Each call makes the subtitle visible again and replaces its click listener with one
        // bound to this link.
        toolbarSubtitle.setText(link);
        toolbarSubtitle.setVisibility(View.VISIBLE);
        toolbarSubtitle.setOnClickListener(new StoreLinkClickListener(this, link));
    }

    final void showLogoutConfirmation() {
        // Logout runs only through LogoutConfirmListener on the positive button; Cancel just
        // closes the dialog.
        new MaterialDialog.Builder(this).content("Are you sure you want to logout?").positiveText("Logout").negativeText("Cancel")
                .onPositive(new LogoutConfirmListener(this)).show();
    }

    final void logOutUser() {
        // The progress dialog stays until LogoutResponseListener or LogoutErrorListener hides it;
        // the empty body gets its credentials in postToServer.
        showProgressDialog("Logging out...");
        postToServer("seller/logout", new JSONObject(), new LogoutResponseListener(this), new LogoutErrorListener(this));
    }

    public void sendSellerFeedback(String feedback) {
        showProgressDialog("Sending feedback...");
        try {
            postToServer("seller/feedback", new JSONObject().put("feedback", feedback),
                    new FeedbackResponseListener(this), new FeedbackErrorListener(this));
        } catch (JSONException e) {
            hideProgressDialog();
            AppLogger.logError(e, e.getMessage());
        }
    }

    /**
     * Mutates params: id, seller_id, access_token and timestamp overwrite any keys of the same
     * name. The request is a POST to apiBaseUrl + path on the application's shared queue. The
     * retry policy gives a 30000 ms timeout with 0 retries, so a slow server reaches errorListener
     * after one attempt, and caching is off so each call reaches the server.
     */
    private void postToServer(String path, JSONObject params, com.android.volley.Response.Listener listener,
                              com.android.volley.Response.ErrorListener errorListener) {
        try {
            // Missing ids are sent as empty strings rather than left out.
            params.put("id", prefs.getString("USER_ID", ""));
            params.put("seller_id", prefs.getString("SELLER_ID", ""));
            params.put("access_token", "YOUR_ACCESS_TOKEN");
            params.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + path,
                    params, listener, errorListener);
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(request);
        } catch (JSONException e) {
            // Failure here also closes the dialog the caller opened, since no listener will run.
            hideProgressDialog();
            AppLogger.logError(e, e.getMessage());
            showConError();
        }
    }

    // FB_SHOP_URL_CTA: log in again with manage_pages, then fetch the pages and keep the default page's new token.
    private void refreshPageToken() {
        // A new CallbackManager per refresh; onActivityResult forwards the login result to it,
        // which then calls PagePermissionCallback. The callback is registered before the login
        // starts because the result can only arrive through onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();
        loginManager.registerCallback(callbackManager, new PagePermissionCallback(this));
        managePagesCallback = false;
        loginManager.logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    /**
     * Returns the token of the page whose id equals the saved DEFAULT_FB_PAGE_ID, or null when no
     * page matches or no id is saved, since equals(null) is false. Example: saved id "B" with
     * pages "A" and "B" gives B's token. Each page id must be non-null.
     */
    String getPageAccessToken(ArrayList<FbPageItem> pages) {
        String pageId = prefs.getString("DEFAULT_FB_PAGE_ID", null);
        for (FbPageItem page : pages) {
            if (page.getPageId().equals(pageId)) return page.getAccessToken();
        }
        return null;
    }

    final void showPermissionError() {
        new MaterialDialog.Builder(this).title(R.string.cancelled).content(R.string.permission_not_granted).positiveText("Close").show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager stays null until refreshPageToken runs, so earlier results go only to
        // the superclass.
        if (callbackManager != null) callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button toggles the drawer and consumes the event instead of navigating up.
            if (drawer.isShown()) closeDrawer();
            else openDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is hidden.
        if (drawer.isShown()) closeDrawer();
        else super.onBackPressed();
    }

    void openDrawer() {
        drawer.setVisibility(View.VISIBLE);
        // The listener is called by hand because the drawer is only a view whose visibility
        // changes.
        drawerListener.onDrawerOpened(drawer);
    }

    void closeDrawer() {
        drawer.setVisibility(View.GONE);
        drawerListener.onDrawerClosed(drawer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the progress dialog in case a request is still running as the activity goes away.
        hideProgressDialog();
        // Sends queued analytics events before the activity is gone.
        mixpanelAPI.flush();
    }
}
