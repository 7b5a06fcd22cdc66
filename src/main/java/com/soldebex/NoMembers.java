/*
 * Declares a final class with no fields or methods.
 */
package com.soldebex;

public final class NoMembers {
}
