/*
 * Tests the PAN card screen, reached from the shop editor or from a notification. The first test
 * checks the number's format rule and input filter, and that a photo is needed. It takes the photo
 * through the camera intent and submits, which uploads the image and then calls upload_pan. It
 * then reopens the screen to check the stored values and edit only the number through edit_pan.
 * The second test builds the screen from a notification's content intent and checks the message
 * dialog, the delete-photo question, and the discard question, which returns to MainActivity
 * without saving.
 */
package com.soldebex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.gcmutils.NotificationDataBuilder;
import com.soldebex.gcmutils.NotificationHelper;
import com.soldebex.main.MainActivity;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PanUploadActivityTest extends SellerTestBase {

    /**
     * Goes through the dashboard and shop editor as a user would, then waits for the progress
     * dialog of the PAN fetch to close. This assumes a dialog has been shown by then.
     */
    private PanUploadActivity fromShop() throws Exception {
        EditShopActivity shop = (EditShopActivity) fromTile(R.id.tile_shop);
        Host.waitFor(() -> shop.shopItem != null);
        shop.findViewById(R.id.pan_card_details).performClick();
        PanUploadActivity pan = (PanUploadActivity) Host.follow(shop);
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the fetch's progress dialog
        return pan;
    }

    private void takePhoto(PanUploadActivity pan) throws Exception {
        pan.findViewById(R.id.fl_add_pan_image).performClick();
        Intent camera = shadowOf(pan).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes an 80×30 PNG at the path the camera intent asked for, as a camera app would.
        // RESULT_OK then comes with null data because the photo is already at that path.
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 80);
        shadowOf(pan).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void uploadThenEditPan() throws Exception {
        PanUploadActivity pan = fromShop();
        assertEquals(View.VISIBLE, pan.addPhotoContainer.getVisibility());
        pan.panNumberField.setText("ABCD1234");
        pan.submitButton.performClick();
        // "ABCD1234" has four letters where the rule needs five, then four digits, then a letter,
        // so it is refused.
        assertTrue(screen(pan).contains("Please enter a valid PAN number, like ABCDE1234F"));
        pan.panNumberField.setText("ABCDE-1234F");
        // The hyphen makes the field reject the whole text, so it ends empty and the warning
        // shows.
        assertEquals("", pan.panNumberField.getText().toString());
        assertTrue(screen(pan).contains("Only letters and numbers are allowed!"));
        // Lower case is accepted; the stored value below is upper case.
        pan.panNumberField.setText("abcde1234f");
        pan.submitButton.performClick();
        assertTrue(screen(pan).contains("Please add a photo of your PAN card"));

        takePhoto(pan);
        assertEquals(View.VISIBLE, pan.panPhotoContainer.getVisibility());
        pan.submitButton.performClick();
        Host.waitFor(pan::isFinishing);
        // The fetches made before submit are also in the log, so only its end is checked: upload,
        // then upload_pan.
        assertTrue(server.requests.toString(), server.requests.toString().endsWith(
                "/api/upload_image.php, /api/1.0/seller/upload_pan]"));
        JSONObject saved = server.table("pans").getJSONObject("501");
        assertEquals("ABCDE1234F", saved.getString("doc_num"));

        PanUploadActivity again = fromShop();
        assertEquals("ABCDE1234F", again.panNumberField.getText().toString());
        assertEquals(View.VISIBLE, again.panPhotoContainer.getVisibility());
        again.panNumberField.setText("PQRST6789K");
        server.requests.clear();
        again.submitButton.performClick();
        Host.waitFor(again::isFinishing);
        // A stored PAN whose photo is unchanged is saved with edit_pan alone, with no new upload.
        assertEquals("[/api/1.0/seller/edit_pan]", server.requests.toString());
        assertEquals("PQRST6789K|" + saved.getString("image"), server.table("pans").getJSONObject("501").getString("doc_num")
                + "|" + saved.getString("image"));
    }

    @Test
    public void notificationOpensPanAndDialogs() throws Exception {
        // screen "pan_upload" points the notification at this activity, and setShowDialog(true)
        // makes the screen show its title and message.
        Notification notification = new NotificationHelper(RuntimeEnvironment.getApplication(), new NotificationDataBuilder()
                .setTitle("Add your PAN").setMessage("Needed for payouts").setScreen("pan_upload").setShowDialog(true).build())
                .buildNotification().build();
        // The intent saved in the notification's pending intent is what a tap on the notification
        // would start.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        PanUploadActivity pan = Robolectric.buildActivity(PanUploadActivity.class, open).setup().get();
        Host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The first dialog shown is the notification's message, not the fetch's progress dialog.
        assertEquals("Add your PAN\nNeeded for payouts\nOK\n", text(ShadowDialog.getShownDialogs().get(0)));

        takePhoto(pan);
        pan.findViewById(R.id.delete_pan_card_image).performClick();
        assertEquals("Delete this photo of your PAN card?\nCancel\nDelete\n", text(ShadowDialog.getLatestDialog()));
        click(ShadowDialog.getLatestDialog(), "Delete");
        // Deleting the photo brings back the add-photo area.
        assertEquals(View.VISIBLE, pan.addPhotoContainer.getVisibility());

        pan.onBackPressed();
        assertEquals("Discard the changes to your PAN details?\nSave\nYes, cancel\n", text(ShadowDialog.getLatestDialog()));
        click(ShadowDialog.getLatestDialog(), "Yes, cancel");
        assertTrue(pan.isFinishing());
        // The start of MainActivity shows the notification route goes home after the discard.
        assertEquals(MainActivity.class.getName(), shadowOf(pan).getNextStartedActivity().getComponent().getClassName());
        // Nothing was saved, so the pans table is still empty.
        assertEquals(0, server.table("pans").length());
    }
}
