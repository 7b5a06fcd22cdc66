/*
 * Loads the seller's PAN details on open, lets the seller edit the number and add or remove a card
 * photo, and saves the result. Saving takes up to two requests: submitPan first uploads a newly
 * picked photo as base64, then uploadPanDetails posts the number with the photo name to the edit
 * or upload endpoint, depending on docId. Fetch, upload and save results, chosen images and dialog
 * choices are each handled by separate listener, runnable and callback classes that receive this
 * activity. A camera capture survives recreation because cameraFilePath is saved in the instance
 * state and used to rebuild the chooser.
 */
package com.soldebex.seller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.gcmutils.NotificationData;
import com.soldebex.main.MainActivity;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.ImageResizer;

import java.io.ByteArrayOutputStream;
import java.util.Date;

import logging.core.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The seller's PAN card: its number and photo.
 */
public class PanUploadActivity extends AppCompatActivity implements com.kbeanie.imagechooser.api.ImageChooserListener {

    Context context;
    boolean destroyed;
    boolean photoPicked;
    /**
     * When true, back skips the unsaved-changes check and leaves at once.
     */
    boolean returnToMain;
    /**
     * Non-null means a PAN is already on file; uploadPanDetails then sends it as doc_id to
     * seller/edit_pan.
     */
    String docId;
    /**
     * Compared with the field text to spot an edited number; while it stays empty, any typed text
     * counts as a change.
     */
    String originalPanNumber = "";
    /**
     * URI of the photo already on file; when no new photo is picked, its last path segment is sent
     * again.
     */
    String existingPanPhoto;
    /**
     * Local path of a newly picked photo. When non-null, submitPan uploads it before saving the
     * details, and it counts as an unsaved change.
     */
    String panPhotoPath;
    /**
     * Value sent as "image" by uploadPanDetails; submitPan sets it from existingPanPhoto when no
     * new photo was picked.
     */
    String encodedPanImage;
    EditText panNumberField;
    ImageView panPhotoView;
    View addPhotoContainer;
    View panPhotoContainer;
    Button submitButton;
    private SharedPreferences prefs;
    private String sellerId;
    private String storeId;
    private ProgressDialog progressDialog;
    private com.kbeanie.imagechooser.api.ImageChooserManager imageChooser;
    /**
     * Path given by the chooser for a camera capture, kept under CAMERA_FILE_PATH across
     * recreation.
     */
    private String cameraFilePath;
    private NotificationData notificationData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pan_upload);
        context = this;
        // Restored first so onActivityResult can rebuild the chooser for a capture that started
        // before the activity was recreated.
        if (savedInstanceState != null) cameraFilePath = savedInstanceState.getString("CAMERA_FILE_PATH");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sellerId = prefs.getString("SELLER_ID", "");
        storeId = prefs.getString("SELLER_STORE_ID", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(new AppHelper(this).createTypefaceText("PAN Card", "fonts/DINNextLTPro-Medium.otf"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        addPhotoContainer = findViewById(R.id.fl_add_pan_image);
        panPhotoContainer = findViewById(R.id.fl_pan_image);
        panPhotoView = (ImageView) findViewById(R.id.pan_card_image);
        panNumberField = (EditText) findViewById(R.id.et_pan_number);
        submitButton = (Button) findViewById(R.id.btn_submit);
        // The 10-character cap matches the length of isInputValid's pattern (five letters, four
        // digits, one letter), and AllCaps lets lowercase typing still match its A-Z classes.
        panNumberField.setFilters(new InputFilter[]{new AlphanumericInputFilter(this), new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(10)});
        addPhotoContainer.setOnClickListener(new PanUploadButtonClickListener(this));
        findViewById(R.id.delete_pan_card_image).setOnClickListener(new PanPhotoClickListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));

        // Present when the intent carries NOTIFICATION_DATA: the click is tracked, a dialog may be
        // shown, and navigateBack later opens MainActivity.
        notificationData = Parcels.unwrap(getIntent().getParcelableExtra("NOTIFICATION_DATA"));
        if (notificationData != null) {
            BaseApplication app = (BaseApplication) getApplication();
            app.getMixpanelApi().trackMap("Notification Clicked", app.buildNotificationProperties(notificationData.getScreen()));
            if (notificationData.isShowDialog())
                new AppHelper(this).showDialogWithTitle(notificationData.getTitle(), notificationData.getMessage());
        }
        fetchPan();
    }

    private void fetchPan() {
        showProgressDialog("Fetching PAN details...");
        post("seller/fetch_pan", baseParams(), new PanFetchResponseListener(this), new PanFetchErrorListener(this));
    }

    /**
     * A JSONException is only logged and the object built so far is returned, so callers need no
     * catch for these fields.
     */
    private JSONObject baseParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("seller_id", sellerId);
            params.put("store_id", storeId);
            params.put("access_token", "YOUR_ACCESS_TOKEN");
            params.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
        } catch (JSONException e) {
            AppLogger.error(e, e.getMessage());
        }
        return params;
    }

    /**
     * Prefixes the path with the API base URL and queues a POST with a 30-second timeout, no
     * retries and caching off.
     */
    private void post(String path, JSONObject params, com.android.volley.Response.Listener<JSONObject> listener,
            com.android.volley.Response.ErrorListener errorListener) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + path, params,
                listener, errorListener);
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    // takes a photo of the card with the camera
    final void pickImage() {
        // A new chooser is made for each pick; onActivityResult accepts 294 as well as 291.
        imageChooser = new com.kbeanie.imagechooser.api.ImageChooserManager(this, 294, true);
        imageChooser.setImageChooserListener(this);
        try {
            // The returned path is stored so onActivityResult can reinitialize a fresh chooser
            // with it when this one is gone.
            cameraFilePath = imageChooser.choose();
        } catch (Exception e) {
            AppLogger.error(e, e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with the chooser's codes are handled; cancelled picks and other
        // codes are ignored.
        if (resultCode == RESULT_OK && (requestCode == 291 || requestCode == 294)) {
            // A null chooser means pickImage did not run in this instance, as after recreation, so
            // one is rebuilt from the saved cameraFilePath before the result is submitted.
            if (imageChooser == null) {
                imageChooser = new com.kbeanie.imagechooser.api.ImageChooserManager(this, requestCode, true);
                imageChooser.setImageChooserListener(this);
                imageChooser.reinitialize(cameraFilePath);
            }
            imageChooser.submit(requestCode, data);
        }
    }

    @Override
    public void onImageChosen(com.kbeanie.imagechooser.api.ChosenImage image) {
        // Posting to the UI thread lets the runnable update views whatever thread the chooser
        // calls back on.
        runOnUiThread(new ChosenImageRunnable(this, image));
    }

    @Override
    public void onError(String reason) {
        runOnUiThread(new PhotoErrorRunnable(this, reason));
    }

    @Override
    public void onImagesChosen(com.kbeanie.imagechooser.api.ChosenImages images) {
    }

    /**
     * Only the dialog is shown here; the Delete and Cancel choices go to ProgressDialogCallback.
     */
    final void confirmDeletePhoto() {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                .content("Delete this photo of your PAN card?")
                .positiveText("Delete")
                .negativeText("Cancel")
                .callback(new ProgressDialogCallback(this))
                .show();
    }

    /**
     * The number is checked first and the method returns at the first failure, so one snackbar
     * shows at a time. "ABCDE1234F" matches five letters, four digits and a letter, while
     * "ABCD12345F" fails. A photo counts as present only while panPhotoContainer is visible.
     */
    final boolean isInputValid() {
        String number = panNumberField.getText().toString();
        if (!number.matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            showSnackbar("Please enter a valid PAN number, like ABCDE1234F");
            return false;
        }
        if (panPhotoContainer.getVisibility() != View.VISIBLE) {
            showSnackbar("Please add a photo of your PAN card");
            return false;
        }
        return true;
    }

    /**
     * True for a picked photo, a pending new photo path, or a number that differs from
     * originalPanNumber; with "ABCDE1234F" on file, typing "ABCDE1234G" is a change.
     */
    final boolean hasUnsavedChanges() {
        return photoPicked || panPhotoPath != null
                || !originalPanNumber.equals(panNumberField.getText().toString());
    }

    // uploads a new photo first; an unchanged photo is sent again by its name
    final void submitPan() {
        // With no new photo, the existing photo's file name is reused, so a URI ending in
        // "/docs/card.jpg" sends "card.jpg". The details are then saved at once without an upload.
        if (panPhotoPath == null) {
            encodedPanImage = Uri.parse(existingPanPhoto).getLastPathSegment();
            uploadPanDetails();
            return;
        }
        showProgressDialog("Uploading photo...");
        // Scaled to at most 1200 at quality 90; when scaling returns null, the original file is
        // decoded instead.
        String scaledPath = new ImageResizer(this).scaleImage(panPhotoPath, 1200, "pan_card", 90);
        Bitmap bitmap = BitmapFactory.decodeFile(scaledPath != null ? scaledPath : panPhotoPath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encoded as JPEG at quality 90 and then as base64, sent under the name
        // "seller_<sellerId>_pan.jpg".
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        String base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        UploadImageRequest request = new UploadImageRequest(this, Request.Method.POST, ApiConfig.imageUploadUrl,
                new UploadResponseListener(this), new UploadErrorListener(this), base64,
                "seller_" + sellerId + "_pan.jpg");
        // 5 * 60 * 1000 = 300000 ms, ten times the 30-second timeout of the JSON requests, still
        // with no retries.
        request.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    // a PAN already on file (docId) is edited, else uploaded
    final void uploadPanDetails() {
        // Reuses the one progress dialog, relabelling it if the photo upload left it showing.
        showProgressDialog("Saving PAN details...");
        JSONObject params = baseParams();
        try {
            params.put("doc_num", panNumberField.getText().toString());
            params.put("image", encodedPanImage);
            if (docId != null) params.put("doc_id", docId);
        } catch (JSONException e) {
            AppLogger.error(e, e.getMessage());
        }
        if (docId != null)
            post("seller/edit_pan", params, new PanEditResponseListener(this), new PanEditErrorListener(this));
        else
            post("seller/upload_pan", params, new PanUploadResponseListener(this), new PanUploadErrorListener(this));
    }

    /**
     * When opened from a notification, MainActivity is started as the root of a new, cleared task
     * before finishing, so it becomes the screen left behind; otherwise the activity just
     * finishes.
     */
    final void navigateBack() {
        if (notificationData != null) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        if (returnToMain || !hasUnsavedChanges()) {
            navigateBack();
        } else {
            // The negative button is "Save"; ExitDialogCallback receives both choices.
            new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                    .content("Discard the changes to your PAN details?")
                    .positiveText("Yes, cancel")
                    .negativeText("Save")
                    .callback(new ExitDialogCallback(this))
                    .show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    final void showSnackbar(String message) {
        Snackbar.make(findViewById(R.id.cl_root), message, Snackbar.LENGTH_LONG).show();
    }

    final void showConnectionError() {
        Toast.makeText(context, "Internet connection error. Please make sure you are connected and try again.",
                Toast.LENGTH_LONG).show();
    }

    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // The message is set on every call, so one dialog serves fetching, photo upload and saving
        // in turn.
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera path so a capture started before recreation can still be processed.
        outState.putString("CAMERA_FILE_PATH", cameraFilePath);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Dismissed here because a dialog still showing on destroy would leak its window.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
