/*
 * Tests the product picker that a tap on the floating head opens. It loads products a page at a
 * time from the stub server prepared by ShareTestBase, lets the seller choose up to ten, and on
 * share creates a link on the server and sends its text to WhatsApp. open builds the activity and
 * waits until the expected number of products has loaded and the loading indicator is hidden. tap
 * clicks the share image of the given list children, and share presses the share button and
 * returns the text of the send intent.
 */
package com.soldebex.head;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.share.ShareTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeeshoHeadActivityTest extends ShareTestBase {

    /** Opened as a tap on the head opens it (BubbleClickListener), once its first page is shown. */
    private static MeeshoHeadActivity open(int shown) {
        // NEW_TASK matches the head starting the picker from outside any activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeeshoHeadActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MeeshoHeadActivity picker = Robolectric.buildActivity(MeeshoHeadActivity.class, intent).setup().get();
        // For an empty load (shown 0) this waits only for the indicator to hide.
        Host.waitFor(() -> picker.products.size() == shown && !picker.loadingIndicator.isShowing());
        return picker;
    }

    private static void tap(MeeshoHeadActivity picker, int... rows) {
        ViewGroup list = (ViewGroup) picker.findViewById(R.id.products_list);
        // Rows are child indices of the list's view group, not adapter positions.
        for (int row : rows) list.getChildAt(row).findViewById(R.id.share_image_wrapper).performClick();
    }

    /** Share clicked: answers the text handed to WhatsApp. */
    private static String share(MeeshoHeadActivity picker) {
        picker.findViewById(R.id.btn_share).performClick();
        // Sharing finishes the picker, so once it is finishing the WhatsApp intent has been
        // started.
        Host.waitFor(picker::isFinishing);
        Intent whatsapp = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        return whatsapp.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void pagesThenThreeChosenShareOneLink() throws Exception {
        products(30);
        // The first page shows 28 of 30 products; scrolling near the end loads the remaining two.
        MeeshoHeadActivity picker = open(28);
        assertEquals("Select up to 10 products\nShare all\n", screen(picker));
        ((RecyclerView) picker.findViewById(R.id.products_list)).smoothScrollToPosition(27);
        assertTrue(Host.waitFor(() -> picker.products.size() == 30));
        assertEquals("Kurti 1", picker.products.get(29).getName());

        tap(picker, 0, 2, 29);
        // The first 19 characters cover the header: "3 selected", a newline, "Share 3" and a
        // newline.
        assertEquals("3 selected\nShare 3\n", screen(picker).substring(0, 19));
        assertEquals("See the whole collection at http://priyas.storefront.example/share/s301l1", share(picker));
        // Ids follow the order picked. Row 0 is 5030 and row 2 is 5028, and row 29 is 5001, which
        // is 5030 minus 29, so the list runs newest-id first.
        assertEquals("[\"5030\",\"5028\",\"5001\"]", server.table("share_links").getJSONObject("s301l1").getJSONArray("product_ids").toString());
    }

    @Test
    public void eleventhRefusedNoneSharesAllAndServerError() throws Exception {
        products(12);
        MeeshoHeadActivity picker = open(12);
        // Eleven taps: the eleventh (row 10) is refused, so the count stays at the limit.
        tap(picker, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        assertEquals("You can select a maximum of 10 Products", ShadowToast.getTextOfLatestToast());
        assertEquals(10, picker.selectedCount);
        // Tapping a chosen row unchooses it, dropping the count to 9.
        tap(picker, 3);
        assertTrue(screen(picker).startsWith("9 selected\n"));
        share(picker);
        // s301l1 is the first link made in this test; the next share below makes s301l2.
        assertEquals(9, server.table("share_links").getJSONObject("s301l1").getJSONArray("product_ids").length());

        share(open(12)); // none chosen: all shown are shared
        assertEquals(12, server.table("share_links").getJSONObject("s301l2").getJSONArray("product_ids").length());

        // With the server down, the first page fails, so the picker loads nothing, shows the
        // connection toast and stays open.
        server.stop();
        picker = open(0);
        assertEquals("Internet connection error. Please make sure you are connected and try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(!picker.isFinishing());
    }
}
