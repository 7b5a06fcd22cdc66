/*
 * Reads the catalog name and share link from the launching intent, then builds a text message from
 * them. It hands that message to the system share chooser and closes itself at once, without
 * showing any screen of its own.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.soldebex.R;

/**
 * Shares a catalog's name and link through the system chooser.
 */
public class ProductListShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent input = getIntent();
        String catalogName = input.getStringExtra("CATALOG_NAME");
        String link = input.getStringExtra("MULTI_SHARE_LINK");
        // Logs the extras for debugging only; nothing else reads LAST_ACTIVITY or
        // FULL_CATALOG_SHARE.
        timber.log.Timber.d("share %s from %s, full catalog %b", catalogName, input.getStringExtra("LAST_ACTIVITY"),
                input.getBooleanExtra("FULL_CATALOG_SHARE", false));

        // With name "Shoes" and link L, the text is "Shoes", a blank line, then the string
        // resource with "shop_url" replaced by L. A null link becomes "".
        String body = catalogName + "\n\n" + getString(R.string.share_msg_multiple_products_wa)
                .replace("shop_url", link == null ? "" : link);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(sharingIntent, "Share catalog"));
        // Finishing right after starting the chooser means back never returns to this empty
        // activity.
        finish();
    }
}
