/*
 * An empty package-private class with no fields or methods.
 */
package com.soldebex.ui;

class UiPlaceholder {
}
