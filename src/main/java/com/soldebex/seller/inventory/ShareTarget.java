/*
 * Destinations for sharing several products at once; InventoryActionListener maps each to a
 * request code.
 */
package com.soldebex.seller.inventory;

public enum ShareTarget {
	FACEBOOK_WALL, FACEBOOK_PAGE, WHATSAPP
}
