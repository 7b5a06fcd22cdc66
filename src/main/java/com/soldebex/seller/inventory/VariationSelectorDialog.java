/*
 * Edits a product's variations, each a name with a quantity, in a dialog without a title bar, and
 * reports the result through VariationsSelectedListener. newInstance turns each Variation into an
 * editable VariationItem with its quantity as text and stores the list in the arguments.
 * onCreateView reloads that list but prefers the saved state, so edits survive recreation. The
 * package-private fields are shared with the helper listeners: the add and delete helpers change
 * variations and refresh the adapter, and SaveVariationsClickListener fills selectedVariations,
 * calls the listener and dismisses the dialog.
 */
package com.soldebex.seller.inventory;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.soldebex.R;
import com.soldebex.model.Variation;
import com.soldebex.model.VariationItem;
import com.soldebex.seller.VariationAdapter;

import java.util.ArrayList;
import java.util.List;

public class VariationSelectorDialog extends DialogFragment {
    /**
     * Working list shown by the adapter; the helper listeners change it in place.
     */
    ArrayList<VariationItem> variations;
    VariationAdapter adapter;
    /**
     * Set through setVariationsListener and kept only in this field, not in the arguments or the
     * saved state.
     */
    VariationsSelectedListener listener;
    /**
     * Rows accepted by the most recent save; the list is rebuilt on every save.
     */
    ArrayList<VariationItem> selectedVariations = new ArrayList<>();

    public static VariationSelectorDialog newInstance(List<Variation> variations) {
        VariationSelectorDialog fragment = new VariationSelectorDialog();
        ArrayList<VariationItem> variationItems = new ArrayList<>();

        for (int i = 0; i < variations.size(); i++) {
            // Example: a Variation named M with quantity 5 becomes a row with name M and quantity
            // text 5.
            variationItems.add(new VariationItem(variations.get(i).name(), String.valueOf(variations.get(i).quantity())));
        }

        Bundle args = new Bundle();
        args.putSerializable("ARG_VARIATIONS", variationItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the edited list, not the original arguments, under the same key that onCreateView
        // reads.
        outState.putSerializable("ARG_VARIATIONS", variations);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            variations = (ArrayList<VariationItem>) bundle.getSerializable("ARG_VARIATIONS");
        }

        // Checked after the arguments so that a saved list replaces the one newInstance supplied.
        if (savedInstanceState != null) {
            variations = (ArrayList<VariationItem>) savedInstanceState.getSerializable("ARG_VARIATIONS");
        }

        View view;
        view = inflater.inflate(R.layout.activity_product_variation_selector, container, false);

        setupViews(view);

        return view;
    }

    private void setupViews(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.card_list);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the same list object, so in-place changes made by the helper
        // listeners appear once they call notifyDataSetChanged.
        adapter = new VariationAdapter(view.getContext(), variations, false);
        adapter.setItemListener(new VariationAdapterListener(this));
        recyclerView.setAdapter(adapter);

        FloatingActionButton addVariationFab = (FloatingActionButton) view.findViewById(R.id.fab_add_variation);
        addVariationFab.setOnClickListener(new AddVariationClickListener(this));

        Button saveButton = (Button) view.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(new SaveVariationsClickListener(this));
    }

    public void setVariationsListener(VariationsSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Removes the dialog's title bar; Android only accepts this request before the dialog
        // content is set, which is why it is made at creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }
}
