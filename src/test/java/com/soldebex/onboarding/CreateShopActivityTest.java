/*
 * Runs a new seller without Facebook pages from sign-in through shop creation to the hand-holding
 * screen, under Robolectric against a SellerApiServer started fresh per test. The test checks the
 * form's required fields, picks a logo through the album picker, meets a shop link already in use,
 * survives one failed request and then checks the shop row the server stored and the logo it
 * serves. It ends by checking the hand-holding buttons and that the launcher now opens
 * MainActivity. The server's shops table is seeded beforehand so the link made from the shop name
 * is taken.
 */
package com.soldebex.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CompoundButton;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.facebook.login.LoginManager;
import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.main.MainActivity;
import com.soldebex.main.SignIn;
import com.soldebex.seller.inventory.AddCatalogueActivity;
import com.soldebex.seller.inventory.AddProductActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SellerApiServer;

@RunWith(RobolectricTestRunner.class)
public class CreateShopActivityTest {
    private SellerApiServer server;

    @Before
    public void startServer() throws Exception {
        server = SellerApiServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        SignIn.resetFacebook();
    }

    @Test
    public void newShopWithoutFacebookPage() throws Exception {
        // Another shop already holds the link made from this test's shop name, forcing the
        // taken-link path.
        server.table("shops").put("300", new JSONObject().put("store_identifier", "rahulstore")); // another seller's shop
        LoginManager.testToken = "new-seller-token";
        Activity welcome = SignIn.start();
        welcome.findViewById(R.id.ivFBSignin).performClick();
        Host.waitFor(welcome::isFinishing);
        CreateShopActivity shop = (CreateShopActivity) Host.follow(welcome);
        // The new activity from this restart is only inspected; the test goes on with the first
        // CreateShopActivity.
        assertEquals(CreateShopActivity.class, SignIn.start().getClass()); // a restart comes back here until the shop is made
        // Cleared so the request log checked below holds only shop creation calls.
        server.requests.clear();

        // the name and phone are required, and bank details once bank transfer is on
        shop.findViewById(R.id.btn_submit).performClick();
        // An empty required field shows a Required suffix in its floating label.
        assertEquals("Shop name - Required|Phone number - Required", shop.shopNameField.getFloatingLabelText() + "|"
                + shop.shopPhoneField.getFloatingLabelText());
        shop.shopNameField.setText("Rahul Store");
        shop.shopPhoneField.setText("9898989898");
        ((CompoundButton) shop.findViewById(R.id.allow_bank_transfer_switch)).setChecked(true);
        shop.findViewById(R.id.btn_submit).performClick();
        // Turning bank transfer on makes the account holder name required, while the filled shop
        // name label loses its suffix.
        assertEquals("Shop name|Account holder name - Required", shop.shopNameField.getFloatingLabelText() + "|"
                + shop.bankUserNameField.getFloatingLabelText());
        // Failed validation sends no request and opens no dialog.
        assertTrue(server.requests.isEmpty() && ShadowDialog.getLatestDialog() == null);

        shop.bankUserNameField.setText("Rahul Mehta");
        shop.bankAccountNumberField.setText("001234567");
        shop.bankIfscField.setText("HDFC0001234");
        ((CompoundButton) shop.findViewById(R.id.cod_switch)).setChecked(true);
        shop.codChargesField.setText("30");
        shop.findViewById(R.id.ll_choose_photo).performClick();
        // Choosing a photo opens the album picker; its result is delivered by hand below.
        Intent pickLogo = shadowOf(shop).getNextStartedActivity();
        assertEquals(AlbumSelectActivity.class.getName(), pickLogo.getComponent().getClassName());
        File logo = new File(shop.getCacheDir(), "logo.png");
        // A 60 by 30 PNG is written to the cache so the picked image is a real file the upload can
        // read.
        ImageIO.write(new BufferedImage(60, 30, BufferedImage.TYPE_INT_RGB), "png", logo);
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(logo.getPath()));
        // The picker's result carries the chosen files as an images list extra.
        shadowOf(shop).receiveResult(pickLogo, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));

        // the shop link: the one made from the name is taken, another is free
        shop.findViewById(R.id.btn_submit).performClick();
        // In these tests state 3 goes with the cross shown for a taken link and state 2 with the
        // tick for a free one.
        Host.waitFor(() -> shop.urlCheckState == 3);
        Dialog link = ShadowDialog.getLatestDialog();
        assertEquals("Select your Shopora Shop Link\nrahulstore\nConfirm link\n", Host.screenText(link.getWindow().getDecorView()));
        link.findViewById(R.id.btn_confirm_link).performClick();
        // Confirming a taken link shows only a toast and keeps the dialog open.
        assertEquals("This shop link is not available. Please try another one.", ShadowToast.getTextOfLatestToast());
        shop.subdomainField.setText("rahulstore2");
        // Typing a new link triggers the second availability check.
        Host.waitFor(() -> shop.urlCheckState == 2);
        assertTrue(shop.tickShopUrl.isShown());

        // the server is out of reach once: the seller submits again
        String api = ApiConfig.apiBaseUrl;
        // With the API on an unreachable address the confirm fails with a connection toast.
        ApiConfig.apiBaseUrl = "http://127.0.0.1:1/api/1.0/";
        link.findViewById(R.id.btn_confirm_link).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Please make sure you are connected"));
        ApiConfig.apiBaseUrl = api;
        // After the base URL is restored, submitting again goes through to upload and shop
        // creation.
        shop.findViewById(R.id.btn_submit).performClick();
        Host.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);

        // The failed attempt never reached this server, so the log shows only the two link checks,
        // the logo upload and add_store.
        assertEquals("[/api/1.0/is_url_available, /api/1.0/is_url_available, /api/upload_image.php, /api/1.0/seller/add_store]",
                server.requests.toString());
        JSONObject stored = server.table("shops").getJSONObject("301");
        // The COD and bank transfer switches are stored as 1.
        assertEquals("rahulstore2|Rahul Store|9898989898|1|30|1|HDFC0001234", stored.getString("store_identifier") + "|"
                + stored.getString("store_name") + "|" + stored.getString("phone") + "|" + stored.getString("enable_cod") + "|"
                + stored.getString("cod_charges") + "|" + stored.getString("enable_bank_transfer") + "|"
                + stored.getString("bank_account_ifsc"));
        // The stored logo URL answers 200, so the upload really landed on the server.
        assertEquals(200, ((HttpURLConnection) new URL(stored.getString("logo")).openConnection()).getResponseCode()); // served

        // Following the shop screen opens HandHoldingActivity.
        Activity handHolding = Host.follow(shop);
        assertTrue(handHolding instanceof HandHoldingActivity);
        handHolding.findViewById(R.id.btn_add_product).performClick();
        Intent addProduct = shadowOf(handHolding).getNextStartedActivity();
        assertEquals(AddProductActivity.class.getName(), addProduct.getComponent().getClassName());
        // Add product marks its intent with FROM_HANDHOLDING.
        assertTrue(addProduct.getBooleanExtra("FROM_HANDHOLDING", false));
        handHolding.findViewById(R.id.add_catalogue).performClick();
        assertEquals(AddCatalogueActivity.class.getName(), shadowOf(handHolding).getNextStartedActivity().getComponent().getClassName());

        assertEquals(MainActivity.class, SignIn.start().getClass()); // no page to set: straight to the dashboard
    }
}
