/*
 * Runs the upload service under Robolectric against a SellerApiServer, whose per-path handlers
 * each test replaces with server.on. upload builds the intent the service reads, with two image
 * files, the catalogue's post params and URL, the item type and a props extra, and starts one
 * command. One test cancels mid-upload from the ongoing notification and checks that the catalogue
 * is never posted. The other makes the catalogue post fail, then an image upload fail, and checks
 * the failure notification, the toast and the intent the notification opens.
 */
package com.soldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.app.ApiConfig;
import com.soldebex.seller.inventory.InventoryActivity;
import com.soldebex.seller.inventory.InventoryItemType;
import com.soldebex.utils.ImageViewManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class MeeshoUploadServiceTest {
    private SellerApiServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = SellerApiServer.start();
        // Seller id 7 matches the seller_id put into the post params by upload.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("SELLER_ID", "7").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts the service with two new images, as the add-catalogue form hands a catalogue over. */
    private void upload(String name) throws Exception {
        ArrayList<ImageViewManager> images = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File file = new File(app.getCacheDir(), name + i + ".png");
            ImageIO.write(new BufferedImage(20 + i, 20, BufferedImage.TYPE_INT_RGB), "png", file);
            images.add(new ImageViewManager(file.getPath(), false));
        }
        Intent intent = new Intent(app, MeeshoUploadService.class)
                .putParcelableArrayListExtra("IMAGE_VIEW_MANAGER_LIST", images)
                .putExtra("INVENT_POST_PARAMS", new JSONObject().put("name", name).put("price", "300").put("seller_id", "7")
                        .put("category_id", "266").put("images", new org.json.JSONArray()).toString())
                .putExtra("INVENT_POST_URL", ApiConfig.apiBaseUrl + "seller/add_catalog")
                .putExtra("INVENT_TYPE", InventoryItemType.CATALOGUE)
                .putExtra("MIXPANEL_PROPS", new JSONObject().put("No. Of Images Uploaded", 2).toString());
        // create then startCommand(0, 1) delivers the intent once, with start id 1.
        Robolectric.buildService(MeeshoUploadService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void cancellingFromTheUploadNotificationStopsTheCatalogue() throws Exception {
        // The latch holds the second image's handler open until the finally block, so the cancel
        // happens while an upload is still running.
        CountDownLatch release = new CountDownLatch(1);
        AtomicInteger calls = new AtomicInteger();
        server.on("api/upload_image_multipart.php", (params, raw) -> { // the first image goes up, the second hangs
            // getAndIncrement returns the old count, so only the first call, seeing 0, answers at
            // once.
            if (calls.getAndIncrement() == 0) return new JSONObject().put("success", "img_1.jpg");
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new JSONException(e.getMessage());
            }
            return new JSONObject().put("success", "img_2.jpg");
        });
        try {
            upload("Cushions");
            Notification ongoing = Host.notification("Uploading Cushions");
            // A count of 2 means the second image request has arrived and is now blocked.
            assertTrue(Host.waitFor(() -> calls.get() == 2));
            CancelUploadsActivity cancel = (CancelUploadsActivity) Robolectric.buildActivity(CancelUploadsActivity.class,
                    shadowOf(ongoing.contentIntent).getSavedIntent()).setup().get();
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertTrue(Host.screenText(dialog.getWindow().getDecorView()).startsWith("Are you sure you want to cancel the upload?"));
            dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick();
            assertTrue(Host.waitFor(cancel::isFinishing));
            assertEquals(MeeshoUploadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        } finally {
            // The latch is released in finally so the blocked handler ends even if an assertion
            // fails.
            release.countDown();
        }
        // This waits for threads whose names start with upload- to end before checking the server,
        // so a late catalogue post would be seen.
        Host.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("upload-")));
        // After a cancel, the catalogue must never be posted, and no catalogue row stored.
        assertFalse(server.requests.contains("/api/1.0/seller/add_catalog"));
        assertEquals(0, server.table("catalogs").length());
    }

    @Test
    public void failuresShowTheFailureNotification() throws Exception {
        server.on("api/1.0/seller/add_catalog", (params, raw) -> {
            throw new JSONException("catalogue store down");
        });
        upload("Towels");
        Notification failed = Host.notification("Upload of Towels failed");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Upload failed."));
        Intent tapped = shadowOf(failed.contentIntent).getSavedIntent();
        assertEquals(InventoryActivity.class.getName(), tapped.getComponent().getClassName());
        // Tapping the failure notification opens the inventory screen with the failure text in
        // INVENT_UPLOAD_FAILED_SNACK.
        assertEquals("Upload of Towels failed. Please try again.", tapped.getStringExtra("INVENT_UPLOAD_FAILED_SNACK"));

        // In the second run, an image upload fails instead of the catalogue post.
        server.on("api/upload_image_multipart.php", (params, raw) -> {
            throw new JSONException("disk full");
        });
        upload("Mats");
        Host.notification("Upload of Mats failed");
        // There is still one add_catalog request, from the first run, so a failed image upload
        // keeps the catalogue from being posted.
        assertEquals(1, server.requests.stream().filter(r -> r.endsWith("add_catalog")).count());
    }
}
