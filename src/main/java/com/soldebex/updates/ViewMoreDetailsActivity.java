/*
 * Shows the customers of one update, unwrapped from the "SINGLE_UPDATE" extra, in a list built by
 * UpdatesAdapter2, and handles that adapter's row callbacks. Each customer callback gets a row
 * position and reads update.customers at that index, so positions must match the list the adapter
 * was built from. The call action opens the dialer and the copy action puts the number on the
 * clipboard. A product opens the editor for its catalogue or for the single product, and the
 * more-products action lists every viewed product in a dialog.
 */
package com.soldebex.updates;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.soldebex.R;
import com.soldebex.model.Product;
import com.soldebex.seller.inventory.EditCatalogueActivity;
import com.soldebex.seller.inventory.EditProductActivity;
import com.soldebex.utils.AppHelper;

import java.util.ArrayList;

import org.parceler.Parcels;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The known customers of a visitors update, with the products they viewed.
 */
public class ViewMoreDetailsActivity extends AppCompatActivity implements UpdateItemListener {
    Update update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_more_details);
        // Toolbar setup just below uses update, so this extra must be present when the screen
        // opens.
        update = Parcels.unwrap(getIntent().getParcelableExtra("SINGLE_UPDATE"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(update.getUpdateTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView list = (RecyclerView) findViewById(R.id.more_details_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        UpdatesAdapter2 adapter = new UpdatesAdapter2(update, this);
        // Clicks come back to this activity, whose methods below index update.customers by the row
        // position.
        adapter.setListener(this);
        list.setAdapter(adapter);
    }

    @Override
    public void onCallClicked(int position) {
        // ACTION_DIAL only fills in the number in the dialer; the user still places the call.
        Intent dialerIntent = new Intent(Intent.ACTION_DIAL);
        dialerIntent.setData(Uri.parse("tel:" + update.customers.get(position).phoneNumber));
        startActivity(dialerIntent);
    }

    @Override
    public void onCopyPhoneClicked(int position) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Customer phone number", update.customers.get(position).phoneNumber));
        Toast.makeText(this, "Phone number copied to clipboard!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWhatsAppClicked(int position) {
        new AppHelper(this).openWhatsappChat(update.customers.get(position).phoneNumber);
    }

    @Override
    public void onProductClicked(Product product) {
        Intent intent;
        // A product with a catalogue id opens the catalogue editor; otherwise the product editor
        // opens by the product's own id.
        if (product.getCatalogueId() != null) {
            intent = new Intent(this, EditCatalogueActivity.class);
            intent.putExtra("SELLER_CATALOGUE_ID", product.getCatalogueId());
        } else {
            intent = new Intent(this, EditProductActivity.class);
            intent.putExtra("STRING_SELLER_PRODUCT_ID", product.getId());
        }
        startActivity(intent);
    }

    // All the products the customer viewed, to pick one.
    @Override
    public void onMoreProductsClicked(int position) {
        ArrayList<Product> products = update.customers.get(position).products;
        // names[i] comes from products.get(i), and that same list goes to the choice listener, so
        // dialog rows and products keep one order.
        String[] names = new String[products.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = products.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(update.customers.get(position).getFullName())
                .setItems(names, new MoreProductsChoiceListener(this, products))
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts as back; any other item is left unhandled by returning
        // false.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
