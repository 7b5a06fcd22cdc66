/*
 * Tests how incoming push messages become notifications and where those notifications lead. Pushes
 * are handed to a service built by Robolectric, and the clock is advanced five seconds so that
 * pushes gathered in that window are posted. Notifications are then found by title, and their
 * content intents start the target screens against a stub server. Several update pushes arriving
 * together collapse into one inbox notification, and their ids are stored in UNREAD_UPDATES. A
 * push whose min or max version code excludes the installed app is dropped, and a push with no
 * screen is stored in preferences rather than shown. stop clears the spinner system property that
 * one test sets, so it does not leak into later tests.
 */
package com.soldebex.gcmutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.soldebex.Host;
import com.soldebex.main.LauncherActivity;
import com.soldebex.seller.ProductsAnalyticsActivity;
import com.soldebex.supply.SupplyCatalogsActivity;
import com.soldebex.supply.SupplyCatalogsActivityTest;
import com.soldebex.supply.SupplyProductsActivity;
import com.soldebex.updates.UpdatesActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyGcmListenerServiceTest {
    private SellerApiServer server;
    private MyGcmListenerService service;
    private NotificationManager manager;

    @Before
    public void start() throws Exception {
        server = SellerApiServer.start();
        SupplyCatalogsActivityTest.signedIn(server);
        service = Robolectric.buildService(MyGcmListenerService.class).create().get();
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Arguments alternate key and value. An odd count throws at the last key, because pairs[i + 1]
     * is read.
     */
    private static Bundle push(String... pairs) {
        Bundle data = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) data.putString(pairs[i], pairs[i + 1]);
        return data;
    }

    /** An update push as the server sends it for a feed item, with one customer. */
    private static Bundle update(String id, String type, String first, String last, JSONArray products) throws Exception {
        // The phone number is derived from the id, so each customer's number is distinct; id 125
        // gives "98100125". With products null, org.json's put removes the key, so the customer
        // has no products entry.
        JSONObject customer = new JSONObject().put("first_name", first).put("last_name", last).put("phone_number", "98100" + id)
                .put("products", products);
        // update_type selects the wording. In these tests "0" gives "New Subscriber" lines and "1"
        // gives a "New Product Enquiry" notification.
        return push("update_id", id, "update_type", type, "timestamp", "2017-03-28 10:00:00", "total_views", "1", "screen", "update",
                "title", "Update", "message", "Update", "customers", new JSONArray().put(customer).toString());
    }

    private void deliver(Bundle... pushes) {
        // All pushes are delivered before the clock moves, so they fall into one gathering window
        // and can be grouped.
        for (Bundle data : pushes) service.onMessageReceived("gcm", data);
        SupplyCatalogsActivityTest.idleFor(5000); // the window in which pushes are gathered
    }

    /** Waits for the notification with this title. */
    private Notification notification(String title) {
        // A one-element array lets the lambda store its find. If several notifications share the
        // title, the last one listed wins.
        Notification[] found = new Notification[1];
        Host.waitFor(() -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) found[0] = n;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the notification: opens its screen and waits until it shows text. */
    private static Activity open(Notification notification, Class<?> screen, String text) throws Exception {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The notification's own intent is passed in, so the screen reads the same extras a real
        // tap would give it.
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        // waitFor's result is asserted, so a screen that never shows the text fails the test
        // instead of returning.
        assertTrue(Host.waitFor(() -> Host.screenText(activity.getWindow().getDecorView()).contains(text)));
        return activity;
    }

    @Test
    public void threeUpdatesOneInboxAndAnOrder() throws Exception {
        // Five pushes: three updates, one order, and one limited to version code 50 or lower.
        deliver(update("125", "0", "Priya", "Sharma", null), update("123", "2", "Ravi", "Kumar", null),
                update("120", "0", "Neha", "Patel", null),
                push("screen", "new_order", "title", "New order", "message", "Asha ordered 2 items", "order_id", "1001"),
                push("screen", "dashboard", "title", "Old app", "message", "only for old versions", "max_version_code", "50"));
        Notification inbox = notification("You missed 3 updates");
        CharSequence[] lines = inbox.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals(3, lines.length);
        assertEquals("New Subscriber - Priya Sharma", lines[0].toString());
        Notification order = notification("New order");
        assertEquals(2, shadowOf(manager).getAllNotifications().size()); // the old-version push was dropped
        // Ids are kept in arrival order, each wrapped in commas.
        assertEquals(",125,123,120,", PreferenceManager.getDefaultSharedPreferences(service).getString("UNREAD_UPDATES", null));

        open(inbox, UpdatesActivity.class, "Priya Sharma, Ravi Kumar and Neha Patel were added to your contacts\nDismiss");
        // The order screen shows the order id from the push, "1001", with an "SDX" prefix.
        open(order, com.soldebex.seller.order.SingleOrderActivity.class, "Order #SDX1001");
    }

    @Test
    public void singlePushesOpenTheirScreens() throws Exception {
        // A single type-1 update carrying one product becomes its own enquiry notification, not an
        // inbox.
        deliver(update("124", "1", "Anjali", "Verma", new JSONArray().put(new JSONObject().put("product_id", "9000")
                        .put("name", "Red Zari Saree").put("price", "1490"))),
                push("screen", "supply_catalog", "title", "New catalogue", "message", "Anarkali Kurtis are here",
                        "supply_catalog_id", "304", "catalog_name", "Anarkali Kurtis"),
                push("screen", "supply", "title", "Supply", "message", "Fresh catalogues", "min_version_code", "80"),
                push("screen", "coupon", "title", "Too new", "message", "x", "min_version_code", "90"),
                push("screen", "products_analytics", "title", "Your week", "message", "See your views"),
                push("trending_tags", "sarees,kurtis", "timestamp", "2017-03-28 10:00:00"));

        Notification enquiry = notification("New Product Enquiry");
        assertEquals("Received an enquiry from Anjali Verma on Red Zari Saree. Chat with Anjali to sell your products.",
                enquiry.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Activity feed = open(enquiry, UpdatesActivity.class, "Anjali Verma was added to your contacts");
        // The notification carried a Parceler-wrapped NotificationData; its extras name the update
        // to highlight in the feed.
        NotificationData data = Parcels.unwrap(feed.getIntent().getParcelableExtra("NOTIFICATION_DATA"));
        assertEquals("124", data.getExtras().getString("UPDATE_ID")); // the card to highlight
        open(notification("New catalogue"), SupplyProductsActivity.class, "Anarkali Kurtis\n(Navigate up)\nShare this catalog");
        open(notification("Supply"), SupplyCatalogsActivity.class, "Banarasi Silk Sarees");
        // Seeds a product for store 301 before the analytics screen loads, so the screen has a
        // product row to list.
        server.table("products").put("5001", new JSONObject().put("product_id", "5001").put("store_id", "301")
                .put("name", "Kurti 1").put("price", "100").put("images", new JSONArray().put(server.baseUrl() + "/api/images/k1.jpg")));
        // The property stays set until stop clears it.
        System.setProperty("robolectric.useRealSpinnerSelection", "true"); // the spinner reports its selection after layout
        // The expected text runs through three figures, then the product's name, its price and the
        // Views selector.
        Activity analytics = open(notification("Your week"), ProductsAnalyticsActivity.class, "20\n5\n2\nKurti 1\n100\nViews \n20\n");
        analytics.onBackPressed(); // yesterday's views, likes and orders; back goes to the start
        assertEquals(LauncherActivity.class.getName(), shadowOf(analytics).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, shadowOf(manager).getAllNotifications().size()); // not the one for newer versions
        assertTrue(Host.waitFor(() -> "sarees,kurtis".equals(PreferenceManager.getDefaultSharedPreferences(service)
                .getString("TRENDING_TAGS", null)))); // a push without a screen is kept, not shown
    }
}
