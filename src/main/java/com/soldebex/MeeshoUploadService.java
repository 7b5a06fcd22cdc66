/*
 * Uploads a catalog in two phases. First each pending product image goes out as a multipart
 * upload, then the catalog JSON, with the server paths of those images attached, is posted with
 * Volley. onHandleIntent reads the extras and calls processState, a small state machine on
 * uploadState; UploadStatusListener and the two inventory listeners update that state, call back
 * into it and use the notification helpers. running lets abortUploads silence the status and
 * response listeners, and the static uploadsCancelled keeps processState from posting the catalog
 * after a user cancel.
 */
package com.soldebex;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.seller.inventory.AddCatalogSuccessActivity;
import com.soldebex.seller.inventory.InventoryActivity;
import com.soldebex.seller.inventory.InventoryItemType;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.ImageViewManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.Random;

import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.MultipartUploadRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Service Class for uploading Catalogs to servers.
 */

public class MeeshoUploadService extends IntentService {
    /**
     * Random id from 0 to 499, given to the image upload progress notification and reused for the
     * result notification, so showResultNotification can cancel the first before posting the
     * second.
     */
    private int notificationId;

    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private BaseApplication app;
    private MixpanelAPI mixpanel;

    /**
     * Catalog body parsed from INVENT_POST_PARAMS; attachImageList rewrites its images entry, and
     * InventoryUploadListener checks it for catalog_id to tell a new catalog from an edit.
     */
    JSONObject postParams;
    private InventoryItemType inventoryType;
    private String postUrl;
    /**
     * Taken from the params on an edit and overwritten by the server reply; while null, no success
     * notification is shown.
     */
    String catalogId;

    private ArrayList<ImageViewManager> imageManagers;    // list of images to upload
    private ArrayList<String> uploadIds;            // list of upload ids for all uploads
    private String productName;
    /**
     * Written by the listeners just before they call processState again.
     */
    UploadState uploadState;
    private JSONObject mixpanelProps;
    /**
     * Cleared only by abortUploads; the error, completion and response listeners check it and
     * ignore callbacks once it is false.
     */
    boolean running;

    // flag to stop processing commands once uploads are cancelled by user
    public static boolean uploadsCancelled;

