/*
 * Copies each edit of a variation text field into the name or quantity of the item at its current
 * position in the adapter's list, so the list tracks what the fields show.
 */
package com.soldebex.seller;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class VariationTextWatcher implements TextWatcher {
    final VariationAdapter adapter;
    private VariationField field;
    /**
     * Stays 0 until setPosition is called; the adapter updates it on every bind.
     */
    private int position;

    public VariationTextWatcher(final VariationAdapter adapter, VariationField field) {
        this.adapter = adapter;
        this.field = field;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // No implementation required
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (field.equals(VariationField.NAME)) {
            // Runs on every keystroke and on every setText, storing the field's whole current
            // text.
            adapter.variations.get(position).name = charSequence.toString();
        } else if (field.equals(VariationField.QUANTITY)) {
            adapter.variations.get(position).quantity = charSequence.toString();
        } else {
            Log.e("LOCAL_WIZARD", "Unknown field type." + getClass().toString());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // No implementation required
    }
}
