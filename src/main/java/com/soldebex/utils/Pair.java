/*
 * A serializable holder for two values, with null-aware value equality and a matching hash code.
 */
package com.soldebex.utils;

import java.io.Serializable;

public class Pair<F extends Serializable, S extends Serializable> implements Serializable {

  public F first;
  public S second;

  public Pair(F a,S b) {
    this.first = a;
    this.second = b;
  }

  public Pair() { }

  @Override
  public boolean equals(Object obj) {
    // Any Pair compares by its values, whatever its type parameters.
    if(!(obj instanceof Pair))
      return false;
    Pair p = (Pair)obj;
    return objectsEqual(p.first,first) && objectsEqual(p.second,second);
  }

  private static boolean objectsEqual(Object a, Object b) {
    return (a == b) || (a != null && a.equals(b));
  }

  @Override
  public int hashCode() {
    // Nulls hash as 0; XOR makes Pair(a, b) and Pair(b, a) hash the same even though they are not
    // equal.
    return ((first == null) ? 0 : first.hashCode()) ^ ((second == null) ? 0 : second.hashCode());
  }

  @Override
  public String toString() {
    return "Pair{"+ first +" "+ second +"}";
  }

  public static <F extends Serializable,S extends Serializable> Pair<F,S> create(F a, S b) {
    return new Pair<>(a,b);
  }

}
