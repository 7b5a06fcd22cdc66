/*
 * Tests the store analytics screen, which loads totals and per-product rows from
 * /seller/store/analytics. The first test checks the totals and rows, reloads for another date
 * range through the spinner, opens a product's editor from a row, and reads the Mixpanel event
 * logged when the editor returns. The second checks loading a second page on scroll, opening from
 * a notification with its dialog and back-to-home, and the toast on a failed load. loads() counts
 * analytics requests, so the tests can tell how many fetches the screen made.
 */
package com.soldebex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.app.BaseApplication;
import com.soldebex.main.LauncherActivity;
import com.soldebex.seller.inventory.EditProductActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductsAnalyticsActivityTest extends SellerTestBase {

    @Before
    public void realSpinner() {
        // as on a device, the spinner reports its first selection after layout, with the selected view
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void clearSpinner() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    private ProductsAnalyticsActivity open(Intent intent) {
        ShadowDialog.reset();
        ProductsAnalyticsActivity a = Robolectric.buildActivity(ProductsAnalyticsActivity.class, intent).setup().get();
        // Waits until loadPending is false, meaning the analytics fetch for this open has been
        // handled.
        Host.waitFor(() -> !a.loadPending);
        return a;
    }

    private long loads() {
        // Counts only analytics paths in the stub's request log, since the last clear.
        return server.requests.stream().filter(path -> path.endsWith("/seller/store/analytics")).count();
    }

    @Test
    public void totalsRowsDatesAndProduct() throws Exception {
        addProducts(3);
        ProductsAnalyticsActivity a = open(null);
        String screen = screen(a);
        // Three totals come first, then one card per product: name, price, and then views, orders
        // and likes.
        assertTrue(screen, screen.startsWith("82\n17\n8\nKurti 1\n100\nViews \n32\n  Orders \n3\n  Likes \n8\nKurti 2\n"));
        assertTrue(screen.endsWith("Total\n"));

        Spinner dates = (Spinner) a.getWindow().getDecorView().findViewById(R.id.date_spinner);
        dates.setSelection(0); // today
        // A second analytics request shows that the date change caused a reload.
        Host.waitFor(() -> loads() == 2 && !a.loadPending);
        screen = screen(a);
        // Kurti 2 shows its offer price of 180 from addProducts.
        assertTrue(screen, screen.startsWith("16\n4\n1\nKurti 1\n100\nViews \n12\n  Orders \n1\n  Likes \n3\n"
                + "Kurti 2\n200\nOffer: \n180\nViews \n4\n"));

        ((RecyclerView) a.findViewById(R.id.product_analytics_card_list)).getChildAt(1).performClick();
        Intent edit = shadowOf(a).peekNextStartedActivity();
        // Child 1 is Kurti 2, whose id is 5002 because product ids start at 5001.
        assertEquals(EditProductActivity.class.getName() + " 5002", edit.getComponent().getClassName() + " "
                + edit.getStringExtra("STRING_SELLER_PRODUCT_ID"));
        EditProductActivity product = (EditProductActivity) Host.follow(a);
        Host.waitFor(() -> "Kurti 2".equals(((TextView) product.findViewById(R.id.prodName)).getText().toString()));
        product.onBackPressed();
        // Passes the editor's result code and intent back to the analytics screen's result
        // handler. The last Mixpanel event then records the product viewed, and false for editing
        // because nothing was changed.
        shadowOf(a).receiveResult(edit, shadowOf(product).getResultCode(), shadowOf(product).getResultIntent());
        List<JSONObject> events = ((BaseApplication) a.getApplication()).getMixpanelApi().events;
        JSONObject viewed = events.get(events.size() - 1);
        assertEquals("Store Analytics Viewed Kurti 2 false", viewed.getString("event") + " "
                + viewed.getJSONObject("properties").getString("Product Viewed") + " "
                + viewed.getJSONObject("properties").getBoolean("Edit Product After"));
    }

    @Test
    public void pagesNotificationAndErrors() throws Exception {
        addProducts(52);
        server.requests.clear();
        ProductsAnalyticsActivity a = open(null);
        // 52 products were added but the first page holds 50; the rest arrive in a second
        // analytics request.
        assertEquals(50, a.products.size());
        // the last row scrolling into view asks for more
        a.findViewById(R.id.product_analytics_card_list).scrollBy(0, 100000);
        Host.waitFor(() -> a.products.size() == 52);
        assertEquals(2, loads());
        // Row 50 is the first of the second page; its mrp field holds the text "Kurti 51".
        assertEquals("Kurti 51", a.products.get(50).mrp);

        // Extras like those a push notification sets: the screen to open, the dialog's title and
        // message, and a flag to go home on back.
        Intent notification = new Intent().putExtra("STRING_NOTIFICATION_OPEN_SCREEN", "analytics")
                .putExtra("STRING_NOTIFICATION_TITLE", "Your week").putExtra("STRING_NOTIFICATION_MESSAGE", "See your views")
                .putExtra("DEEP_LINK_SET_BACK_TO_HOME", true);
        ProductsAnalyticsActivity fromPush = open(notification);
        assertEquals("Your week\nSee your views\nClose\n", text(ShadowDialog.getShownDialogs().get(0)));
        assertEquals("20", fromPush.products.get(0).sku); // yesterday's views of Kurti 1
        fromPush.onBackPressed();
        // Because of DEEP_LINK_SET_BACK_TO_HOME, back press starts LauncherActivity.
        assertEquals(LauncherActivity.class.getName(), shadowOf(fromPush).getNextStartedActivity().getComponent().getClassName());

        // With shop 301 gone from the stub, the analytics load fails and shows this toast.
        server.table("shops").remove("301");
        open(null);
        assertEquals("Loading failed. Please make sure you are connected to internet and try again.",
                ShadowToast.getTextOfLatestToast());
    }
}
