/*
 * Robolectric tests of OrderTrackService, which asks the server at /api/1.0/seller/order for an
 * ORDER_ID and records the order in Mixpanel. The track helper builds the service with that extra
 * and handles the intent directly. The received helper counts "Orders Received" events. The tests
 * check product arrays, running totals and order-date properties, and that an unknown order or a
 * missing SELLER_ID records nothing.
 */
package com.soldebex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.soldebex.Host;
import com.soldebex.app.BaseApplication;
import com.soldebex.seller.SellerTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderTrackServiceTest extends SellerTestBase {

    /** Runs the service for a new-order push of this order, as NotificationHelper starts it. */
    private static MixpanelAPI track(String orderId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderTrackService.class).putExtra("ORDER_ID", orderId);
        // create() runs the service's onCreate, then onHandleIntent is called directly on the test
        // thread with the same intent.
        OrderTrackService service = Robolectric.buildService(OrderTrackService.class, intent).create().get();
        service.onHandleIntent(intent);
        return service.mixpanel;
    }

    private static int received(MixpanelAPI mixpanel) {
        int count = 0;
        // optString does not throw on an event without a name, so such entries are simply not
        // counted.
        for (JSONObject event : mixpanel.events) if (event.optString("event").equals("Orders Received")) count++;
        return count;
    }

    @Test
    public void newOrdersRecordCountsCostsAndDates() throws Exception {
        MixpanelAPI mixpanel = ((BaseApplication) RuntimeEnvironment.getApplication()).getMixpanelApi();
        // Totals are read as baselines, with 0 when absent, so the checks below hold whatever this
        // shared instance already recorded.
        double orders = mixpanel.getPeople().properties.optDouble("Total Orders Received", 0);
        double cost = mixpanel.getPeople().properties.optDouble("Total Cost of Orders", 0);
        int events = received(mixpanel);
        mixpanel.getPeople().properties.remove("1st Order Date");
        mixpanel.getPeople().properties.remove("3rd Order Date");

        track("1005");
        // The count is polled with Host.waitFor rather than read at once, and it must rise by
        // exactly one.
        assertTrue(Host.waitFor(() -> received(mixpanel) == events + 1));
        JSONObject event = mixpanel.events.get(mixpanel.events.size() - 1).getJSONObject("properties");
        assertEquals("[\"Embroidered Top\",\"Denim Jacket\"]", event.get("Product name").toString());
        assertEquals("[\"889\",\"1789\"]", event.get("Product cost").toString());
        assertEquals(orders + 1, mixpanel.getPeople().properties.getDouble("Total Orders Received"), 0);
        // 2678 is the sum of the two product costs, 889 + 1789.
        assertEquals(cost + 2678, mixpanel.getPeople().properties.getDouble("Total Cost of Orders"), 0);
        assertEquals(event.getString("Transaction date"), mixpanel.getPeople().properties.getString("Last Order Date"));
        assertEquals(event.getString("Transaction date"), mixpanel.getPeople().properties.getString("1st Order Date"));
        // The date properties were cleared above, so after one order the third-order date stays
        // absent; it appears only after the third order.
        assertFalse(mixpanel.getPeople().properties.has("3rd Order Date"));

        track("1002");
        assertTrue(Host.waitFor(() -> received(mixpanel) == events + 2));
        assertFalse(mixpanel.getPeople().properties.has("3rd Order Date"));
        track("1001");
        assertTrue(Host.waitFor(() -> received(mixpanel) == events + 3));
        assertEquals(orders + 3, mixpanel.getPeople().properties.getDouble("Total Orders Received"), 0);
        assertTrue(mixpanel.getPeople().properties.has("3rd Order Date"));
    }

    @Test
    public void unknownOrderOrSignedOutRecordsNothing() throws Exception {
        int[] answered = {0};
        // Counting every request the application's queue finishes lets the test wait for the
        // server's answer even when no event follows.
        BaseApplication.getInstance().getRequestQueue().addRequestFinishedListener(request -> answered[0]++);
        MixpanelAPI mixpanel = track("9999");
        int events = received(mixpanel);
        assertTrue(Host.waitFor(() -> answered[0] == 1)); // the "order not found" answer was handled
        assertEquals(events, received(mixpanel));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("SELLER_ID").commit();
        server.requests.clear();
        // With SELLER_ID removed, order 1003 must send no request; the recorded requests were
        // cleared just before, so the check below sees only later ones.
        track("1003");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("SELLER_ID", "501").commit();
        track("9999"); // signed in again: this one is sent
        assertTrue(Host.waitFor(() -> answered[0] == 2));
        // A single request, from the signed-in 9999 run, shows that the signed-out 1003 run sent
        // nothing.
        assertEquals("[/api/1.0/seller/order]", server.requests.toString());
        assertEquals(events, received(mixpanel));
    }
}
