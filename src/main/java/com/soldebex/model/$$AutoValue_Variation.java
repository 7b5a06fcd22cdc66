/*
 * Value base for Variation that holds a name and a quantity; equals accepts any Variation and
 * reads it through its accessors.
 */
package com.soldebex.model;

abstract class $$AutoValue_Variation extends Variation {
    private final String name;
    private final int quantity;

    $$AutoValue_Variation(String name, int quantity) {
        this.name = name;
        this.quantity = quantity;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public int quantity() {
        return quantity;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Variation)) return false;
        Variation that = (Variation) o;
        return (name == null ? that.name() == null : name.equals(that.name())) && quantity == that.quantity();
    }

    @Override
    public int hashCode() {
        // Multiplication binds tighter than XOR, so a null name with quantity 5 hashes to 0 *
        // 1000003 ^ 5 = 5.
        return (name == null ? 0 : name.hashCode()) * 1000003 ^ quantity;
    }
}
