/*
 * Robolectric tests for the "More" screen, OthersActivity, and the screens it opens. Setup signs
 * in a seller through MainActivityTest.signIn against a local SellerApiServer. others() reaches
 * More through the dashboard tile, and open() clicks a row and follows the activity that row
 * starts. The tests cover row navigation and the contact mail link, the Facebook groups list
 * loaded from the server, and the referral code with its balance and shares. They also check what
 * happens with no referrals, with an account the server does not know, and with an API that cannot
 * be reached.
 */
package com.soldebex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.utils.AppHelper;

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

@RunWith(RobolectricTestRunner.class)
public class OthersActivityTest {
    private SellerApiServer server;
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = SellerApiServer.start();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // valid "1" gives a published shop.
        MainActivityTest.signIn(server, prefs, "1");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Opens "More" from the dashboard's tile, as the seller does.
    private OthersActivity others() throws Exception {
        // No wait for the shop fetch: the tile opens More straight away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tile_others).performClick();
        return (OthersActivity) Host.follow(main);
    }

    private Activity open(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        return Host.follow(from);
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        OthersActivity others = others();
        // The text runs from top to bottom and includes the toolbar title and the up button's
        // description.
        assertEquals("More\n(Navigate up)\nSoldebex Bubble settings\nFacebook groups\nRefer and earn\nFAQ\nTerms & Conditions\nContact us\n",
                Host.screenText(others.getWindow().getDecorView()));
        // The bubble settings class is compared by its name.
        assertEquals("com.soldebex.head.MeeshoHeadSettingsActivity", open(others, R.id.row_bubble).getClass().getName());
        assertEquals(FaqActivity.class, open(others, R.id.row_faq).getClass());
        assertEquals(TermsConditionsActivity.class, open(others, R.id.row_terms).getClass());
        others.findViewById(R.id.row_contact_us).performClick();
        // Contact us starts a mailto intent, not an in-app screen.
        Intent mail = shadowOf(others).getNextStartedActivity();
        assertEquals("mailto:support@soldebex.example", mail.getDataString());
    }

    @Test
    public void facebookGroupsFromTheServer() throws Exception {
        FbGroupsActivity groups = (FbGroupsActivity) open(others(), R.id.row_fb_groups);
        assertTrue(Host.waitFor(() -> groups.groupsList.getChildCount() == 4)); // header and the 3 seeded groups
        String shown = Host.screenText(groups.groupsList);
        // The shown text is passed as the message so that a failure prints it.
        assertTrue(shown, shown.contains("Home Business Moms\n8,150 members\nSarees\nKurtis\nHome\nJoin\n"));
        // Child 0 is the header, so child 1 is the first group and its first tag is expected to be
        // "Sarees".
        TextView tag = (TextView) ((ViewGroup) groups.groupsList.getChildAt(1).findViewById(R.id.tags_wrapper)).getChildAt(0);
        // A laid-out tag is at least as wide as its text and taller than 4 dp. The message prints
        // the real size if the check fails.
        assertTrue(tag.getWidth() + "x" + tag.getHeight(), tag.getWidth() >= tag.getPaint().measureText("Sarees")
                && tag.getHeight() > AppHelper.dpToPx(4)); // laid out at its text's size
        groups.groupsList.getChildAt(2).performClick();
        // A group click opens the group URL aimed at the Facebook app's package.
        Intent fb = shadowOf(groups).getNextStartedActivity();
        assertEquals("com.facebook.katana", fb.getPackage());
        assertEquals("https://www.facebook.com/groups/homebusinessmoms", fb.getDataString());

        // An unreachable loopback port makes the groups fetch fail.
        ApiConfig.apiBaseUrl = "http://127.0.0.1:1/api/1.0/";
        Robolectric.buildActivity(FbGroupsActivity.class).setup();
        assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertEquals("Please make sure you are connected to internet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void referralCodeBalanceAndShares() throws Exception {
        // Two sellers signed up with this seller's code, one with a campaign code.
        server.table("users").put("102", new JSONObject().put("login_id", "fb_2").put("referral_code", "SDX101"));
        server.table("users").put("103", new JSONObject().put("login_id", "fb_3").put("referral_code", "SDX101"));
        server.table("users").put("104", new JSONObject().put("login_id", "fb_4").put("referral_code", "WELCOME50"));
        com.facebook.share.widget.ShareDialog.shown.clear();
        ReferralsActivity referrals = (ReferralsActivity) open(others(), R.id.row_referrals);
        assertTrue(Host.waitFor(() -> referrals.contentLayout.getVisibility() == View.VISIBLE));
        // Two users signed up with SDX101, and the WELCOME50 one does not count; together they
        // give a balance of RS. 100.
        assertEquals("RS. 100", referrals.balanceView.getText().toString());
        assertEquals("SDX101", referrals.referralCodeView.getText().toString());

        // Tapping the code copies it and shows a "copied" note on the screen.
        referrals.findViewById(R.id.ll_coupon_code).performClick();
        ClipboardManager clipboard = (ClipboardManager) referrals.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SDX101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Host.screenText(referrals.getWindow().getDecorView()).contains("Referral Code copied!"));

        referrals.findViewById(R.id.fl_share_fb).performClick();
        // Every share uses the join link that carries the seller's own code.
        assertEquals("http://www.storefront.example/join?ref=SDX101", com.facebook.share.widget.ShareDialog.shown.get(0).contentUrl.toString());
        referrals.findViewById(R.id.fl_share_wa).performClick();
        Intent whatsApp = shadowOf(referrals).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).contains("SDX101"));
        referrals.findViewById(R.id.ll_share_sms).performClick();
        // The SMS share puts the link at the end of sms_body.
        assertTrue(shadowOf(referrals).getNextStartedActivity().getStringExtra("sms_body").endsWith("join?ref=SDX101"));
        referrals.findViewById(R.id.ll_share_other).performClick();
        // The "other" share opens a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(referrals).getNextStartedActivity().getAction());
    }

    @Test
    public void referralRules() throws Exception {
        // Nobody used the code yet: no "earned" line.
        ReferralsActivity fresh = Robolectric.buildActivity(ReferralsActivity.class).setup().get();
        assertTrue(Host.waitFor(() -> fresh.contentLayout.getVisibility() == View.VISIBLE));
        assertEquals("RS. 0", fresh.balanceView.getText().toString());
        // With a zero balance the earned line is hidden.
        assertEquals(View.GONE, fresh.referralSubtextView.getVisibility());

        // An account the server does not know: a toast, no content, nothing to share.
        prefs.edit().putString("USER_ID", "999").commit();
        ReferralsActivity unknown = Robolectric.buildActivity(ReferralsActivity.class).setup().get();
        assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Could not load your referral details"));
        assertEquals(View.GONE, unknown.contentLayout.getVisibility());
        unknown.findViewById(R.id.fl_share_wa).performClick();
        // With no referral details loaded, share taps start nothing.
        assertEquals(null, shadowOf(unknown).getNextStartedActivity());
    }
}
