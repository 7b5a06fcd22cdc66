// Lets a seller who signed in with Facebook choose the default Facebook page of the shop (or skip): logs in for
// manage_pages, fetches the user's pages (/me/accounts), lists them, and sends the chosen page to the server.
package com.soldebex.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.fbutils.FbPageItem;
import com.soldebex.fbutils.FbPageStore;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import logging.core.AppLogger;

/**
 * Works as a small state machine: pendingAction names the next step and runPendingAction performs
 * it. onCreate starts at fetching pages; this class assigns only FETCH_PAGES and NONE, so the
 * selection and error states reach runPendingAction through the callback, task and listener
 * classes that receive this activity.
 */
public class SetDefaultFbPageActivity extends AppCompatActivity {
    /**
     * With NONE, runPendingAction does nothing.
     */
    SetDefaultPageAction pendingAction = SetDefaultPageAction.PENDING_ACTION_NONE;
    /**
     * Set only in onDestroy, after super, so the classes holding this activity can see that it is
     * gone.
     */
    boolean destroyed = false;
    Context context;
    BaseApplication app;
    MixpanelAPI analytics;
    /**
     * Source of the page list that showPageSelection reads.
     */
    FbPageStore pageManager;
    SharedPreferences prefs;
    private CallbackManager callbackManager;
    private View progressBar;
    private View tryAgainButton;
    private View skipButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_default_fb_page);
        context = this;
        app = (BaseApplication) getApplication();
        analytics = app.getMixpanelApi();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        pageManager = new FbPageStore(this);
        progressBar = findViewById(R.id.progressBar);
        tryAgainButton = findViewById(R.id.btn_try_again);
        skipButton = findViewById(R.id.btn_skip_now);
        // Try again and skip start hidden; showButtons reveals them after an error.
        tryAgainButton.setOnClickListener(new FetchPagesListener(this));
        skipButton.setOnClickListener(new ChoosePageListener(this));

        callbackManager = CallbackManager.Factory.create();
        // Registered on the shared LoginManager before the first step, because that step may start
        // a login whose result arrives through onActivityResult.
        LoginManager.getInstance().registerCallback(callbackManager, new FbLoginCallback(this));
        pendingAction = SetDefaultPageAction.PENDING_ACTION_FETCH_PAGES;
        runPendingAction();
    }

    final void runPendingAction() {
        switch (pendingAction) {
            // pendingAction is left as FETCH_PAGES here, unlike the other cases, so a later call
            // repeats this step.
            case PENDING_ACTION_FETCH_PAGES:
                showProgress();
                AccessToken token = AccessToken.getCurrentAccessToken();
                // Pages are fetched at once only when the current token already holds
                // manage_pages; otherwise a publish-permission login asking for manage_pages with
                // audience EVERYONE is started, and FbLoginCallback gets its result.
                if (token != null && token.getPermissions().contains("manage_pages")) {
                    new FetchPagesTask(this).execute(new String[0]);
                } else {
                    LoginManager.getInstance().setDefaultAudience(DefaultAudience.EVERYONE)
                            .logInWithPublishPermissions(this, Collections.singletonList("manage_pages"));
                }
                break;
            case PENDING_ACTION_SHOW_PAGE_SELECTION_DIALOG:
                // Reset to NONE before acting, so a repeated call does not show the dialog twice.
                pendingAction = SetDefaultPageAction.PENDING_ACTION_NONE;
                hideProgress();
                showPageSelection();
                break;
            case PENDING_ACTION_ERROR:
                pendingAction = SetDefaultPageAction.PENDING_ACTION_NONE;
                hideProgress();
                // After an error only try again and skip remain, since the progress bar is hidden.
                showButtons();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the pages from pageManager. An empty list shows a notice that cannot be cancelled and
     * hands its button to SetDefaultFbPageDialogCallback. Otherwise the names are listed in page
     * order, so a tap on row i refers to pages.get(i) in PageSelectListener.
     */
    private void showPageSelection() {
        List<FbPageItem> pages = pageManager.getPages();
        if (pages.isEmpty()) {
            new MaterialDialog.Builder(context)
                    .title(R.string.no_fb_page_title)
                    .content(R.string.no_fb_page_message)
                    .positiveText("OK")
                    .cancelable(false)
                    .callback(new SetDefaultFbPageDialogCallback(this))
                    .show();
            return;
        }
        String[] names = new String[pages.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = pages.get(i).getPageName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.select_default_fb_page)
                .setOnCancelListener(new PageSelectCancelListener(this));
        // the listener closes this dialog; the list dialog shown below closes itself on a tap as well
        AlertDialog dialog = builder.create();
        builder.setItems(names, new PageSelectListener(this, dialog, pages)).show();
    }

    /**
     * Saves the page id and token locally with apply, an asynchronous write, before the request,
     * so they stay stored even if the server call fails. It then POSTs the user id, page id and
     * page token to seller/chat/update_page; DefaultPageListener also gets the page name.
     */
    void updatePageOnServer(String pageId, String accessToken, String pageName) {
        showProgress();
        prefs.edit().putString("DEFAULT_FB_PAGE_ID", pageId)
                .putString("DEFAULT_FB_PAGE_TOKEN", accessToken).apply();
        JSONObject body = new JSONObject();
        try {
            body.put("id", prefs.getString("USER_ID", ""));
            body.put("page_id", pageId);
            body.put("page_access_token", accessToken);
            body.put("access_token", "YOUR_API_ACCESS_TOKEN");
            body.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    ApiConfig.apiBaseUrl + "seller/chat/update_page", body,
                    new DefaultPageListener(this, context, pageName), new DefaultPageErrorListener(this));
            // 30000 ms timeout and 0 retries, so one slow reply goes straight to
            // DefaultPageErrorListener; caching is off.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(request);
        } catch (JSONException e) {
            // If the body cannot be built, progress is hidden and a connection toast shown; the
            // locally saved page stays.
            AppLogger.logError(e, "Json Request creation failed");
            hideProgress();
            showConnectionError();
        }
    }

    void openNextScreen() {
        Intent intent = new Intent(context, MainActivity.class);
        // Clearing the task makes MainActivity the only screen, so back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showProgress() {
        // Showing progress also hides both buttons; hideProgress does not bring them back, only
        // showButtons does.
        progressBar.setVisibility(View.VISIBLE);
        tryAgainButton.setVisibility(View.GONE);
        skipButton.setVisibility(View.GONE);
    }

    void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    void showButtons() {
        tryAgainButton.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
    }

    void showConnectionError() {
        Toast.makeText(context, "Please make sure you are connected to internet and try again.", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes login results to callbackManager, which calls FbLoginCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}
