/*
 * Tests the shop editor that the dashboard tile opens, against the shop that SellerTestBase
 * created through add_store. The first test checks that the form is filled from the stored shop,
 * picks a logo through the album picker's result, and submits. It then checks the order of the
 * requests, the stored row, and the saved logo preference. A second open checks that the saved
 * values come back and that an empty phone number is refused. The other test covers the save
 * question on back press, the required-field labels for bank transfer, and saving with the logo
 * removed.
 */
package com.soldebex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.soldebex.Host;
import com.soldebex.R;
import com.soldebex.main.MainActivity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EditShopActivityTest extends SellerTestBase {

    /**
     * Waits until shopItem is set, which means the fetch has come back and the inputs hold stored
     * values before anything reads or changes them.
     */
    private EditShopActivity open() throws Exception {
        EditShopActivity shop = (EditShopActivity) fromTile(R.id.tile_shop);
        Host.waitFor(() -> shop.shopItem != null);
        return shop;
    }

    @Test
    public void editShopTwiceFromTile() throws Exception {
        EditShopActivity shop = open();
        String screen = screen(shop);
        // Name, phone, about text and city appear in this order on screen, as add_store sent them.
        assertTrue(screen, screen.contains("Priya's Boutique\n9812345678\nSarees\nPune\n"));
        assertTrue(screen.contains("http://priyas.storefront.example"));
        // With no logo yet, the choose-photo area is shown. After a picked image arrives, the logo
        // area shows instead.
        assertEquals(View.VISIBLE, shop.choosePhotoLayout.getVisibility());

        shop.findViewById(R.id.ll_choose_photo).performClick();
        Intent pick = shadowOf(shop).getNextStartedActivity();
        assertEquals(AlbumSelectActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<Image> images = new ArrayList<>();
        // Writes a 60×30 PNG into the cache directory and passes it back under the "images" extra,
        // the way the album picker returns a selection.
        images.add(new Image(picture(new File(shop.getCacheDir(), "logo.png"), 60)));
        shadowOf(shop).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", images));
        assertEquals(View.VISIBLE, shop.logoLayout.getVisibility());

        shop.shopNameInput.setText("Priya Sarees");
        shop.cityInput.setText("Mumbai");
        shop.emailInput.setText("priya@example.com");
        shop.codSwitch.setChecked(true);
        shop.codChargesInput.setText("40");
        shop.bankTransferSwitch.setChecked(true);
        shop.bankNameInput.setText("Priya Sharma");
        shop.bankAccountInput.setText("001234567");
        shop.bankIfscInput.setText("HDFC0001234");
        // Clearing the request log lets the check below see only what submit sends: the image
        // upload first, then edit_store.
        server.requests.clear();
        shop.findViewById(R.id.btn_submit).performClick();
        // Submit finishes in the background, so the test waits until an activity has been started
        // before reading the result.
        Host.waitFor(() -> shadowOf(shop).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[/api/upload_image.php, /api/1.0/seller/edit_store]", server.requests.toString());
        JSONObject stored = server.table("shops").getJSONObject("301");
        // Switches are stored as "1" when on, and the COD charge is stored as the text typed.
        assertEquals("Priya Sarees|Mumbai|priya@example.com|1|40|1|HDFC0001234", stored.getString("store_name") + "|"
                + stored.getString("city") + "|" + stored.getString("email") + "|" + stored.getString("enable_cod") + "|"
                + stored.getString("cod_charges") + "|" + stored.getString("enable_bank_transfer") + "|"
                + stored.getString("bank_account_ifsc"));
        // The stored logo is the uploaded image's URL, and the same URL is saved under
        // SHOP_LOGO_URL in preferences.
        assertTrue(stored.getString("logo").endsWith("/api/images/img_1.jpg"));
        assertEquals(stored.getString("logo"), PreferenceManager.getDefaultSharedPreferences(shop).getString("SHOP_LOGO_URL", ""));

        // the second time the shop comes back as saved; an emptied phone number is refused before any request
        EditShopActivity again = open();
        assertEquals("Priya Sarees", again.shopNameInput.getText().toString());
        assertTrue(again.codSwitch.isChecked() && again.bankTransferSwitch.isChecked());
        assertEquals("40", again.codChargesInput.getText().toString());
        assertEquals(View.VISIBLE, again.logoLayout.getVisibility());
        again.phoneInput.setText("");
        server.requests.clear();
        again.findViewById(R.id.btn_submit).performClick();
        // The refusal shows in the phone field's floating label, and the empty request log shows
        // that nothing was sent.
        assertEquals("Phone Number - Required", again.phoneInput.getFloatingLabelText().toString());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void saveChangesDialogAndLogoRemoval() throws Exception {
        EditShopActivity shop = open();
        shop.onBackPressed();
        assertTrue(shop.isFinishing()); // nothing changed: no question
        shop = open();
        shop.cityInput.setText("Nashik");
        shop.onBackPressed();
        // Changing only the city is enough to make back press ask before leaving.
        assertEquals("Would you like to save the changes?\nCancel\nSave\n", text(ShadowDialog.getLatestDialog()));
        click(ShadowDialog.getLatestDialog(), "Cancel");
        assertTrue(shop.isFinishing());
        // Cancel leaves the screen without sending edit_store.
        assertFalse(server.requests.contains("/api/1.0/seller/edit_store"));

        EditShopActivity second = open();
        second.bankTransferSwitch.setChecked(true);
        // Removes the logo before pressing back, so the save that follows has no image to upload.
        second.findViewById(R.id.action_remove_logo).performClick();
        second.onBackPressed();
        click(ShadowDialog.getLatestDialog(), "Save");
        // Save checks the form first. Bank transfer is on with no account holder name, so that
        // label gets " - Required".
        assertTrue(second.bankNameInput.getFloatingLabelText().toString().endsWith(" - Required"));
        second.bankTransferSwitch.setChecked(false);
        // Turning bank transfer off puts the plain label back, so submit can pass the check.
        assertEquals("Account holder name", second.bankNameInput.getFloatingLabelText().toString());
        second.findViewById(R.id.btn_submit).performClick();
        Host.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertFalse(server.requests.contains("/api/upload_image.php"));
        // With the logo removed, no upload is sent and the shop's logo becomes the URL ending in
        // default_logo.png.
        assertTrue(server.table("shops").getJSONObject("301").getString("logo").endsWith("/default_logo.png"));
    }
}