    public MeeshoUploadService() {
        super(MeeshoUploadService.class.getSimpleName());
        // With redelivery on, if the process dies before onHandleIntent returns, the system
        // restarts the service and delivers the same intent again.
        this.setIntentRedelivery(true);
        this.running = true;
        this.uploadState = UploadState.NOT_STARTED;
        this.notificationId = new Random().nextInt(500);
        this.uploadIds = new ArrayList<>();
        uploadsCancelled = false; // a new upload is not cancelled by an earlier one
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // These handles are needed later by showResultNotification, trackUploadMetrics and
        // onDestroy.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        app = (BaseApplication) getApplication();
        mixpanel = app.getMixpanelApi();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread; an intent without extras starts nothing.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            imageManagers = bundle.getParcelableArrayList("IMAGE_VIEW_MANAGER_LIST");
            // get catalog post params
            try {
                // A parse error is only logged: if name is absent, getString throws and catalogId
                // and mixpanelProps are never read.
                postParams = new JSONObject(bundle.getString("INVENT_POST_PARAMS"));
                productName = postParams.getString("name");
                if (postParams.has("catalog_id")) catalogId = postParams.getString("catalog_id");
                // get mixpanel props
                String props = bundle.getString("MIXPANEL_PROPS");
                // MIXPANEL_PROPS is optional; without it the cost metric is skipped and the event
                // is tracked with null properties.
                if (props != null) mixpanelProps = new JSONObject(props);
            } catch (JSONException e) {
                timber.log.Timber.e(e, e.getMessage());
            }

            postUrl = bundle.getString("INVENT_POST_URL");
            inventoryType = (InventoryItemType) bundle.getSerializable("INVENT_TYPE");
            processState();
        }
    }

    /**
     * Advances the upload one phase per call and recurses when a phase is already satisfied.
     * Example: three images, one already marked isLocal, start two uploads; the first completion
     * sets IMAGE_UPLOADING and finds one still pending, the second finds none and falls through to
     * posting the catalog.
     */
    final void processState() {
        switch (uploadState) {
            case NOT_STARTED:
                // An empty list, or one where every image already has isLocal set, skips straight
                // to the catalog post.
                if (allImagesUploaded(imageManagers)) {
                    uploadState = UploadState.IMAGES_UPLOADED;
                    processState();
                } else {
                    // Each pending image gets its own upload and UploadStatusListener; the state
                    // stays NOT_STARTED until a completion changes it.
                    for (ImageViewManager imageViewManager : imageManagers) {
                        if (!imageViewManager.isLocal) {
                            // image not uploaded, upload now
                            uploadImage(imageViewManager);
                        }
                    }
                }
                break;
            case IMAGE_UPLOADING:
                if (allImagesUploaded(imageManagers)) {
                    uploadState = UploadState.IMAGES_UPLOADED;
                    processState();
                }
                break;
            case IMAGES_UPLOADED:
                // StopUploadsCallback sets this flag, so a completion arriving after a user cancel
                // cannot post the catalog.
                if(!uploadsCancelled) {
                    attachImageList();
                    postInventoryItem();
                }
                break;
            case INVENTORY_ITEM_UPLOADED:
            default:
                break;
        }
    }

    private void uploadImage(ImageViewManager imageViewManager) {
        if (imageViewManager == null) {
            Log.e("LOCAL_WIZARD", "uploadProductImage imageManager null");
            Toast.makeText(getBaseContext(), "Unknown error. Please try again", Toast.LENGTH_LONG).show();
        } else {
            // get intent to be launched on tapped
            Intent intent = new Intent(this, CancelUploadsActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("UPLOAD_IDS", uploadIds);

            try {
                // The file at the manager's url is sent in the image field with at most two
                // retries; the delegate reports back for this one manager.
                String uploadId =
                        new MultipartUploadRequest(getBaseContext(), ApiConfig.multipartUploadUrl)
                                .addFileToUpload(imageViewManager.url, "image")
                                .setNotificationConfig(new UploadNotificationConfig()
                                        .setTitle(String.format(getString(R.string.upload_ongoing_notification_title), productName))
                                        .setInProgressMessage(getString(R.string.upload_ongoing_notification_msg))
                                        .setErrorTitle(String.format(getString(R.string.upload_failure_notification_title), productName))
                                        .setErrorMessage(getString(R.string.upload_failure_notification_msg))
                                        .setIcon(R.drawable.ic_notification_silhouette)
                                        .setLargeIcon(R.mipmap.ic_launcher)
                                        .setCancelIcon(R.drawable.ic_notification_cancel)
                                        .setClickIntent(intent)
                                        .setNotificationId(notificationId))
                                .setMaxRetries(2)
                                .setDelegate(new UploadStatusListener(MeeshoUploadService.this, imageViewManager))
                                .startUpload();
                uploadIds.add(uploadId);
            } catch (Exception exc) {
                // A start failure is only logged; that image keeps isLocal false, so
                // allImagesUploaded stays false for this run.
                Log.e("AndroidUploadService", exc.getMessage(), exc);
            }
        }
    }

    private void postInventoryItem() {
        timber.log.Timber.d("postParams %s", postParams);
        JsonObjectRequest productRequest = new JsonObjectRequest(
                Request.Method.POST,
                postUrl,
                postParams,
                new InventoryUploadListener(MeeshoUploadService.this),
                new InventoryUploadErrorListener(MeeshoUploadService.this));
        // A 30 second timeout with zero retries, so one timeout or network error goes straight to
        // InventoryUploadErrorListener.
        productRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        productRequest.setShouldCache(false);
        // Queued on the shared request queue obtained from BaseApplication.
        BaseApplication.getInstance().getRequestQueue().add(productRequest);
    }

    /**
     * Updates Mixpanel people properties and milestone dates for a newly created catalog, then
     * tracks the upload event.
     */
    final void trackUploadMetrics() {
        String timeStamp = AppHelper.utcTimestamp();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // update people properties
        try {
            app.incrementPeopleProperty("Total Uploaded Catalogues", (double) 1);
            mixpanel.getPeople().increment("Total Uploaded Catalogues", (double) 1);
            if (mixpanelProps != null) {
                // Cost is price times image count: a price of "250" with 4 images adds 1000.0. A
                // non-numeric price throws here and skips everything below.
                double cost = Double.parseDouble(postParams.getString("price")) * mixpanelProps.getInt("No. Of Images Uploaded");
                app.incrementPeopleProperty("Added Products Cost", cost);
                mixpanel.getPeople().increment("Added Products Cost", cost);
            }

            // Counts new catalogs from 1: with no stored value the first upload records the
            // first-upload date and stores 2; the tenth records the tenth-upload date.
            int uploadIndex = sp.getInt("CATALOG_UPLOAD_INDEX", 1);
            switch (uploadIndex) {
                case 1:
                    app.registerSuperProperty("1st Upload Date", timeStamp);
                    app.registerSuperProperty("1st Upload Date", timeStamp);
                    break;
                case 10:
                    app.registerSuperProperty("10th Upload Date", timeStamp);
                    app.registerSuperProperty("10th Upload Date", timeStamp);
                    break;
            }
            // Written after the milestone check so each new catalog advances the count once; an
            // exception above skips this write and the tracked event.
            sp.edit().putInt("CATALOG_UPLOAD_INDEX", ++uploadIndex).apply();
            app.registerSuperProperty("Last Upload Date", timeStamp);
            app.registerSuperProperty("Last Upload Date", timeStamp);
            // track event
            mixpanel.track("Uploaded Catalogue", mixpanelProps);
        } catch (NumberFormatException | JSONException e) {
            timber.log.Timber.e(e, e.getMessage());
        }
    }

    /**
     * Shows a toast telling the user that the upload failed.
     */
    final void showUploadFailedToast() {
        Toast.makeText(getBaseContext(), "Upload failed. Please make sure you are connected to internet and try again.", Toast.LENGTH_LONG).show();
    }

    private void attachImageList() {
        // Runs only when the caller already put an images key in the params; otherwise they are
        // posted unchanged.
        if (postParams.has("images")) {
            JSONArray imageArray = new JSONArray();
            try {
                for (int i = 0; i < imageManagers.size(); ++i) {
                    JSONObject imageObj = new JSONObject();
                    // name carries localPath, which UploadStatusListener replaced with the server
                    // path for each image it uploaded.
                    imageObj.put("name", imageManagers.get(i).localPath);
                    imageObj.put("index", Integer.toString(i));
                    String url = imageManagers.get(i).url;
                    // A url such as http-prefixed text marks the image as already on the server
                    // with "1"; a file path gives "0".
                    if (url.startsWith("http")) {
                        imageObj.put("is_server_url", "1");
                    } else {
                        imageObj.put("is_server_url", "0");
                    }
                    imageArray.put(imageObj);
                }
                postParams.put("images", imageArray);
            } catch (JSONException e) {
                timber.log.Timber.e(e, e.getMessage());
            }
        }
    }

    void showResultNotification(boolean productUploadSuccess) {
        // Removes the notification under the shared id before building the result notification.
        notificationManager.cancel(notificationId);
        notificationBuilder = new NotificationCompat.Builder(this);
        if (productUploadSuccess) {
            // Success with a null catalogId builds nothing, and the final check then posts
            // nothing.
            if (catalogId != null) {
                // send broadcast that the catalog upload succeeded
                Intent intent = new Intent("CATALOG_UPLOAD_SUCCESS_BROADCAST");
                // Sent with LocalBroadcastManager, so only receivers registered in this app get
                // it.
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                // get callback intent
                Intent callbackIntent = new Intent(getBaseContext(), AddCatalogSuccessActivity.class);
                callbackIntent.putExtra("SELLER_CATALOGUE_ID", catalogId);
                // With FLAG_UPDATE_CURRENT, an existing pending intent for the same activity and
                // request code takes this catalog id as its new extra.
                PendingIntent contentIntent =
                        PendingIntent.getActivity(
                                getBaseContext(), 1, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // build notification
                notificationBuilder.setContentTitle(String.format(getString(R.string.upload_success_notification_title), productName))
                        .setContentText("Tap to share products")
                        .setSmallIcon(R.drawable.ic_check_gray)
                        .setLargeIcon(loadLargeIcon())
                        .setColor(getResources().getColor(R.color.notification_green))
                        .setContentIntent(contentIntent)
                        .setVibrate(new long[]{1000, 1000})
                        .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .setShowWhen(false)
                        .setOngoing(false);
            }
        } else {
            // Tapping the failure notification opens InventoryActivity with the message for its
            // snackbar.
            Intent callbackIntent = new Intent(getBaseContext(), InventoryActivity.class);
            callbackIntent.putExtra("INVENT_UPLOAD_FAILED_SNACK", String.format(getString(R.string.upload_failure_snack), productName));
            // get pending intent
            PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 1, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder.setContentTitle(String.format(getString(R.string.upload_failure_notification_title), productName))
                    .setContentText(getString(R.string.upload_failure_notification_msg))
                    .setSmallIcon(R.drawable.ic_exclamation_gray)
                    .setLargeIcon(loadLargeIcon())
                    .setColor(getResources().getColor(R.color.notification_red))
                    .setContentIntent(contentIntent)
                    .setVibrate(new long[]{1000, 1000})
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setAutoCancel(true)
                    .setShowWhen(false)
                    .setOngoing(false);
        }
        // Posts for every failure, but for a success only when a catalog id exists.
        if (!productUploadSuccess || catalogId != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    private Bitmap loadLargeIcon() {
        return BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends queued Mixpanel events before the service goes away.
        mixpanel.flush();
    }

    /* Helper Methods */
    boolean allImagesUploaded(ArrayList<ImageViewManager> imageManagers) {
        // True for an empty list; false at the first image whose isLocal is still false.
        for (ImageViewManager im : imageManagers) {
            if (im.isLocal == false) return false;
        }
        return true;
    }

    /**
     * clean up the state of uploads
     */
    final void abortUploads() {
        mixpanel.flush();
        running = false;
        UploadService.stopAllUploads();
        showResultNotification(false);
        stopSelf();
    }
}
