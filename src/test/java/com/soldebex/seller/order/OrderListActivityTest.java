/*
 * Drives the seller's order list under Robolectric and checks which items each of the four tabs
 * (pending, shipped, delivered, cancelled) shows and how ship, deliver and cancel actions move
 * them. Each test opens the list from the dashboard with openList, taps item rows and their action
 * buttons through act, and reads tabs with text, which also works while another tab is in front.
 * After each action the test checks the product record the server now holds through product.
 * Server calls finish asynchronously, so the tests poll with Host.waitFor until the pager switches
 * tab before asserting. Each test builds on its own earlier steps, because server data,
 * preferences and the static API base URL are changed in place.
 */
package com.soldebex.seller.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.soldebex.Host;
import com.soldebex.app.BaseApplication;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric simulates the activities, dialogs, toasts and main looper inside the JVM, so the
 * whole screen can be driven without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest extends OrdersTestBase {

    /**
     * The pending tab lists orders with the highest order id first, and under each order only the
     * items still in that tab's state. The rating card sits after the first order.
     */
    @Test
    public void fourTabsNewestFirstWithFeedbackCard() throws Exception {
        OrderListActivity list = openList();
        // The item count in each header is the whole order's count, while only the items in this
        // tab's state are listed under it. For example, order 1004 says 3 items but lists only its
        // pending dress.
        assertEquals("Order #1005 | Rs. 2598\nAsha Verma | 9876500011\n2 items | Cash on Delivery\n"
                + "Embroidered Top\nSize: M | Qty: 1\nTap for options\nDenim Jacket\nSize: L | Qty: 1\nTap for options\n"
                + "How do you like Soldebex?\n"
                + "Order #1004 | Rs. 3095\nKaran Shah | 9876500044\n3 items | Online\nAnarkali Dress\nSize: S | Qty: 1\nTap for options\n"
                + "Order #1001 | Rs. 1447\nAsha Verma | 9876500011\n2 items | Cash on Delivery\nPrinted Dupatta\nSize: Free | Qty: 2\n"
                + "Tap for options\n", text(list, 0));
        // Clearing the recorded events first means the last event after the tab tap is the one
        // that tap produced.
        MixpanelAPI mixpanel = ((BaseApplication) list.getApplication()).getMixpanelApi();
        mixpanel.events.clear();
        // Tabs are indexed 0 pending, 1 shipped, 2 delivered and 3 cancelled, matching the order
        // used by tab().
        find(list.findViewById(com.soldebex.R.id.tabs), "Shipped").performClick();
        assertEquals(1, list.pager.getCurrentItem());
        assertEquals("Shipped Orders Opened", mixpanel.events.get(mixpanel.events.size() - 1).getString("event"));
        String shipped = screen(list);
        assertTrue(shipped, shipped.contains("Order #1004 | Rs. 3095\nKaran Shah | 9876500044\n3 items | Online\nPalazzo Pants\n"));
        assertTrue(shipped, shipped.contains("Order #1003"));
        // The dress is still pending, so the shipped tab leaves it out even though its order 1004
        // is listed there.
        assertFalse(shipped, shipped.contains("Anarkali Dress"));
        // Tabs 2 and 3 are read off-screen, because text() makes the fragment root visible for a
        // moment.
        assertTrue(text(list, 2).startsWith("Order #1003"));
        assertTrue(text(list, 2).contains("Cushion Cover Set") && text(list, 2).contains("Linen Shirt"));
        assertTrue(text(list, 3).contains("Printed T-Shirt") && text(list, 3).contains("Blue Cotton Kurti"));
    }

    /**
     * Each action moves the item to its new tab and switches the pager there. Ship and deliver
     * also show a customer SMS preview dialog, which is dismissed before the next action.
     */
    @Test
    public void shipDeliverAndCancelMoveItemsToTheirTabs() throws Exception {
        OrderListActivity list = openList();
        // The action labels contain the same newline as the button text, because find only matches
        // the full text.
        act(list, 0, "Denim Jacket", "Mark As \nShipped");
        TrackingIdDialog tracking = trackingDialog(list);
        // Done with an empty tracking ID is refused with a toast, and the server status stays at 1
        // (pending).
        tracking.doneButton.performClick();
        assertTrue(ShadowToast.showedToast("Enter a tracking ID"));
        assertEquals("1", product("1005", 1).getString("delivery_status_id"));
        tracking.trackingIdField.setText("DL123456");
        // Spinner position 0 selects the first courier, and its label is what gets stored as
        // courier_name.
        courier(tracking, 0);
        tracking.doneButton.performClick();
        // The pager moving to index 1 shows that the asynchronous update has finished.
        assertTrue(Host.waitFor(() -> list.pager.getCurrentItem() == 1));
        JSONObject jacket = product("1005", 1);
        // Status 2 means shipped, and the tracking ID and courier are saved on the same product
        // record.
        assertEquals("2 DL123456 Delhivery", jacket.getString("delivery_status_id") + " " + jacket.getString("tracking_id")
                + " " + jacket.getString("courier_name"));
        assertTrue(text(list, 1), text(list, 1).startsWith("Order #1005 | Rs. 2598\nAsha Verma | 9876500011\n2 items | Cash on Delivery\n"
                + "Denim Jacket\n"));
        // The jacket leaves the pending tab, while the other item of the same order stays there.
        assertFalse(text(list, 0).contains("Denim Jacket"));
        assertTrue(screen(list).contains("Item moved to Shipped"));
        // The SMS preview refers to the order by its id with an SDX prefix.
        assertTrue(dialogText(), dialogText().contains("Hi Asha Verma, Denim Jacket from your order No. SDX1005 has been shipped."));
        find(latestDialog().getWindow().getDecorView(), "Got it").performClick();

        // The saree of order 1003 was seeded as shipped, so it is acted on from tab 1. Delivering
        // it sets status 3 and moves it to tab 2.
        act(list, 1, "Silk Saree", "Mark As \nDelivered");
        assertTrue(Host.waitFor(() -> list.pager.getCurrentItem() == 2));
        assertEquals("3", product("1003", 0).getString("delivery_status_id"));
        assertTrue(text(list, 2), text(list, 2).startsWith("Order #1003 | Rs. 3447\nMeena Iyer | 9876500033\n2 items | Cash on Delivery\n"
                + "Silk Saree\n"));
        assertFalse(text(list, 1).contains("Silk Saree"));
        assertTrue(dialogText(), dialogText().contains("Silk Saree from your order No. SDX1003 has been successfully delivered. "
                + "Happy Shopping at Priya's Boutique."));
        find(latestDialog().getWindow().getDecorView(), "Got it").performClick();

        // Cancel sets status 4 and moves the item to tab 3. Order 1001 already has a cancelled
        // item there, so both items are listed under one header.
        act(list, 0, "Printed Dupatta", "Cancel");
        assertTrue(Host.waitFor(() -> list.pager.getCurrentItem() == 3));
        assertEquals("4", product("1001", 1).getString("delivery_status_id"));
        assertTrue(text(list, 3).startsWith("Order #1001"));
        assertTrue(text(list, 3), text(list, 3).contains("Blue Cotton Kurti") && text(list, 3).contains("Printed Dupatta"));
        assertFalse(text(list, 0).contains("Printed Dupatta"));
        assertFalse(latestDialog().isShowing()); // no SMS text for a cancel
        assertTrue(screen(list).contains("Item moved to Cancelled"));
    }

    /**
     * Covers the tracking dialog's courier checks, turning off the shipment SMS preview, and a
     * failed request that must leave the item and the pager where they were.
     */
    @Test
    public void trackingDialogChecksSmsOptOutAndServerDown() throws Exception {
        OrderListActivity list = openList();
        act(list, 0, "Anarkali Dress", "Mark As \nShipped");
        TrackingIdDialog tracking = trackingDialog(list);
        tracking.trackingIdField.setText("BD42");
        tracking.doneButton.performClick();
        // A tracking ID alone is not enough; a courier must also be chosen.
        assertEquals("Choose a courier service", ShadowToast.getTextOfLatestToast());
        courier(tracking, 5); // Other
        // Choosing the last spinner entry shows a free-text courier name field, and that field
        // must then be filled in.
        assertEquals(View.VISIBLE, tracking.courierNameField.getVisibility());
        tracking.doneButton.performClick();
        assertEquals("Enter courier name", ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the server, so the item is still at status 1.
        assertEquals("1", product("1004", 0).getString("delivery_status_id"));
        tracking.courierNameField.setText("Ekart");
        tracking.doneButton.performClick();
        assertTrue(Host.waitFor(() -> list.pager.getCurrentItem() == 1));
        assertEquals("2 BD42 Ekart", product("1004", 0).getString("delivery_status_id") + " "
                + product("1004", 0).getString("tracking_id") + " " + product("1004", 0).getString("courier_name"));
        // Ticking the opt-out before Got it stores false under SHOW_SHIPMENT_UPDATE_SMS_GRAPHIC.
        // The delivered step below then shows no preview.
        find(latestDialog().getWindow().getDecorView(), "Don't show this again").performClick();
        find(latestDialog().getWindow().getDecorView(), "Got it").performClick();
        assertFalse(list.prefs.getBoolean("SHOW_SHIPMENT_UPDATE_SMS_GRAPHIC", true));

        act(list, 1, "Palazzo Pants", "Mark As \nDelivered");
        assertTrue(Host.waitFor(() -> list.pager.getCurrentItem() == 2));
        assertFalse(latestDialog().isShowing()); // no SMS text once turned off

        // ApiConfig.apiBaseUrl is a static field read when a request is made. Pointing it at port
        // 1 on the loopback address makes the next request fail to connect.
        com.soldebex.app.ApiConfig.apiBaseUrl = "http://127.0.0.1:1/api/1.0/"; // server unreachable
        act(list, 0, "Embroidered Top", "Cancel");
        assertTrue(Host.waitFor(() -> "Internet connection error. Please make sure you are connected and try again."
                .equals(ShadowToast.getTextOfLatestToast())));
        // After the failure the pager stays on tab 2 from the previous step, and the item stays
        // pending both in the list and on the server.
        assertEquals(2, list.pager.getCurrentItem());
        assertTrue(text(list, 0).contains("Embroidered Top"));
        assertFalse(text(list, 3).contains("Embroidered Top"));
        assertEquals("1", product("1005", 0).getString("delivery_status_id"));
    }

    /**
     * Adds twelve copies of order 1005 (ids 1006 to 1017), so the pending tab needs more than one
     * page of ten orders. It then checks paging, the feedback card flow and the empty-tab text.
     */
    @Test
    public void pagesOfTenFeedbackCardAndEmptyTabs() throws Exception {
        JSONObject orders = server.table("orders").getJSONObject("list");
        for (int id = 1006; id <= 1017; id++) {
            // Copying through toString gives each new order its own JSONObject, so setting
            // order_id does not change 1005 or the other copies.
            orders.put(String.valueOf(id), new JSONObject(orders.getJSONObject("1005").toString()).put("order_id", String.valueOf(id)));
        }
        OrderListActivity list = openList();
        assertTrue(text(list, 0).startsWith("Order #1017"));
        // Splitting on "Order #" leaves an empty first element, so index 10 is the tenth order.
        // Counting down from 1017, that is 1008.
        assertTrue(text(list, 0).split("Order #")[10].startsWith("1008 ")); // the first page; the next may follow already
        android.view.ViewGroup rows = tab(list, 0).recyclerView;
        rows.scrollBy(0, 100000); // the last row scrolling into view asks for the next page
        // There should be 15 orders in all: the 12 copies plus 1005, 1004 and 1001, which are the
        // seeded orders with pending items. Seeing 15 headers means the second page has loaded.
        assertTrue(Host.waitFor(() -> text(list, 0).split("Order #").length - 1 == 15));
        assertTrue(text(list, 0).endsWith("Order #1001 | Rs. 1447\nAsha Verma | 9876500011\n2 items | Cash on Delivery\n"
                + "Printed Dupatta\nSize: Free | Qty: 2\nTap for options\n"));

        // Rating the card 3 changes its question into a request for written feedback.
        RatingBar rating = (RatingBar) row(rows, "How do you like Soldebex?").findViewById(com.soldebex.R.id.rating_bar);
        rating.setRating(3);
        // Idling the main looper for 1000 ms lets any delayed change to the card run before the
        // text is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(text(list, 0).contains("Would you tell us how we can do better?"));
        find(rows, "Send feedback").performClick();
        idle();
        MaterialDialog feedback = (MaterialDialog) latestDialog();
        // The send button stays disabled for empty input and, as the next step shows, for input
        // that is only whitespace.
        assertFalse(feedback.getActionButton(DialogAction.POSITIVE).isEnabled());
        feedback.getInputEditText().setText("  ");
        assertFalse(feedback.getActionButton(DialogAction.POSITIVE).isEnabled());
        feedback.getInputEditText().setText("Please add more couriers");
        feedback.getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(Host.waitFor(() -> "Thanks for the feedback!".equals(ShadowToast.getTextOfLatestToast())));
        // The text is stored as the first entry in the server's feedback array, and the card then
        // disappears from the list.
        assertEquals("Please add more couriers", server.state.getJSONArray("feedback").getJSONObject(0).getString("feedback"));
        assertFalse(text(list, 0).contains("How do you like Soldebex?") || text(list, 0).contains("Would you tell us"));

        // Replacing the order list with an empty object and opening a fresh screen shows each
        // tab's "No ... orders yet" line.
        server.table("orders").put("list", new JSONObject());
        OrderListActivity empty = openList();
        String[] states = {"Pending", "Shipped", "Delivered", "Cancelled"};
        for (int page = 0; page < 4; page++) assertEquals("No " + states[page] + " orders yet\n", text(empty, page));
    }
}
