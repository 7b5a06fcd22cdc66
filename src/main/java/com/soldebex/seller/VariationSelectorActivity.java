/*
 * Lets a seller edit a product's variations, each a name and quantity pair, in a list built as a
 * copy of the list passed in the intent. The passed list stays untouched so that back navigation
 * can compare it with the edited copy and offer to save. In read-only mode the add and save
 * buttons are hidden and back exits directly. Click and dialog helpers in this package act on the
 * package-private fields such as variations, changedVariations and saveRequested.
 */
package com.soldebex.seller;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.soldebex.R;
import com.soldebex.model.VariationItem;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class VariationSelectorActivity extends AppCompatActivity {

    Context context;
    List<VariationItem> variations = new ArrayList<>();
    VariationAdapter variationAdapter;
    private RecyclerView variationList;
    /**
     * Baseline for change detection; entries are never edited here.
     */
    private List<VariationItem> originalVariations;
    private FloatingActionButton addButton;
    Button saveButton;
    /**
     * Rebuilt on each hasUnsavedChanges call from the rows that have a name or a quantity.
     */
    ArrayList<VariationItem> changedVariations = new ArrayList<>();
    /**
     * Once true, back exits without comparing.
     */
    boolean saveRequested = false;
    private boolean readOnly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_variation_selector);
        context = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            originalVariations =
                    (ArrayList<VariationItem>) extras
                            .getSerializable("STRING_SELLER_PRODUCT_VARIATION_RESULT");
            // Each item is copied into a new VariationItem so edits in the list do not change the
            // originals.
            for (int i = 0; i < originalVariations.size(); i++) {
                variations.add(new VariationItem(originalVariations.get(i).name,
                        originalVariations.get(i).quantity));
            }
            // An empty list gets one blank row so there is something to type into.
            if (variations.size() == 0) {
                variations.add(new VariationItem("", ""));
            }
            readOnly =
                    extras.getBoolean("STRING_SELLER_DISABLE_VARIATION_EDIT", false);
        }
        variationList = (RecyclerView) findViewById(R.id.card_list);
        variationList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        variationList.setLayoutManager(layoutManager);
        variationAdapter = new VariationAdapter(context, variations, readOnly);
        variationAdapter.setItemListener(new VariationActionHandler(this));
        variationList.setAdapter(variationAdapter);
        addButton = (FloatingActionButton) findViewById(R.id.fab_add_variation);
        addButton.setOnClickListener(new AddVariationClickListener(this));
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new SaveVariationsClickListener(this));
        String title = getResources().getString(R.string.variation_selector_title);
        if (readOnly) {
            saveButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            title = getResources().getString(R.string.variation_selector_title_disabled);
        }
        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(false);
        bar.setTitle(Html.fromHtml(
                "<font color='#FFFFFF'> <small>" + title +
                        "</small> </font>"));
        bar.setElevation(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else handled = super.onOptionsItemSelected(item);
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Back exits when a save was requested, in read-only mode, or when nothing changed;
        // otherwise the save dialog is already showing and decides what happens next.
        if (saveRequested || readOnly)
            super.onBackPressed();
        else if (!hasUnsavedChanges())
            super.onBackPressed();
    }

    /**
     * Has a side effect: whenever it returns true it has already shown the save dialog. Rows with
     * both fields empty are ignored and rows are compared by position; original [("S","2")]
     * against edited [("S","2"),("","")] gives false, against [("S","3")] gives true.
     */
    private boolean hasUnsavedChanges() {
        changedVariations.clear();
        for (int i = 0; i < variations.size(); i++) {
            if (variations.get(i).name.length() > 0 || variations.get(i).quantity.length() > 0)
                changedVariations.add(variations.get(i));
        }
        // A different count of non-blank rows counts as a change without comparing values.
        if (originalVariations.size() != changedVariations.size()) {
            showSaveDialog();
            return true;
        } else {
            for (int i = 0; i < originalVariations.size(); i++) {
                if (!originalVariations.get(i).name.equals(changedVariations.get(i).name) ||
                        !originalVariations.get(i).quantity.equals(changedVariations.get(i).quantity)) {
                    showSaveDialog();
                    return true;
                }
            }
        }
        return false;
    }

    private void showSaveDialog() {
        // VariationDialogCallback handles the Save and Cancel buttons.
        new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                .theme(com.afollestad.materialdialogs.Theme.LIGHT)
                .callback(new VariationDialogCallback(this))
                .content("Would you like to save the changes?")
                .positiveText("Save")
                .negativeText("Cancel")
                .show();
    }

    @Override
    protected void attachBaseContext(android.content.Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to this screen's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
