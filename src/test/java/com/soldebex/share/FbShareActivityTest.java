/*
 * Tests sharing picked products or a catalogue on Facebook. The share screen builds suggested text
 * with a shortened WhatsApp order link and asks for the target, the wall or a page. Share finishes
 * the screen and starts FbShareService, which the test runs itself to upload photos into an album
 * held by the local server. open waits until either a username or a dialog appears, share runs the
 * service to its end, and album flattens the result into one line for assertions. The tests also
 * cover page selection, having no page, cancelled or refused login, clipboard paste, and
 * cancelling or failing an upload.
 */
package com.soldebex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.soldebex.Host;
import com.soldebex.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FbShareActivityTest extends ShareTestBase {

    /** The Facebook share screen opened with the picker's result, as ActiveProductsFragment / ActiveCatalogsFragment open it. */
    private static FbShareActivity open(Intent picked, String target) {
        // The picker's extras are copied first, then the calling screen's name, an empty analytics
        // property map and the share target (wall or page).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FbShareActivity.class).putExtras(picked)
                .putExtra("LAST_ACTIVITY", "InventoryActivity").putExtra("MIXPANEL_PROPS", new HashMap<String, Object>())
                .putExtra("EXTRA_SHARE_TYPE", target);
        FbShareActivity activity = Robolectric.buildActivity(FbShareActivity.class, intent).setup().get();
        // Loading ends either with the account name filled in or with a material dialog (page
        // chooser, no-page or login error), so either outcome ends the wait.
        Host.waitFor(() -> activity.getUsername().length() > 0 || ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        return activity;
    }

    /** Share clicked: runs the upload service FbShareActivity started, up to its end. */
    private static void share(FbShareActivity activity) {
        activity.findViewById(R.id.btn_share).performClick();
        // Share finishes the activity at once; the upload itself happens in the service it starts.
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedService();
        // startCommand(0, 1) runs onStartCommand with the started intent. destroyed is polled as
        // the sign that the service has stopped.
        FbShareService service = Robolectric.buildService(FbShareService.class, started).create().startCommand(0, 1).get();
        Host.waitFor(() -> service.destroyed);
    }

    /** The Graph stand-in's album: owner, name and the file names of its photos. */
    private String album(String id) throws Exception {
        JSONObject album = server.table("fb_albums").getJSONObject(id);
        StringBuilder out = new StringBuilder(album.getString("owner") + " " + album.getString("name") + ":");
        JSONArray photos = album.getJSONArray("photos");
        // The greedy pattern strips everything up to the last slash, so ".../img_3.jpg" becomes
        // "img_3.jpg".
        for (int i = 0; i < photos.length(); i++) out.append(' ').append(photos.getJSONObject(i).getString("url").replaceAll(".*/", ""));
        return out.toString();
    }

    @Test
    public void twoProductsToTheWall() throws Exception {
        products(3);
        // The seller's phone number stored in preferences is what the WhatsApp order link is built
        // from.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("PHONE_NUMBER", "9812345678").commit();
        // Two of the three products are picked. The suggested text lists each one with its price,
        // Kurti 3 first.
        Intent picked = pick(null, 3, 0, 2);
        FbShareActivity activity = open(picked, "EXTRA_SHARE_TYPE_WALL");
        String link = picked.getStringExtra("MULTI_SHARE_LINK");
        Host.waitFor(() -> screen(activity).contains("Order on WhatsApp"));
        String shown = screen(activity);
        assertTrue(shown, shown.contains("Suggested text\nKurti 3 - Rs. 300\nKurti 1 - Rs. 100\n\nBuy here: " + link
                + "\nOrder on WhatsApp: " + server.baseUrl() + "/s/1\nCopy\nPriya Sharma\n"));
        // The first short URL stored on the server expands to a link with a URL-encoded message,
        // with spaces written as %20.
        assertTrue(server.table("short_urls").getString(server.baseUrl() + "/s/1").endsWith("order%20from%20Priya's%20Boutique"));
        assertTrue(shown, shown.endsWith("[Say something about this...]\nPaste\nShare\n")); // two photos, no "+N"
        // The wall account's details are cached in prefs under FB_WALL_META_DATA.
        assertTrue(activity.prefs.getString("FB_WALL_META_DATA", "").contains("Priya Sharma"));

        // Copy then Paste puts the suggested text into the share box, and that text later becomes
        // the album message.
        activity.findViewById(R.id.btn_copy).performClick();
        activity.findViewById(R.id.btn_paste).performClick();
        String text = ((EditText) activity.findViewById(R.id.input_share_text)).getText().toString();
        assertTrue(text.startsWith("Kurti 3 - Rs. 300\n"));
        share(activity);

        // Album 7001 is the first album created. It is named after the first product listed, and
        // its photos are in the same order as the text.
        assertEquals("10154321 Kurti 3: img_3.jpg img_1.jpg", album("7001"));
        assertEquals(text, server.table("fb_albums").getJSONObject("7001").getString("message"));
        // The done notification counts uploaded images against the number picked.
        Notification done = Host.notification("Shared on Facebook");
        assertEquals("2 of 2 images uploaded", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void catalogueToAPage() throws Exception {
        // The number is stored with a space in it. The short link below carries it as
        // phone=919812345678, which is the digits prefixed with 91.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("PHONE_NUMBER", "98123 45678").commit();
        String id = catalogue("Summer set", "c1.jpg", "c2.jpg", "c3.jpg", "c4.jpg", "c5.jpg", "c6.jpg");
        FbShareActivity activity = open(pick(id, 6), "EXTRA_SHARE_TYPE_PAGE");
        Dialog picker = ShadowDialog.getLatestDialog();
        // A page target first shows a chooser listing the user's pages, with Cancel last.
        assertEquals("Select Facebook Page\nPriya's Boutique\nJaipur Handicrafts\nPriya Cooks\nCancel\n",
                Host.screenText(picker.getWindow().getDecorView()));
        click(picker.getWindow().getDecorView(), "Jaipur Handicrafts");
        Host.waitFor(() -> activity.getUsername().length() > 0);
        String shown = screen(activity);
        assertTrue(shown, shown.contains("Summer set - Rs. 900\n\nOrder on WhatsApp: " + server.baseUrl() + "/s/1\nCopy\nJaipur Handicrafts\n"));
        assertTrue(shown, shown.endsWith("Paste\n+3\nShare\n")); // four photos shown, the fourth under "+3"
        assertTrue(server.table("short_urls").getString(server.baseUrl() + "/s/1").contains("phone=919812345678"));
        share(activity);

        // All six photos upload even though only four are previewed. The album carries the chosen
        // page's token.
        assertEquals("202 Summer set: c1.jpg c2.jpg c3.jpg c4.jpg c5.jpg c6.jpg", album("7001"));
        assertEquals("page-token-202", server.table("fb_albums").getJSONObject("7001").getString("token"));
    }

    @Test
    public void noPageCancelledLoginAndPasteFirst() throws Exception {
        Intent picked = pick(catalogue("Solo set", "solo.jpg"), 1);
        LoginManager.testToken = "new-seller-token"; // Rahul owns no page
        FbShareActivity activity = open(picked, "EXTRA_SHARE_TYPE_PAGE");
        Dialog noPage = ShadowDialog.getLatestDialog();
        // A user with no pages gets a dialog whose only button is Close, and closing it finishes
        // the activity.
        assertEquals(activity.getString(R.string.no_page_ownership) + "\nClose\n", Host.screenText(noPage.getWindow().getDecorView()));
        click(noPage.getWindow().getDecorView(), "Close");
        assertTrue(activity.isFinishing());

        // reset clears the recorded dialogs, so getLatestDialog returns the one shown by the next
        // open.
        ShadowDialog.reset();
        LoginManager.testToken = "test-user-token";
        // Clearing the current access token sends the next open through login again.
        AccessToken.setCurrentAccessToken(null);
        activity = open(picked, "EXTRA_SHARE_TYPE_PAGE");
        // Cancelling the page chooser finishes the activity without starting the upload service.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedService());

        ShadowDialog.reset();
        AccessToken.setCurrentAccessToken(null);
        // testRefuse makes the login refuse permissions. The screen then shows Cancelled with the
        // permission message and finishes.
        LoginManager.testRefuse = true;
        activity = open(picked, "EXTRA_SHARE_TYPE_WALL");
        assertEquals("Cancelled\n" + activity.getString(R.string.permission_not_granted) + "\nClose\n",
                Host.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertTrue(activity.isFinishing());

        LoginManager.testRefuse = false;
        activity = open(picked, "EXTRA_SHARE_TYPE_WALL");
        // Paste before any Copy is refused with a toast and leaves the box empty.
        activity.findViewById(R.id.btn_paste).performClick();
        assertEquals("Please copy the suggested text first", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.input_share_text)).getText().toString());
        activity.findViewById(R.id.btn_copy).performClick();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).clearPrimaryClip(); // emptied since
        // The clipboard was emptied after Copy, so Paste has nothing to insert and the box stays
        // empty.
        activity.findViewById(R.id.btn_paste).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.input_share_text)).getText().toString());
    }

    @Test
    public void cancelMidwayFromTheNotificationAndAFailedShare() throws Exception {
        products(5);
        FbShareActivity activity = open(pick(null, 5), "EXTRA_SHARE_TYPE_WALL");
        activity.findViewById(R.id.btn_share).performClick();
        Intent started = shadowOf(activity).getNextStartedService();
        // create() alone does not start the upload, so the test can call onStartCommand itself and
        // step the looper.
        FbShareService service = Robolectric.buildService(FbShareService.class, started).create().get();
        service.onStartCommand(started, 0, 1); // the controller would run the whole upload at once
        JSONArray photos = server.table("fb_albums").getJSONObject("7001").getJSONArray("photos");
        // Runs main-looper tasks one at a time, at most 50, until two photos are on the server, so
        // the notification is read mid-upload.
        for (int i = 0; i < 50 && photos.length() < 2; i++) shadowOf(Looper.getMainLooper()).runOneTask(); // one step at a time
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Sharing on Facebook...", progress.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("1 of 5 images uploaded", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Cancel", progress.actions[0].title.toString());
        // Sending the notification's Cancel action stops the service before all five photos
        // upload. It also removes the notification and leaves out the success toast.
        progress.actions[0].actionIntent.send();
        Host.waitFor(() -> service.destroyed);
        assertTrue(photos.length() >= 2 && photos.length() < 5);
        assertEquals(0, shadowOf(manager).size());
        assertFalse(ShadowToast.showedToast("Shared on Facebook"));

        activity = open(pick(null, 5), "EXTRA_SHARE_TYPE_WALL");
        activity.findViewById(R.id.btn_share).performClick();
        started = shadowOf(activity).getNextStartedService();
        // With the server stopped the service fails straight away: a failure toast, no
        // notification, and no album beyond the one from the cancelled upload.
        server.stop(); // Facebook can't be reached
        Robolectric.buildService(FbShareService.class, started).create().startCommand(0, 1);
        assertEquals("Facebook share failed. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(manager).size());
        assertEquals(1, server.table("fb_albums").length());
    }
}
