/*
 * Tests the supply catalogue browser against a SellerApiServer seeded by signedIn, a helper the
 * other supply tests reuse for the same signed-in seller. browseFilterSearchOpen goes from the
 * main screen's supply tile into SupplyCatalogsActivity, loads a second page by scrolling,
 * searches through SearchActivity, narrows by category in a bottom sheet, and opens a catalogue
 * into SupplyProductsActivity. serverDown checks the error toast and the sheet's error state when
 * no server is running. The helpers wait on the activity's animators and adapters because the
 * loads finish after the calls return.
 */
package com.soldebex.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.main.MainActivity;
import com.soldebex.utils.Pair;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class SupplyCatalogsActivityTest {
    private SellerApiServer server;

    @Before
    public void start() throws Exception {
        server = SellerApiServer.start();
        signedIn(server);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Seller 501 (user 101) whose shop 301 "priyas" was made earlier, signed in on this phone, supply enabled. */
    public static void signedIn(SellerApiServer server) throws Exception {
        // The users and shops rows are written directly, so server lookups by user or store find
        // seller 501 without any sign-up flow.
        server.table("users").put("101", new JSONObject().put("login_id", "fb_10154321").put("seller_id", "501")
                .put("store_id", "301").put("store_phone", "9812345678"));
        server.table("shops").put("301", new JSONObject().put("seller_id", "501").put("store_name", "Priya's Boutique")
                .put("store_identifier", "priyas").put("phone", "9812345678"));
        // Each id stored here matches a row written above; the supply screens read these
        // preferences to build their requests.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("IS_SELLER_SIGNED_IN", true).putString("USER_ID", "101").putString("SELLER_ID", "501")
                .putString("SELLER_STORE_ID", "301").putString("SELLER_STORE_IDENTIFIER", "priyas")
                .putBoolean("IS_SUPPLY_ENABLED", true).putBoolean("FIRST_VISIT_DASHBOARD", false).commit();
    }

    /** Lets the app's clock run on, for its delayed posts. */
    public static void idleFor(long ms) {
        // Advances the paused main looper's clock by ms and runs every post that falls due within
        // that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    private static String text(SupplyCatalogsActivity activity) {
        // Reads only the text inside the view animator, so assertions see the catalogue list or
        // its empty state.
        return Host.screenText(activity.findViewById(R.id.view_animator));
    }

    private static void pickCategory(SupplyCatalogsActivity activity, int... rows) {
        activity.findViewById(R.id.filter_view).performClick();
        // Rows exist to click only once the sheet has its adapter and shows child 1; serverDown
        // expects child 2 instead when the categories cannot load.
        Host.waitFor(() -> activity.bottomSheetAdapter != null && activity.bottomSheetAnimator.getDisplayedChild() == 1);
        RecyclerView sheet = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_recycler_view);
        // Each tap goes one level deeper; the test's 1 then 3 leads to Women > Sarees.
        for (int row : rows) sheet.getChildAt(row).performClick();
        // The content animator leaves child 0 once the filtered load has finished.
        Host.waitFor(() -> activity.contentAnimator.getDisplayedChild() != 0);
    }

    private static void search(SupplyCatalogsActivity activity, String query) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_search);
        // Search is started for a result; Robolectric does not deliver that result by itself, so
        // it is copied back below with receiveResult.
        SearchActivity search = (SearchActivity) Host.follow(activity);
        search.searchView.setQuery(query, false);
        // Typing without submitting only offers the suggestion, which must quote the query.
        assertEquals("Search for \"" + query + "\"", search.suggestionTextView.getText().toString());
        search.suggestionTextView.performClick();
        Host.waitFor(search::isFinishing);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(asked, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        Host.waitFor(() -> activity.contentAnimator.getDisplayedChild() != 0);
    }

    @Test
    public void browseFilterSearchOpen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tile_meesho_supply).performClick();
        SupplyCatalogsActivity activity = (SupplyCatalogsActivity) Host.follow(main);
        // Waiting for the first page avoids reading text from an empty list.
        Host.waitFor(() -> activity.catalogAdapter.getDataCount() > 0);
        assertTrue(text(activity).startsWith("20%\nBanarasi Silk Sarees\n₹ 900  —  ₹ 1000\n3 Designs\nBestseller\n"));
        ((RecyclerView) activity.findViewById(R.id.catalog_recycler_view)).scrollBy(0, 100000);
        // Scrolling far past the end makes the list ask for the next page: 10 + 3 = 13 catalogues
        // from two fetch/all requests.
        assertTrue(Host.waitFor(() -> activity.catalogAdapter.getDataCount() == 13)); // two pages of 10
        assertEquals(2, java.util.Collections.frequency(server.requests, "/api/1.0/supply/catalog/fetch/all"));

        // search (all categories): the query comes back from SearchActivity
        search(activity, "kurti");
        // (?s) lets . match across lines, so the three titles must appear in this order anywhere
        // in the text.
        assertTrue(text(activity).matches("(?s).*Anarkali Kurtis.*Rayon Straight Kurtis.*Designer Kurti Sets.*"));
        assertEquals(3, activity.catalogAdapter.getDataCount());
        // then the filter: Women > Sarees has no kurti
        pickCategory(activity, 1, 3);
        assertEquals("Sarees", ((TextView) activity.findViewById(R.id.filter_label)).getText().toString());
        assertTrue(text(activity).contains("No Catalogs"));
        // A new query inside Sarees keeps the filter and yields one catalogue.
        search(activity, "cotton");
        assertEquals(1, activity.catalogAdapter.getDataCount());
        assertTrue(text(activity).contains("Cotton Printed Sarees"));

        ((RecyclerView) activity.findViewById(R.id.catalog_recycler_view)).getChildAt(0).performClick();
        // Opening a catalogue uses startActivity, so the intent can be read at once after the
        // click.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SupplyProductsActivity.class.getName(), opened.getComponent().getClassName());
        // SupplyProductsActivity reads the catalogue's id and name from this serialized Pair.
        assertEquals(Pair.create("302", "Cotton Printed Sarees"), opened.getSerializableExtra("EXTRA_ID_NAME"));
    }

    @Test
    public void serverDown() throws Exception {
        // The server is stopped before the activity is built, so its very first fetch fails.
        server.stop();
        SupplyCatalogsActivity activity = Robolectric.buildActivity(SupplyCatalogsActivity.class).setup().get();
        Host.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Internet connection error"));
        // After the failed load the list stays empty.
        assertEquals(0, activity.catalogAdapter.getDataCount());
        activity.findViewById(R.id.filter_view).performClick();
        // Child 2 of the sheet animator is the state the sheet shows when its categories fail to
        // load.
        assertTrue(Host.waitFor(() -> activity.bottomSheetAnimator != null && activity.bottomSheetAnimator.getDisplayedChild() == 2));
    }
}
