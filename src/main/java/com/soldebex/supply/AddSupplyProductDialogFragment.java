/*
 * Shows a modal dialog for adding supply products and sends the chosen product details to the
 * server. onCreateDialog reads a JSON array of product details and the share settings from the
 * fragment arguments. It also reads the seller and store ids from default shared preferences, then
 * schedules DialogAdvanceRunnable to run one second later. fetchProducts builds a POST body from
 * that saved state and queues it on the shared Volley queue, and ProductsResponseListener and
 * ProductsErrorListener receive the outcome. Arguments must be set through newInstance before the
 * dialog is created, because the body uses fields that are filled only in onCreateDialog.
 */
package com.soldebex.supply;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.soldebex.R;
import com.soldebex.main.MeeshoApplication;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.utils.MixpanelEvent;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSupplyProductDialogFragment extends DialogFragment {

    /**
     * Parsed in onCreateDialog and left null when the argument is missing or is not valid JSON;
     * JSONObject.put with a null value drops the details key from the request body.
     */
    private JSONArray productDetails;
    int shareType;
    ProductActionListener listener;
    private MeeshoApplication app;
    private SharedPreferences prefs;
    private String storeId;
    private String sellerId;
    private ViewAnimator viewAnimator;
    private com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel;
    MixpanelEvent event;

    /**
     * Delay in milliseconds before DialogAdvanceRunnable runs once the dialog is built.
     */
    final int timeoutMs = 1000;

    /**
     * imageUrlList must hold a JSON array as text, because onCreateDialog parses the
     * PRODUCT_PROPERTIES argument with JSONArray.
     */
    public static AddSupplyProductDialogFragment newInstance(
            String imageUrlList, int shareType, MixpanelEvent event) {
        AddSupplyProductDialogFragment fragment = new AddSupplyProductDialogFragment();
        Bundle args = new Bundle();
        args.putString("PRODUCT_PROPERTIES", imageUrlList);
        args.putInt("SHARE_TYPE", shareType);
        args.putParcelable("MIXPANEL_EVENT", event);
        fragment.setArguments(args);
        return fragment;
    }

    public static void show4(AddSupplyProductDialogFragment fragment, AppCompatActivity activity) {
        // The tag lets the fragment manager find this dialog again under
        // DIALOG_ADD_SUPPLY_PRODUCT.
        fragment.show(activity.getSupportFragmentManager(), "DIALOG_ADD_SUPPLY_PRODUCT");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // autoDismiss(false) keeps button presses from closing the dialog on their own, and the
        // true flag wraps the custom layout in a scroll view.
        final Dialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_add_catalog_product, true)
                .autoDismiss(false)
                .build();

        Bundle fragmentArgs = getArguments();
        app = (MeeshoApplication) getActivity().getApplication();
        mixpanel = app.getMixpanelApi();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        storeId = prefs.getString("SELLER_STORE_ID", "");
        sellerId = prefs.getString("SELLER_ID", "");

        viewAnimator = (ViewAnimator) dialog.findViewById(R.id.view_animator);
        // The animator starts on its first child each time the dialog is created.
        viewAnimator.setDisplayedChild(0);

        // The details, event and share type are read, and the delayed step is scheduled, only when
        // the arguments carry PRODUCT_PROPERTIES; otherwise those fields keep their defaults.
        if (!(fragmentArgs == null || !fragmentArgs.containsKey("PRODUCT_PROPERTIES"))) {
            try {
                // A parse failure is only logged, so productDetails stays null while the rest of
                // the setup still runs.
                this.productDetails = new JSONArray(fragmentArgs.getString("PRODUCT_PROPERTIES"));
            } catch (JSONException e) {
                timber.log.Timber.e(e, e.getMessage());
            }

            event = (MixpanelEvent) fragmentArgs.getParcelable("MIXPANEL_EVENT");
            this.shareType = fragmentArgs.getInt("SHARE_TYPE");
            // The Handler is bound to the thread that creates the dialog, so the runnable runs
            // there after timeoutMs, which is 1000 ms.
            new Handler().postDelayed(new DialogAdvanceRunnable(this), this.timeoutMs);
        }

        dialog.setOnKeyListener(new BackKeyListener(this));
        return dialog;
    }

    final void fetchProducts() {
        try {
            StringBuilder url = new StringBuilder(ApiConfig.apiBaseUrl).append(ApiConfig.productAddPath);
            // method 1 is a POST request
            com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,
                    url.toString(), buildRequestBody(), new ProductsResponseListener(this), new ProductsErrorListener(this));
            // A 30 000 ms timeout with zero retries means a slow request fails after one attempt
            // instead of being sent again.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                    30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            // The tag uses the catalogs screen name, so requests can be cancelled as a group
            // through the queue's cancelAll.
            request.setTag(SupplyCatalogsActivity.class.getSimpleName());
            request.setRetryPolicy(retryPolicy);
            // Caching is off, so each call reaches the server.
            request.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(request);
        } catch (JSONException e) {
            dismiss();
            timber.log.Timber.e(e, e.getMessage());
            showFetchError();
        }
    }

    private JSONObject buildRequestBody() throws JSONException {
        JSONObject requestBody = new JSONObject();
        requestBody.put("access_token", "YOUR_ACCESS_TOKEN");
        // Formatted with Android's DateFormat at call time, so hh gives the hour on the 12-hour
        // clock.
        requestBody.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
        requestBody.put("seller_id", sellerId);
        requestBody.put("store_id", storeId);
        requestBody.put("details", productDetails);
        return requestBody;
    }

    final void showFetchError() {
        Toast.makeText(getActivity(), "Fetch failed. Please make sure you are connected to internet and try again.", Toast.LENGTH_LONG).show();
    }

    public void setListener(ProductActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends any queued analytics events before the fragment goes away.
        mixpanel.flush();
    }
}
