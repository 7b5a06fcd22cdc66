/*
 * Robolectric tests of the subscriber list screen, run against the stub seller API that
 * SellerTestBase fills. The first test opens the list from the dashboard tile, checks that
 * subscribers are grouped under day headers, and follows the WhatsApp chat and share intents it
 * starts. The second opens the activity again and again to check when the intro dialog appears,
 * how an empty list is shown, and what a failed fetch shows. Every open waits for the activity's
 * loading flag to clear before asserting.
 */
package com.soldebex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.Host;
import com.soldebex.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomerListActivityTest extends SellerTestBase {

    /**
     * Looks for the intro among the dialogs shown since the last reset and returns the first one
     * still showing whose text holds the share label, or null if there is none.
     */
    private static Dialog intro() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && text(dialog).contains("Share on WhatsApp")) return dialog;
        }
        return null;
    }

    private CustomerListActivity open() {
        // Clearing the shown dialogs first means intro() can only find a dialog made by this open,
        // not one left from an earlier open in the same test.
        ShadowDialog.reset();
        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        Host.waitFor(() -> !list.loading);
        return list;
    }

    private static String daysAgo(int days) {
        // Counts back days times 86400000 ms from now and formats the result the way the older day
        // headers are written. The L suffix keeps the product in long arithmetic.
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    @Test
    public void subscribersByDayWithWhatsApp() throws Exception {
        CustomerListActivity list = (CustomerListActivity) fromTile(R.id.tile_subscribers);
        Host.waitFor(() -> !list.loading);
        // Drops time lines such as a newline followed by "10:42 AM", so the expected text does not
        // depend on the clock.
        String screen = screen(list).replaceAll("\\n[0-9:]+ [AP]M", "");
        assertTrue(screen, screen.endsWith("Today\nAsha Verma\n919812345670\nRavi Kumar\n919812345671\n" + daysAgo(1)
                + "\nMeena Iyer\n919812345672\n" + daysAgo(3) + "\nSunil Shah\n919812345673\n"));

        ViewGroup rows = (ViewGroup) list.findViewById(R.id.subscribers_list);
        // Header rows count as children: 0 is Today, 1 Asha, 2 Ravi, 3 the day-before header, and
        // 4 Meena.
        rows.getChildAt(4).findViewById(R.id.ll_phone).performClick(); // Meena, under yesterday's header
        Intent chat = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " smsto:919812345672 com.whatsapp",
                chat.getAction() + " " + chat.getData() + " " + chat.getPackage());

        // This first open also shows the intro, so its share button can be clicked here.
        click(intro(), "Share on WhatsApp");
        Intent share = shadowOf(list).getNextStartedActivity();
        assertEquals("Get daily updates on new products from Priya's Boutique. Subscribe Now: http://priyas.storefront.example",
                share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Intent.ACTION_SEND + " com.whatsapp", share.getAction() + " " + share.getPackage());
    }

    @Test
    public void introOnFirstThreeOpensEmptyListAndError() throws Exception {
        // Opens one to three each show the intro; the fourth open does not.
        for (int i = 1; i <= 3; i++) assertTrue("open " + i, open() != null && intro() != null);
        open();
        assertNull(intro());

        // Setting the stored view count back to zero makes the next open show the intro again.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("SUBSCRIBERS_INTRO_VIEW_COUNT", 0).commit();
        open();
        click(intro(), "Skip");
        server.state.put("subscribers", new JSONArray());
        CustomerListActivity empty = open();
        assertNull(intro());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.customer_list_empty_message).getVisibility());

        // With shop 301 gone from the stub table the fetch fails, and the failure shows as this
        // toast.
        server.table("shops").remove("301");
        open();
        assertEquals("Internet connection error. Please make sure you are connected and try again.", ShadowToast.getTextOfLatestToast());
    }
}
