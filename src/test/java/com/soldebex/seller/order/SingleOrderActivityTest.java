/*
 * Exercises the single-order screen reached in two ways: from the order list's View Order action
 * and from a new-order push notification. The list path ships and cancels items on the product
 * cards and checks the server records. It also checks the call, dial and full-image intents, and
 * that going back returns a status-changed result that makes the list reload. The notification
 * path feeds pushes to the listener service and checks the tracking service it starts. It then
 * opens the notifications' intents and confirms that an order the server cannot return leads to a
 * connection-error toast and no adapter.
 */
package com.soldebex.seller.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.gcmutils.MyGcmListenerService;
import com.soldebex.utils.FullImageActivity;
import com.soldebex.utils.OrderTrackService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SingleOrderActivityTest extends OrdersTestBase {

    /** Taps the product card at this position, then its action with this text. */
    private static void act(SingleOrderActivity order, int card, String action) {
        // Same two-tap pattern as the shared act helper, but the card is addressed by its child
        // index in the recycler view rather than by product name.
        order.recyclerView.getChildAt(card).performClick();
        find(order.recyclerView.getChildAt(card), action).performClick();
        idle();
    }

    /**
     * Screen text of one product card, taken from the recycler view's child at that position.
     */
    private static String card(SingleOrderActivity order, int card) {
        return Host.screenText(order.recyclerView.getChildAt(card));
    }

    @Test
    public void fromTheListShipCancelCallAndBack() throws Exception {
        OrderListActivity list = openList();
        // The jacket is the second product of order 1005, so the screen opens with index 1 as the
        // product to centre on.
        act(list, 0, "Denim Jacket", "View Order");
        // peek reads the started intent without removing it. The intent is kept so it can be
        // passed back with the result at the end.
        Intent opened = shadowOf(list).peekNextStartedActivityForResult().intent;
        SingleOrderActivity order = (SingleOrderActivity) Host.follow(list);
        assertEquals(1, opened.getIntExtra("INTENT_EXTRA_INDEX_CENTER_PRODUCT", -1));
        String shown = screen(order);
        // The header shows the order id with the SDX prefix and the total as RS. The jacket card
        // still reads Pending.
        assertTrue(shown, shown.startsWith("(Back)\nBack\nOrder #SDX1005 | 2 item(s)\n2017-03-02 18:20:00\nPayment\nCash on Delivery\n"
                + "Order total\nRS. 2598\n"));
        assertTrue(shown, shown.contains("Deliver to\nAsha Verma\n"));
        assertTrue(card(order, 0), card(order, 0).startsWith("Embroidered Top\n") && card(order, 0).contains("Deliver by\n"));
        assertTrue(card(order, 1), card(order, 1).startsWith("Denim Jacket\n") && card(order, 1).contains("Pending\n"));

        // Ships the first card using spinner position 1, and that courier's label ends up in
        // courier_name.
        act(order, 0, "Mark As Shipped");
        TrackingIdDialog tracking = trackingDialog(order);
        tracking.trackingIdField.setText("FX777");
        courier(tracking, 1); // FedEx
        tracking.doneButton.performClick();
        // The card text changes only after the server call returns, so the test polls for it.
        assertTrue(Host.waitFor(() -> card(order, 0).contains("Shipped\n")));
        assertEquals("2 FX777 FedEx", product("1005", 0).getString("delivery_status_id") + " "
                + product("1005", 0).getString("tracking_id") + " " + product("1005", 0).getString("courier_name"));

        act(order, 1, "Cancel");
        AlertDialog confirm = (AlertDialog) latestDialog();
        assertTrue(dialogText().contains("Cancel this item?"));
        // The negative button closes the confirmation without sending a request, so the status
        // stays at 1.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("1", product("1005", 1).getString("delivery_status_id"));
        act(order, 1, "Cancel");
        ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming sends the cancel, and the card and the server record both change to cancelled
        // (status 4).
        assertTrue(Host.waitFor(() -> card(order, 1).contains("Cancelled\n")));
        assertEquals("4", product("1005", 1).getString("delivery_status_id"));

        // The phone button places a call with ACTION_CALL, while tapping the number only opens the
        // dialer with ACTION_DIAL. Both use the buyer's number.
        order.findViewById(R.id.btn_phone).performClick();
        assertEquals(Intent.ACTION_CALL + " tel:9876500011", describe(shadowOf(order).getNextStartedActivity()));
        order.findViewById(R.id.contact_phone).performClick();
        assertEquals(Intent.ACTION_DIAL + " tel:9876500011", describe(shadowOf(order).getNextStartedActivity()));
        // Tapping the image opens the full-image screen with the product's image URL, built on the
        // server's base URL.
        order.recyclerView.getChildAt(1).findViewById(R.id.product_image).performClick();
        Intent image = shadowOf(order).getNextStartedActivity();
        assertEquals(FullImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/api/images/order_product.png", image.getStringExtra("STRING_SELLER_SINGLE_PRODUCT_IMAGE_PATH"));

        // Back finishes the screen with a result flagging that a status changed during this visit.
        order.findViewById(R.id.btn_back).performClick();
        assertTrue(order.isFinishing());
        assertTrue(shadowOf(order).getResultIntent().getBooleanExtra("INTENT_EXTRA_IS_STATUS_CHANGED", false));
        // The result is handed to the list by hand using the saved intent. The list then reloads,
        // and 1005 drops out of pending because both of its items have moved.
        shadowOf(list).receiveResult(opened, Activity.RESULT_OK, shadowOf(order).getResultIntent());
        assertTrue(Host.waitFor(() -> text(list, 0).startsWith("Order #1004")));
        // Waits for the reload's loading dialog to close before the other tabs are read.
        loaded(list);
        assertTrue(text(list, 1).startsWith("Order #1005") && text(list, 1).contains("Embroidered Top"));
        assertTrue(text(list, 3).startsWith("Order #1005") && text(list, 3).contains("Denim Jacket"));
    }

    /**
     * The action followed by the data URI, for example an ACTION_CALL action with a tel: URI.
     */
    private static String describe(Intent intent) {
        return intent.getAction() + " " + intent.getData();
    }

    @Test
    public void fromTheNewOrderNotification() throws Exception {
        MyGcmListenerService gcm = Robolectric.buildService(MyGcmListenerService.class).create().get();
        gcm.onMessageReceived("gcm", push("New order", "1003"));
        // The second push names an order id the server has no record of.
        gcm.onMessageReceived("gcm", push("Lost order", "9999"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000)); // the window in which pushes are gathered
        Notification newOrder = Host.notification("New order");
        // The new-order push also starts the order tracking service, passing the order id from the
        // push data.
        Intent track = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OrderTrackService.class.getName(), track.getComponent().getClassName());
        assertEquals("1003", track.getStringExtra("ORDER_ID"));

        // Starts the screen with the notification's content intent as Robolectric saved it.
        SingleOrderActivity order = open(newOrder);
        // adapter is set once the order has been fetched, so a non-null value marks the load as
        // done.
        assertTrue(Host.waitFor(() -> order.adapter != null));
        String shown = screen(order);
        assertTrue(shown, shown.startsWith("(Back)\nBack\nOrder #SDX1003 | 2 item(s)\n2017-02-27 09:05:00\n"));
        assertTrue(card(order, 0).startsWith("Silk Saree\n") && card(order, 0).contains("Shipped\n"));
        assertTrue(card(order, 1).startsWith("Cushion Cover Set\n") && card(order, 1).contains("Delivered\n"));

        SingleOrderActivity lost = open(Host.notification("Lost order"));
        assertTrue(Host.waitFor(() -> "Internet connection error. Please make sure you are connected and try again."
                .equals(ShadowToast.getTextOfLatestToast())));
        // After the failed fetch no adapter is created.
        assertTrue(lost.adapter == null);
    }

    /**
     * Builds the push data with screen set to new_order. The title is also what the test later
     * looks the notification up by with Host.notification.
     */
    private static Bundle push(String title, String orderId) {
        Bundle data = new Bundle();
        data.putString("screen", "new_order");
        data.putString("title", title);
        data.putString("message", "A buyer ordered");
        data.putString("order_id", orderId);
        return data;
    }

    private static SingleOrderActivity open(Notification notification) {
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        return Robolectric.buildActivity(SingleOrderActivity.class, intent).setup().get();
    }
}
