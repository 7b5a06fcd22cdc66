package com.soldebex.seller.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.main.MainActivity;
import com.soldebex.seller.SellerTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Signed-in seller 501 with the five seeded orders: 1001-1005, items pending, shipped, delivered and cancelled. */
abstract class OrdersTestBase extends SellerTestBase {

    /** The orders list, opened by the dashboard's orders tile, once its four tabs have loaded. */
    OrderListActivity openList() throws Exception {
        // setup() runs create, start and resume; Host.follow then opens the activity the tile
        // started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tile_orders).performClick();
        return loaded((OrderListActivity) Host.follow(main));
    }

    static OrderListActivity loaded(OrderListActivity list) {
        // The dialog must exist and be dismissed, as it is null before loading starts. A timeout
        // is not reported; the list is returned anyway.
        Host.waitFor(() -> list.loadingDialog != null && !list.loadingDialog.isShowing());
        return list;
    }

    static OrdersTabFragment tab(OrderListActivity list, int page) {
        // Pages 0 to 3 are Pending, Shipped, Delivered and Cancelled; any other page throws
        // ArrayIndexOutOfBoundsException.
        return new OrdersTabFragment[]{list.pendingCallback, list.shippedCallback, list.deliveredCallback, list.cancelledCallback}[page];
    }

    /** What a tab shows, read also while another tab is in front. */
    static String text(OrderListActivity list, int page) {
        View root = tab(list, page).getView();
        int shown = root.getVisibility();
        root.setVisibility(View.VISIBLE);
        String text = Host.screenText(root);
        // Restored, so reading a hidden tab leaves the tab in front unchanged.
        root.setVisibility(shown);
        return text;
    }

    /** Taps the item row showing this product name (which shows its actions), then the action with this text. */
    static void act(OrderListActivity list, int page, String product, String action) {
        row(tab(list, page).recyclerView, product).performClick();
        // The row is found again after the first tap, which shows its actions.
        find(row(tab(list, page).recyclerView, product), action).performClick();
        idle();
    }

    static View row(ViewGroup rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            // The first row holding the text wins; null when none does.
            if (find(rows.getChildAt(i), text) != null) return rows.getChildAt(i);
        }
        return null;
    }

    static View find(View view, String text) {
        // Exact match, so labels with a line break must include it.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Chooses the courier at this position in the spinner, as a tap in its drop-down does. */
    static void courier(TrackingIdDialog dialog, int position) {
        dialog.courierSpinner.setSelection(position);
        // Idling lets the selection reach the dialog before anything is checked.
        idle();
    }

    static TrackingIdDialog trackingDialog(android.app.Activity activity) {
        return (TrackingIdDialog) activity.getFragmentManager().findFragmentByTag("TRACKING_ID_DIALOG");
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String dialogText() {
        return Host.screenText(latestDialog().getWindow().getDecorView());
    }

    static void idle() {
        // Runs only tasks due now; delayed ones need idleFor().
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The seeded order's product as the server now holds it. */
    JSONObject product(String orderId, int index) throws Exception {
        JSONArray products = server.table("orders").getJSONObject("list").getJSONObject(orderId).getJSONArray("products");
        return products.getJSONObject(index);
    }
}
