/*
 * Abstract pass-through that hands a variation's name and quantity to its superclass constructor.
 */
package com.soldebex.model;

abstract class $AutoValue_Variation extends $$AutoValue_Variation {

  $AutoValue_Variation(String name, int quantity) {
    super(name, quantity);
  }


}
