/*
 * Shows a dialog that checks a referral code against the server and displays one of three states:
 * checking, valid or invalid. showForCode places the code in the fragment arguments. One second
 * after onCreateDialog reads it, ReferralValidateRunnable calls validateCode, which POSTs the code
 * with Volley. The response listener either calls showValidity or shows a connection toast and
 * dismisses the dialog. A valid code schedules WelcomeShowRunnable a second later, which reports
 * the code as captured to WelcomeActivity and resumes its Facebook login. Skip and try-again
 * report the code as not captured.
 */
package com.soldebex.main;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralCodeDialog extends DialogFragment {

    /**
     * Holds the code being validated, taken from the arguments; it stays null when no code was
     * passed, and then no request is ever sent.
     */
    String referralCode;
    SharedPreferences preferences;
    LinearLayout ongoingLayout;
    LinearLayout validLayout;
    LinearLayout invalidLayout;
    String storeId;
    String sellerId;
    Button skipButton;
    Button tryAgainButton;
    /**
     * Delay in milliseconds used twice: before the request is sent, and before moving on after a
     * valid result, so each of those states stays on screen for at least one second.
     */
    final int delayMillis = 1000;

    /**
     * The fragment manager recreates the dialog through this empty public constructor, which is
     * why the code travels in the arguments bundle and not as a constructor parameter.
     */
    public ReferralCodeDialog() {

    }

    /**
     * Stores the code under the REFERRAL_CODE argument key and shows the dialog with the
     * REFERRAL_CODE_VALIDATE tag through the activity's support fragment manager.
     */
    public static void showForCode(AppCompatActivity activity, String referralCode) {
        ReferralCodeDialog dialog = new ReferralCodeDialog();
        Bundle data = new Bundle();
        data.putString("REFERRAL_CODE", referralCode);
        dialog.setArguments(data);
        dialog.show(activity.getSupportFragmentManager(), "REFERRAL_CODE_VALIDATE");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // autoDismiss(false) stops the builder's own buttons from closing the dialog, so closing
        // is left to the paths that call dismissAllowingStateLoss.
        Dialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_referral_code_validate, true)
                .autoDismiss(false).build();
        Bundle data = getArguments();

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        storeId = preferences.getString("SELLER_STORE_ID", "");
        sellerId = preferences.getString("SELLER_ID", "");

        // These views come from the custom layout; showValidity switches between the three state
        // layouts by changing their visibility.
        ongoingLayout = (LinearLayout) dialog.findViewById(R.id.ongoing);
        validLayout = (LinearLayout) dialog.findViewById(R.id.valid);
        invalidLayout = (LinearLayout) dialog.findViewById(R.id.invalid);
        skipButton = (Button) dialog.findViewById(R.id.btn_skip);
        tryAgainButton = (Button) dialog.findViewById(R.id.btn_try_again);
        // The listener fields are assigned by field initializers, which run when the fragment is
        // constructed, so they are already set by the time onCreateDialog runs.
        skipButton.setOnClickListener(skipListener);
        tryAgainButton.setOnClickListener(tryAgainListener);


        // With no code in the arguments, no validation is scheduled and the dialog stays as its
        // layout first shows it.
        if (data != null && data.containsKey("REFERRAL_CODE")) {
            referralCode = data.getString("REFERRAL_CODE");
            // new Handler() binds to the calling thread's looper, here the UI thread, so
            // validateCode runs on that thread one second later.
            new Handler().postDelayed(new ReferralValidateRunnable(this), delayMillis);
        }
        // The key listener consumes the back key, so the dialog can't be backed out of while the
        // check runs.
        dialog.setOnKeyListener(new ReferralDialogKeyListener(this));
        return dialog;
    }

    View.OnClickListener skipListener = new ReferralSkipListener(this);
    View.OnClickListener tryAgainListener = new ReferralTryAgainListener(this);

    /**
     * Builds a JSON body with the code, an access token and a formatted timestamp, POSTs it to
     * seller/referral under the API base URL, and routes the reply to the validate response and
     * error listeners.
     */
    void validateCode(String code) {

        JSONObject payload = new JSONObject();
        try {
            payload.put("code", code);
            payload.put("access_token", "YOUR_ACCESS_TOKEN");
            payload.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            // 1 is a POST request
            com.android.volley.toolbox.JsonObjectRequest request = new
                    com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/referral",
                    payload, new ReferralValidateResponseListener(this),
                    new ReferralValidateErrorListener(this));
            // Uses a 30-second timeout with 0 retries, so a slow or failed call is reported once
            // through the error listener and is not sent again.
            request.setRetryPolicy(
                    new DefaultRetryPolicy(
                            30 * 1000, 0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Caching is turned off so every validation goes to the server.
            request.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(request);
        } catch (JSONException e) {
            timber.log.Timber.e(e, e.getMessage());
            showConnectionError();
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws when it runs
            // after the activity has saved its state.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Hides the checking layout and shows exactly one of the valid or invalid layouts. Only a
     * valid result schedules welcomeRunnable; an invalid one leaves the dialog open until the user
     * picks skip or try again.
     */
    void showValidity(boolean isValid) {
        ongoingLayout.setVisibility(View.INVISIBLE);
        if (isValid) {
            validLayout.setVisibility(View.VISIBLE);
            invalidLayout.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(welcomeRunnable, delayMillis);
        } else {
            validLayout.setVisibility(View.INVISIBLE);
            invalidLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created along with the fragment, and posted only from showValidity(true).
     */
    Runnable welcomeRunnable = new WelcomeShowRunnable(this);

    /**
     * The null check is needed because network callbacks can arrive after the fragment has
     * detached, when getActivity() returns null.
     */
    final void showConnectionError() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Internet connection error. " +
                    "Please make sure you are connected and try again.", Toast.LENGTH_LONG).show();
        }
    }
}
