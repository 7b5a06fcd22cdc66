/*
 * Shares a product list to WhatsApp ten products at a time. Each batch downloads its products'
 * images through Volley, saves them as JPEG files in the public Downloads folder and sends them
 * with the share text in one ACTION_SEND_MULTIPLE intent aimed at WhatsApp. advanceShareState
 * moves a batch from fetching to sharing, and onActivityResult resumes it when WhatsApp returns,
 * going on to the next batch or finishing. batchIndex, imageQueue and shareState are the shared
 * state; startBatch replaces the queue and resets the state for every batch.
 */
package com.soldebex.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.ImageRequest;
import com.soldebex.R;
import com.soldebex.app.BaseApplication;
import com.soldebex.model.Product;
import com.soldebex.supply.BatchShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shares more than ten products to WhatsApp in batches of ten.
 */
public class ManageWaBatchShareActivity extends AppCompatActivity {
    private static final int BATCH_SIZE = 10;
    /**
     * Request code that onActivityResult matches to know the WhatsApp share came back.
     */
    private static final int WHATSAPP_REQUEST = 3101;

    private ArrayList<Product> productList;
    private String shareText;
    private BatchShareDialog batchDialog;
    private int batchIndex = 0;
    private int batchesCount;
    /**
     * Never reset, so file names stay distinct across all batches of one activity.
     */
    private int fileCounter = 0;

    // State variables
    BatchImageQueue imageQueue;
    BatchShareState shareState = BatchShareState.NOT_STARTED;
    boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_washare);

        Bundle extras = getIntent().getExtras();
        String storeName = PreferenceManager.getDefaultSharedPreferences(this).getString("STORE_NAME", "");
        // Without the product list there is nothing to share, so the screen closes at once.
        if (extras == null || !extras.containsKey("STRING_SELLER_SHARE_PRODUCT_LIST")) {
            Toast.makeText(this, "Unexpected Error. Please try again later", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        productList = extras.getParcelableArrayList("STRING_SELLER_SHARE_PRODUCT_LIST");
        // The template's shop_name and shop_url tokens are replaced with the stored store name and
        // the link passed in.
        shareText = getString(R.string.share_msg_multiple_products_wa)
                .replace("shop_name", storeName)
                .replace("shop_url", String.valueOf(extras.getString("MULTI_SHARE_LINK")));

        // Ceiling division: 23 products give (23 + 9) / 10 = 3 batches; exactly 20 give 2.
        batchesCount = (productList.size() + BATCH_SIZE - 1) / BATCH_SIZE;
        batchDialog = BatchShareDialog.newInstance(batchesCount, productList.size());
        BatchShareDialog.show(this, batchDialog);
        getSupportActionBar().hide();

        startBatch();
    }

    // queue the images of the current batch's products
    private void startBatch() {
        imageQueue = new BatchImageQueue(this);
        // For batch index 2 of 23 products this covers products 20 to 22; min keeps the last batch
        // from running past the list.
        int end = Math.min(productList.size(), (batchIndex + 1) * BATCH_SIZE);
        for (Product product : productList.subList(batchIndex * BATCH_SIZE, end)) {
            // Products without an image URL are left out of the queue.
            if (product.getImageUrl() != null) {
                imageQueue.addImage(product.getName(), product.getImageUrl());
            }
        }
        shareState = BatchShareState.NOT_STARTED;
        advanceShareState();
    }

    // State machine of one batch; BATCH_MODE waits for the seller to come back from WhatsApp
    final void advanceShareState() {
        switch (shareState) {
            case NOT_STARTED:
            // IMAGE_DOWNLOADED is handled like NOT_STARTED: fetch the next pending image, or move
            // to sharing once none remains.
            case IMAGE_DOWNLOADED:
                BatchImageItem pendingItem = imageQueue.nextPending();
                if (pendingItem != null) {
                    fetchImage(pendingItem);
                } else {
                    shareState = BatchShareState.DOWNLOAD_FINISHED;
                    advanceShareState();
                }
                break;
            case DOWNLOAD_FINISHED:
                shareToWhatsApp();
                break;
            case BATCH_MODE:
                // Each return from WhatsApp moves to the next batch; after the last, e.g. index 3
                // of 3 batches, the activity finishes.
                batchIndex++;
                if (batchIndex < batchesCount) {
                    batchDialog.advanceBatch();
                    startBatch();
                } else {
                    shareState = BatchShareState.PRODUCT_SHARED;
                    advanceShareState();
                }
                break;
            case PRODUCT_SHARED:
                finish();
                break;
            case ERROR:
                Toast.makeText(this, "Share Failed. Please try again later", Toast.LENGTH_LONG).show();
                finish();
                break;
        }
    }

    private void shareToWhatsApp() {
        ArrayList<Uri> list = new ArrayList<>();
        for (BatchImageItem item : imageQueue.items) {
            // Only images saved with a local URI are attached; a batch whose images all failed
            // still sends the text with an empty stream list.
            if (item.saved && item.localUri != null) {
                list.add(item.localUri);
            }
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        shareIntent.setType("image/jpeg");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, list);
        shareIntent.setPackage("com.whatsapp");
        try {
            startActivityForResult(shareIntent, WHATSAPP_REQUEST);
            // BATCH_MODE is set only after the launch succeeds, so a missing WhatsApp goes
            // straight to ERROR.
            shareState = BatchShareState.BATCH_MODE;
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "Please install WhatsApp.", Toast.LENGTH_SHORT).show();
            shareState = BatchShareState.ERROR;
            advanceShareState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The state check keeps a result arriving in any other state from skipping a batch.
        if (requestCode == WHATSAPP_REQUEST && shareState == BatchShareState.BATCH_MODE) {
            advanceShareState();
        }
    }

    private void fetchImage(BatchImageItem item) {
        // A max width and height of 0 ask Volley for the image unscaled.
        ImageRequest imageRequest = new ImageRequest(item.imageUrl, new BatchImageListener(this, item), 0, 0,
                ImageView.ScaleType.CENTER_INSIDE, null, new BatchErrorListener(this));
        // 30-second timeout, no retries and no caching.
        imageRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        imageRequest.setShouldCache(false);
        BaseApplication.getInstance().getRequestQueue().add(imageRequest);
    }

    Uri saveBitmap(Bitmap bitmap) {
        try {
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "m_p_share_" + (fileCounter++) + ".jpg");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return Uri.fromFile(file);
        } catch (IOException e) {
            Log.e("LOCAL_WIZARD", e.toString());
            // null marks an image that could not be saved; shareToWhatsApp skips items without a
            // URI.
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
