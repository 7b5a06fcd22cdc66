/*
 * Runs a Facebook login as soon as it launches, without setting a content view, and asks for
 * permissions in stages. onCreate registers FbReloginLoginCallback on a CallbackManager, sets
 * pendingAction to login and runs handlePendingAction. onActivityResult forwards every result to
 * that manager, which is how login outcomes reach the callback. On a later pass, with loggedInOnce
 * set, startFacebookLogin asks for pages_messaging, then manage_pages. Once both are granted, it
 * sends a Graph /me request. registerUser posts the profile to the connect endpoint behind a modal
 * progress dialog, which the package-private hideProgress can close.
 */
package com.soldebex.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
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
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import timber.log.Timber;

import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FbReloginActivity extends AppCompatActivity {

  PendingAction pendingAction;
  boolean loggedInOnce = false;
  boolean pendingPostLogin = false;

  private CallbackManager callbackManager;
  Context context;
  boolean isStoreCreated;
  boolean isFbPageNA;
  boolean isFbPageSet;

  private ProgressDialog progressDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this;

    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // Each flag stays false when its extra, or the whole bundle, is missing.
      isStoreCreated = extras.getBoolean("isStoreCreated");
      isFbPageNA = extras.getBoolean("isFbPageNA");
      isFbPageSet = extras.getBoolean("isFbPageSet");
    }

    // Initialize Facebook login callback
    callbackManager = CallbackManager.Factory.create();
    // Registered before the first login call so that its result has a receiver.
    LoginManager.getInstance().registerCallback(callbackManager, new FbReloginLoginCallback(this));
    pendingAction = PendingAction.PENDING_ACTION_LOGIN;
    handlePendingAction();
  }

  /**
   * Package-private so that callbacks can set pendingAction and run it again; the error action
   * closes the activity.
   */
  final void handlePendingAction() {
    switch (pendingAction) {
      case PENDING_ACTION_LOGIN:
        startFacebookLogin();
        break;
      case PENDING_ACTION_ERROR:
        finish();
        break;
      // Any other pendingAction value is only logged.
      default:
        Timber.w("Unknown action in startPendingAction");
        break;
    }
  }

  private void startFacebookLogin() {
    if (!loggedInOnce) {
      // Login to Facebook
      pendingAction = PendingAction.PENDING_ACTION_LOGIN;
      LoginManager.getInstance().logInWithReadPermissions(this,
          Arrays.asList("email", "public_profile", "pages_messaging"));

    } else {
      // Logged in before; check the granted permissions
      AccessToken fbAccessToken = AccessToken.getCurrentAccessToken();
      // A missing token also takes this branch and asks for pages_messaging alone.
      if (fbAccessToken == null || !fbAccessToken.getPermissions().contains("pages_messaging")) {
        // Facebook Permission pages_messaging not granted
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("pages_messaging"));

      } else if (fbAccessToken != null
          && fbAccessToken.getPermissions().contains("manage_pages")) {
        // Facebook Permission manage_pages already granted
        Bundle params = new Bundle();
        // The fields include accounts, which is requested only once manage_pages is on the token.
        params.putString("fields", "id, name, email, picture.type(large), accounts");
        GraphRequest meRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me",
            params, HttpMethod.GET, new FbReloginMeCallback(this));
        meRequest.executeAsync();

      } else {
        // request manage_pages permission for selecting page
        LoginManager.getInstance().setDefaultAudience(DefaultAudience.EVERYONE)
            .logInWithPublishPermissions(this, Arrays.asList("manage_pages"));
      }
    }
  }

  final void registerUser(String service, String username, String password, String fullName,
                          String email, String thumbnailUrl, boolean isSeller) {
    // Shown before the body is built; the catch below hides it again, since nothing is sent.
    showProgress();
    JSONObject hashMapObject = new JSONObject();
    try {
      hashMapObject.put("service", service);
      hashMapObject.put("login_id", username);
      hashMapObject.put("password", password);
      hashMapObject.put("name", fullName);
      hashMapObject.put("email", email);
      hashMapObject.put("thumbnail", thumbnailUrl);
      // add is_seller param
      hashMapObject.put("is_seller", "1");

      hashMapObject.put("access_token", "YOUR_ACCESS_TOKEN");
      hashMapObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());

      // Posts to the base URL plus connect. The response listener gets this activity twice, and
      // the error listener once.
      JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
          ApiConfig.apiBaseUrl + "connect", hashMapObject,
          new FbReloginResponseListener(this, this), new FbReloginErrorListener(this));

      // Adding request to request queue
      request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      // With the 30-second, no-retry policy above and no caching, each call makes one attempt.
      request.setShouldCache(false);
      BaseApplication.getInstance().getRequestQueue().add(request);

    } catch (JSONException e) {
      Timber.e(e, "Json Request creation failed: %s", e.getMessage());
      showLoginError();
      hideProgress();
      e.printStackTrace();
    }
  }

  private void showProgress() {
    // Created once and reused. It cannot be cancelled by the back key or an outside tap, so it
    // stays up until hideProgress runs.
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(context);
      progressDialog.setIndeterminate(true);
      progressDialog.setMessage("Loading...");
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
    }
    // Checking isShowing keeps repeated calls from showing the dialog again.
    if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  final void hideProgress() {
    // Does nothing if no dialog was ever created or it is already hidden.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  final void showLoginError() {
    Toast.makeText(this, "Login failed. Please make sure you are connected to internet and try again.", Toast.LENGTH_LONG).show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Without this forward, the Facebook SDK never delivers the login result to
    // FbReloginLoginCallback.
    callbackManager.onActivityResult(requestCode, resultCode, data);
  }
}
