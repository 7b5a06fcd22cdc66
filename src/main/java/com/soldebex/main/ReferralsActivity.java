/*
 * Hides the content and spins the progress wheel while a POST to seller/referrals, carrying the
 * stored user and seller ids, a token and a timestamp, runs on the shared queue;
 * ReferralDataResponseListener and ReferralDataErrorListener handle the reply. The copy and share
 * rows each have their own listener class, which calls copyToClipboard or shareReferral here.
 * shareReferral does nothing while referralUrl is null, so share taps made before the link is
 * known are ignored. Results from the Facebook share dialog come back through onActivityResult
 * into callbackManager and then FacebookShareCallback.
 */
package com.soldebex.main;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.gcmutils.NotificationData;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import logging.core.AppLogger;

// Seller's referral code and balance from the server; copy the code or share the referral link.
public class ReferralsActivity extends AppCompatActivity {
    SharedPreferences prefs;
    View contentLayout;
    TextView balanceView;
    View referralSubtextView;
    TextView referralCodeView;
    ProgressWheel progressWheel;
    /**
     * referralCode and referralUrl fill the share message in shareReferral; they stay null until
     * assigned from outside onCreate.
     */
    String referralMessage, referralCode, referralUrl;
    CallbackManager callbackManager;
    com.facebook.share.widget.ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referrals);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        contentLayout = findViewById(R.id.ll_content);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        referralSubtextView = findViewById(R.id.tv_referral_subtext);
        referralCodeView = (TextView) findViewById(R.id.tv_referral_code);
        progressWheel = (ProgressWheel) findViewById(R.id.wheel);
        findViewById(R.id.ll_coupon_code).setOnClickListener(new CopyReferralCodeListener(this));
        findViewById(R.id.fl_share_fb).setOnClickListener(new FacebookShareListener(this));
        findViewById(R.id.fl_share_wa).setOnClickListener(new WhatsAppShareListener(this));
        findViewById(R.id.ll_share_sms).setOnClickListener(new SmsShareListener(this));
        findViewById(R.id.ll_share_other).setOnClickListener(new OtherShareListener(this));

        // The share callback must be registered on the same CallbackManager that onActivityResult
        // forwards to, or its result is lost.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new com.facebook.share.widget.ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookShareCallback(this));

        BaseApplication app = (BaseApplication) getApplication();
        NotificationData notificationData = Parcels.unwrap(getIntent().getParcelableExtra("NOTIFICATION_DATA"));
        // An open from a notification is tracked as "Notification Clicked" with properties for the
        // notification's screen.
        if (notificationData != null) {
            app.getMixpanelApi().trackMap("Notification Clicked", app.buildNotificationProperties(notificationData.getScreen()));
        }
        // Runs on every onCreate, so a recreated activity loads the data again.
        fetchReferralData();
    }

    private void fetchReferralData() {
        // The content stays hidden until a listener shows it, so no empty balance or code is seen
        // while loading.
        contentLayout.setVisibility(View.GONE);
        progressWheel.spin();
        try {
            JSONObject params = new JSONObject();
            // The same request fields as MainActivity.postToServer; missing ids are sent as empty
            // strings.
            params.put("id", prefs.getString("USER_ID", ""));
            params.put("seller_id", prefs.getString("SELLER_ID", ""));
            params.put("access_token", "YOUR_ACCESS_TOKEN");
            params.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/referrals",
                    params, new ReferralDataResponseListener(this), new ReferralDataErrorListener(this));
            // 30000 ms timeout and 0 retries, so a slow reply fails after one attempt; caching is
            // off so each open asks the server.
            request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(request);
        } catch (JSONException e) {
            // If the body cannot be built the wheel stops, the content stays hidden and a toast
            // asks the user to try again.
            progressWheel.stopSpinning();
            AppLogger.logError(e, e.getMessage());
            showLoginFailedToast();
        }
    }

    final void showLoginFailedToast() {
        Toast.makeText(this, "Could not load your referral details. Please check your connection and try again.", Toast.LENGTH_LONG).show();
    }

    final void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // "Referral Code" is the clip's label; the clip text is the given string.
        clipboard.setPrimaryClip(ClipData.newPlainText("Referral Code", text));
    }

    final void shareReferral(ShareChannel channel) {
        if (referralUrl == null) return;
        // The message comes from R.string.referral_share_msg with the code and the URL as its two
        // format arguments.
        String message = getString(R.string.referral_share_msg, referralCode, referralUrl);
        Intent intent;
        // Channel ordinals are mapped through ShareTargetSwitchMap: case 1 shares a link through
        // the Facebook dialog, case 2 sends plain text to the package com.whatsapp, case 3 opens
        // an SMS draft, and any other value opens a chooser.
        switch (ShareTargetSwitchMap.$SwitchMap$com$soldebex$main$ShareChannel[channel.ordinal()]) {
            case 1:
                ShareLinkContent content = new com.facebook.share.model.ShareLinkContent.Builder().setContentDescription(message).setContentUrl(Uri.parse(referralUrl)).build();
                shareDialog.show(content);
                // Returns here because the share dialog reports through callbackManager and no
                // intent needs starting.
                return;
            case 2:
                intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.whatsapp")
                        .putExtra(Intent.EXTRA_TEXT, message);
                break;
            case 3:
                // smsto: with no number leaves the recipient for the user to pick; the text goes
                // in the sms_body extra.
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", message);
                break;
            default:
                // The chooser lets the user pick any app that accepts plain text, titled "Share
                // referral via".
                intent = Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, message), "Share referral via");
                break;
        }
        // An explicit package that is not installed, or no SMS app, makes startActivity throw; a
        // short toast is shown instead of a crash.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No app found to share with.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // callbackManager is created in onCreate, so it is set whenever a result arrives.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back and returns to the previous screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
