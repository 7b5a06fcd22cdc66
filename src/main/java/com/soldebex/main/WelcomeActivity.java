/*
 * Onboarding and sign-up screen. onCreate wires a ViewPager with six dot indicators, a next
 * button, an optional referral-code field and a Facebook sign-in image. It also registers a
 * LoginCallback with the Facebook LoginManager. Sign-in runs through pendingAction:
 * startPendingAction calls requestFacebookLogin, which asks for read and messaging permissions,
 * then manage_pages, and once all are granted fetches the /me profile through ProfileCallback.
 * registerUser posts the account data to the API's "connect" endpoint, and SignInResponseListener
 * and SignInErrorListener handle the outcome.
 */
package com.soldebex.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.soldebex.R;
import com.soldebex.ViewIds;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.gcmutils.RegistrationIntentService;
import com.soldebex.utils.AppHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WelcomeActivity extends AppCompatActivity {
    final static String TAG = WelcomeActivity.class.getSimpleName();
    LinearLayout referralLayout;
    MaterialEditText referralEditText;
    /**
     * Starts false. While it is false, requestFacebookLogin starts a fresh login; once it is true,
     * requestFacebookLogin checks the existing token's permissions instead.
     */
    boolean fbLoggedIn = false;
    boolean destroyed=false;
    ProgressBar progressBar;
    /**
     * The step startPendingAction runs next. It starts as PENDING_ACTION_NONE and becomes
     * PENDING_ACTION_LOGIN when a Facebook login is started or resumed.
     */
    WelcomePendingAction pendingAction;
    View.OnClickListener facebookClickListener = new ContinueClickListener(this);
    ViewPager.OnPageChangeListener pageChangeListener = new OnboardingPageChangeListener(this);
    AppCompatActivity activity;
    OnboardingPagerAdapter pagerAdapter;
    ViewPager viewPager;
    BaseApplication app;
    SharedPreferences prefs;
    String referralCode;
    MixpanelAPI mixpanelApi;
    private CallbackManager callbackManager;
    private LoginManager loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);
        activity = this;

        Bundle bundle = getIntent().getExtras();
        app = (BaseApplication) getApplication();
        mixpanelApi = app.getMixpanelApi();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        viewPager = (ViewPager) findViewById(R.id.container);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        referralLayout = (LinearLayout) findViewById(R.id.ll_referral_code);
        referralEditText = (MaterialEditText) findViewById(R.id.et_referral_code);

        // In quick sign-in mode, the next button is hidden, the dots get 5dp padding on every side
        // but the bottom, and the referral field is shown.
        if (bundle != null && bundle.getBoolean("QUICK_SIGNIN", false)) {
            findViewById(R.id.llNext).setVisibility(View.GONE);
            int dp5 = AppHelper.dpToPx(5);
            findViewById(R.id.llDots).setPadding(dp5, dp5, dp5, 0);
            referralLayout.setVisibility(View.VISIBLE);
        }

        progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, android.graphics.PorterDuff.Mode.SRC_ATOP);

        pagerAdapter = new OnboardingPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        findViewById(R.id.llNext).setOnClickListener(new NextClickListener(this));

        // Pre-fills the referral field in upper case, but only when the install referrer source is
        // "referral".
        if (getReferralCampaign() != null)
            referralEditText.setText(getReferralCampaign().toUpperCase());

        ImageView facebookLoginImageView = (ImageView) findViewById(R.id.ivFBSignin);
        facebookLoginImageView.setOnClickListener(facebookClickListener);
        Picasso.with(this).load(R.drawable.sign_in_facebook).fit().centerInside().into(facebookLoginImageView);

        pendingAction = WelcomePendingAction.PENDING_ACTION_NONE;

        // The CallbackManager receives results through onActivityResult and passes them on to the
        // LoginCallback registered below.
        callbackManager = CallbackManager.Factory.create();
        loginManager = LoginManager.getInstance();
        // Callback registration
        loginManager.registerCallback(callbackManager, new LoginCallback(this));
    }

    /**
     * Returns the stored install-referrer campaign only when the stored source, trimmed and
     * compared ignoring case, is "referral". For example, source " Referral " with campaign "abc"
     * gives "abc", while source "ads" gives null. The campaign itself may still be null.
     */
    public String getReferralCampaign() {
        String source = prefs.getString("INSTALL_REFERRER_SOURCE", null);
        String campaign = prefs.getString("INSTALL_REFERRER_CAMPAIGN", null);

        if (source == null || !source.trim().equalsIgnoreCase("referral"))
            return null;

        return campaign;
    }

    /**
     * The progress bar is shown for every action, including NONE and ERROR, which do nothing more,
     * so it stays visible until something hides it.
     */
    final void startPendingAction() {

        showProgress();

        switch (pendingAction) {
            case PENDING_ACTION_NONE:
            case PENDING_ACTION_ERROR:
                break;
            case PENDING_ACTION_LOGIN:
                requestFacebookLogin();
                break;
            default:
                Log.e(TAG, "Unknown action in startPendingAction");
                break;

        }
    }

    /**
     * Raises permissions in steps. A first login asks for email, public_profile and both messaging
     * permissions at once. For a user already logged in, missing messaging permissions are
     * requested again; then a missing manage_pages is requested as a publish permission. Only when
     * both sets are granted is the profile fetched. Each login call returns through
     * callbackManager to LoginCallback.
     */
    private void requestFacebookLogin() {

        // list of facebook permissions
        List<String> permissions = Arrays.asList("email", "public_profile");

        // Permissions for managing page messaging as an app.
        List<String> messagePermissions = Arrays.asList("pages_messaging",
                "pages_manage_cta");

        List<String> publishPermissions = Collections.singletonList("manage_pages");

        if (!fbLoggedIn) {
            pendingAction = WelcomePendingAction.PENDING_ACTION_LOGIN;

            List<String> loginPermissions = new ArrayList<>(permissions);

            // add permissions needed for page messaging
            loginPermissions.addAll(messagePermissions);

            // request permissions for facebook login
            loginManager.logInWithReadPermissions(this, loginPermissions);
        } else {
            // already logged in user, check permissions

            // first get messaging permissions and check
            AccessToken accessToken = AccessToken.getCurrentAccessToken();

            // check if user granted page messaging permissions
            if (accessToken == null || !allPermissionsGranted(accessToken.getPermissions(), messagePermissions)) {
                // If said no permission, ask for permissions again
                loginManager.logInWithReadPermissions(this, messagePermissions);
            } else {
                // permissions granted
                prefs.edit().putBoolean("MESSAGING_PERMISSION_GRANTED", true).apply();

                // check for manage_pages permissions

                // user has not granted manage pages permission
                if (!allPermissionsGranted(accessToken.getPermissions(), publishPermissions)) {

                    // manage_pages is requested through logInWithPublishPermissions, a separate
                    // call from the read-permission logins above.
                    loginManager
                            .setDefaultAudience(DefaultAudience.EVERYONE)
                            .logInWithPublishPermissions(this, publishPermissions);
                } else {
                    // user has given page permissions, fetch the profile

                    Bundle parameters = new Bundle();
                    // The profile request includes a large picture and the user's accounts.
                    // ProfileCallback receives the response asynchronously.
                    parameters.putString("fields", "id, name, email, picture.type(large), accounts");
                    /* make the API call */
                    new GraphRequest(
                            AccessToken.getCurrentAccessToken(),
                            "/me",
                            parameters,
                            HttpMethod.GET,
                            new ProfileCallback(this)
                    ).executeAsync();
                }
            }
        }
    }

    /**
     * Restarts the flow with LOGIN pending, so requestFacebookLogin re-checks against the current
     * fbLoggedIn value and token.
     */
    void resumeFacebookLogin() {
        pendingAction = WelcomePendingAction.PENDING_ACTION_LOGIN;
        startPendingAction();
    }

    /**
     * With quickSignup, the trimmed field text becomes the code. A blank field gives an empty
     * string, which is not null and is still sent by registerUser. Otherwise the field is only
     * focused.
     */
    void captureReferralCode(boolean quickSignup) {
        if (quickSignup) {
            referralCode = referralEditText.getText().toString().trim();
        } else
            referralEditText.requestFocus();
    }

    /**
     * Builds the JSON body for "connect" and queues it on the shared Volley queue. referral_code
     * is included only once captureReferralCode(true) has set referralCode. is_seller is always
     * "1".
     */
    final void registerUser(String service, String login_id, String password, String name,
                            String email, String thumbnail, final boolean is_fb_login) {
        showProgress();
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("service", service);
            parameters.put("login_id", login_id);
            parameters.put("password", password);
            parameters.put("name", name);
            parameters.put("email", email);
            if (referralCode != null)
                parameters.put("referral_code", referralCode);
            parameters.put("thumbnail", thumbnail);
            parameters.put("is_seller", "1");
            parameters.put("access_token", "YOUR_API_ACCESS_TOKEN");
            parameters.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date())
                    .toString());


            JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConfig.apiBaseUrl + "connect",
                    parameters,
                    new SignInResponseListener(this, is_fb_login, email, name),
                    new SignInErrorListener(this));

            // A 30-second timeout with zero retries, so a POST that times out is never resent.
            // Caching is also off, so the response is never served from Volley's cache.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonRequest.setShouldCache(false);

            BaseApplication.getInstance().getRequestQueue().add(jsonRequest);
        } catch (JSONException e) {
            Log.e("LOCAL_WIZARD", "Json Request creation failed");
            showLoginError();
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Check if the device is supported by Google Play Services or not.
     * If the device is supported, start the GCM registration service.
     */
    final void checkPlayServicesAndRegister() {
        if (isPlayServicesAvailable()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }
    }

    /**
     * Returns true only on SUCCESS. A user-recoverable problem shows Play Services' error dialog
     * with request code 9000, and any other failure finishes this activity. Both failure paths
     * return false, so the registration service is not started.
     */
    private boolean isPlayServicesAvailable() {
        int googlePlayServicesCheckResult = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (ConnectionResult.SUCCESS != googlePlayServicesCheckResult) {
            if (GooglePlayServicesUtil.isUserRecoverableError(googlePlayServicesCheckResult))
                GooglePlayServicesUtil.getErrorDialog(googlePlayServicesCheckResult,
                        this, 9000).show();
            else {
                Log.i("LOCAL_WIZARD", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is what delivers Facebook login results to LoginCallback; without it the
        // login callbacks would never fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Highlights the dot for the 0-based pageNo and resets the other five. Ids come by reflection
     * from the ViewIds fields onboarding_dot_1 to onboarding_dot_6, so page 0 maps to
     * onboarding_dot_1. A missing field is logged and that dot is skipped.
     */
    void updateOnboardingDots(int pageNo) {
        Field field;
        int id;
        for (int i = 0; i < 6; i++) {
            try {
                field = ViewIds.class.getField("onboarding_dot_" + (i + 1));
                id = field.getInt(null);
                if (i == pageNo)
                    findViewById(id).setBackground(ContextCompat.getDrawable(this, R.drawable.onboarding_circle_selected));
                else
                    findViewById(id).setBackground(ContextCompat.getDrawable(this, R.drawable.onboarding_circle));
            } catch (NoSuchFieldException e) {
                timber.log.Timber.e(e, e.getMessage());
            } catch (IllegalAccessException e) {

            }
        }
    }

    final void goToNextPage() {
        int currentItem = viewPager.getCurrentItem();
        // Index 5 matches the sixth and last dot, so next on that page does nothing.
        if (currentItem < 5)
            viewPager.setCurrentItem(currentItem + 1);
    }

    void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    final void showLoginError() {
        Toast.makeText(this, "Login failed. Please make sure you are connected to internet and try again.",
                Toast.LENGTH_LONG).show();
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity as destroyed and sends any queued Mixpanel events.
        destroyed = true;
        mixpanelApi.flush();
        hideProgress();
    }

    /**
     * True only if every required item is in the granted set; an empty required list gives true.
     */
    private <T> boolean allPermissionsGranted(Set<T> grantedPermissions, List<T> requiredPermissions) {
        for (T item : requiredPermissions) {
            if (!grantedPermissions.contains(item)) return false;
        }
        return true;
    }
}
