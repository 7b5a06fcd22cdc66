/*
 * Receives the variations accepted when the variation dialog is saved.
 */
package com.soldebex.seller.inventory;

import com.soldebex.model.Variation;

import java.util.List;

public interface VariationsSelectedListener {
    void onVariationsSelected(List<Variation> variations);
}
