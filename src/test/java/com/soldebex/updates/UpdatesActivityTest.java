package com.soldebex.updates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.main.MainActivity;
import com.soldebex.seller.inventory.EditProductActivity;
import com.soldebex.supply.SupplyCatalogsActivityTest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.SellerApiServer;

/**
 * Each test starts a stub server with a signed-in seller and three unread update ids.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatesActivityTest {
    private SellerApiServer server;
    private SharedPreferences prefs;

    @Before
    public void start() throws Exception {
        server = SellerApiServer.start();
        SupplyCatalogsActivityTest.signedIn(server);
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Ids sit between commas, with one at each end. Reading 125 turns ",125,122,121," into
        // ",122,121,".
        prefs.edit().putString("UNREAD_UPDATES", ",125,122,121,").commit(); // as pushes left them
    }

    @After
    public void stop() {
        server.stop();
    }

    private static UpdateViewHolder2 card(UpdatesActivity activity, int position) throws Exception {
        java.lang.reflect.Field holders = RecyclerView.class.getDeclaredField("holders");
        holders.setAccessible(true);
        return (UpdateViewHolder2) ((ArrayList<?>) holders.get(activity.updatesList)).get(position);
    }

    @Test
    public void feedCardsActionsAndDetails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The counter shows the number of ids in UNREAD_UPDATES.
        assertEquals("3", Host.screenText(main.findViewById(R.id.unread_counter)).trim());
        main.findViewById(R.id.tile_updates).performClick();
        UpdatesActivity activity = (UpdatesActivity) Host.follow(main);
        // The first page holds 20 updates.
        Host.waitFor(() -> activity.updates.size() == 20);
        String feed = Host.screenText(activity.updatesList);
        assertTrue(feed, feed.startsWith("Priya Sharma has subscribed to your shop. They will get your product updates via Messenger.\n"
                + "28 Mar, 10:00 AM\n●\nWhatsApp Priya\n9810000000\n"
                + "Received an enquiry from Anjali Verma on Red Zari Saree. Chat with Anjali to sell your products.\n"));
        assertTrue(feed.contains("Received an enquiry from Ravi Kumar on your shop."));
        assertTrue(feed.contains("Sneha Iyer, Vikram Singh and 3 more visited your shop.\n27 Mar, 01:21 PM\n●\nView More Details\n"));
        assertTrue(feed.contains("visited your shop in the past 24 hours."));
        // Cards 0, 3 and 4 carry the unread updates 125, 122 and 121. Cards 1 and 2 are already
        // read.
        int[] dots = {View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < dots.length; i++) assertEquals(dots[i], card(activity, i).unreadIndicator.getVisibility());

        UpdateViewHolder2 subscriber = card(activity, 0);
        // Any action on a card marks it read: its dot hides and its id leaves the preference.
        subscriber.phoneButton.performClick();
        assertEquals("tel:9810000000", shadowOf(activity).getNextStartedActivity().getDataString()); // the dialer
        assertEquals(View.INVISIBLE, subscriber.unreadIndicator.getVisibility());
        assertEquals(",122,121,", prefs.getString("UNREAD_UPDATES", null));
        subscriber.phoneButton.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("9810000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Phone number copied to clipboard!", ShadowToast.getTextOfLatestToast());
        card(activity, 1).whatsAppButton.performClick();
        assertEquals("smsto:9810007919", shadowOf(activity).getNextStartedActivity().getDataString()); // WhatsApp
        card(activity, 1).productDetails.performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("9000", product.getStringExtra("STRING_SELLER_PRODUCT_ID")); // the product Anjali asked about

        card(activity, 3).viewMoreButton.performClick();
        Activity details = Host.follow(activity);
        assertEquals(ViewMoreDetailsActivity.class, details.getClass());
        // The card's "and 3 more" reappears as "+3 unknown": five visitors, only two of them
        // named.
        assertEquals("Customer Activity\n(Navigate up)\nSneha Iyer visited your shop\nWhatsApp Sneha\n9810023757\n"
                + "Vikram Singh viewed 1 products\nWhatsApp Vikram\n9810031676\nProducts viewed\n+3 unknown people visited your shop\n",
                Host.screenText(details.getWindow().getDecorView()));
        // Opening the details marks 122 read.
        assertEquals(",121,", prefs.getString("UNREAD_UPDATES", null));
    }

    @Test
    public void pagesEmptyAndError() throws Exception {
        UpdatesActivity activity = Robolectric.buildActivity(UpdatesActivity.class).setup().get();
        Host.waitFor(() -> activity.updates.size() == 20);
        // The server reports 25 in all. Scrolling to the end must fetch the remaining 5 and no
        // more.
        assertEquals(25, activity.maxUpdatesCount);
        activity.updatesList.scrollBy(0, 100000);
        assertTrue(Host.waitFor(() -> activity.updates.size() == 25));
        assertEquals("111", activity.updates.get(14).getUpdateId());

        server.state.getJSONObject("updates").put("feed", new JSONArray());
        UpdatesActivity empty = Robolectric.buildActivity(UpdatesActivity.class).setup().get();
        Host.waitFor(() -> empty.empty_state.getVisibility() == View.VISIBLE);
        assertTrue(Host.screenText(empty.empty_state).contains("No Updates received yet"));

        // An enquiry whose only customer viewed 0 products must still render a card with its time.
        server.state.getJSONObject("updates").put("feed", new JSONArray().put(new JSONObject().put("id", "126").put("type", "1")
                .put("time", "2017-03-29 10:00:00").put("views", "1").put("customers", new JSONArray()
                        .put(new JSONObject().put("name", "Anjali Verma").put("phone", "9810007919").put("viewed", 0)))));
        UpdatesActivity enquiry = Robolectric.buildActivity(UpdatesActivity.class).setup().get(); // no product left to name
        assertTrue(Host.waitFor(() -> Host.screenText(enquiry.updatesList).contains("29 Mar, 10:00 AM")));

        // With the server gone, the screen shows a toast and falls back to the empty state.
        server.stop();
        UpdatesActivity offline = Robolectric.buildActivity(UpdatesActivity.class).setup().get();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Internet connection error"));
        assertEquals(View.VISIBLE, offline.empty_state.getVisibility());
    }
}
