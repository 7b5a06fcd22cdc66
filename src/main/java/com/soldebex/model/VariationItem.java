// Own model class (missing from the first commit): one size/variation row being edited (name and quantity as typed);
// Serializable, as the variation lists travel as Intent extras.
package com.soldebex.model;

import java.io.Serializable;

public class VariationItem implements Serializable {
    public String name;
    public String quantity;

    public VariationItem(String name, String quantity) {
        this.name = name;
        this.quantity = quantity;
    }
}
