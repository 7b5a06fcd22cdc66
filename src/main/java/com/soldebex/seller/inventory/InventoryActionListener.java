/*
 * Turns adapter actions into fragment work. A single share checks the position and that a store
 * identifier is saved, then calls the fragment's shareProduct. A multi-target share opens the
 * product selection screen with request code 1, 2 or 3, and an edit opens either the normal or the
 * supply product editor. All screens are started from the fragment so their results reach
 * ActiveProductsFragment.onActivityResult.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.soldebex.model.Product;
import com.soldebex.seller.MultiProductSelectionActivity;
import com.soldebex.supply.SupplyProductActivity;
import timber.log.Timber;

class InventoryActionListener implements ProductActionListener {

	final ActiveProductsFragment fragment;

	InventoryActionListener(ActiveProductsFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Row clicks are ignored.
	 */
	@Override
	public void onItemClick(View v, int position) {
	}

	@Override
	public void onShare(int position, ShareType type) {
		// Positions past the end are dropped with a warning, so with an empty list every share is
		// dropped.
		if (position >= fragment.products.size()) {
			Timber.w("onShare index overflow");
			return;
		}

		// get seller preferences
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(fragment.context);
		String sellerStoreIdentifier = preferences
				.getString("SELLER_STORE_IDENTIFIER", "");
		String sellerStoreName = preferences.getString("STORE_NAME", "");

		// Without a saved SELLER_STORE_IDENTIFIER the share stops here.
		if (sellerStoreIdentifier.isEmpty()) {
			Timber.w("Invalid storeIdentifier");
			return;
		}

		fragment.shareProduct(fragment.products.get(position), type);
	}

	@Override
	public void onShareTarget(View v, ShareTarget target) {

		Intent intent = new Intent(v.getContext(), MultiProductSelectionActivity.class);

		switch (target) {
			case FACEBOOK_WALL: {
				fragment.startActivityForResult(intent, 1);
				break;
			}
			case FACEBOOK_PAGE: {
				fragment.startActivityForResult(intent, 2);
				break;
			}
			case WHATSAPP: {
				// WhatsApp selection is capped at 10 products through MAX_LIMIT.
				intent.putExtra("MAX_LIMIT", 10);
				fragment.startActivityForResult(intent, 3);
				break;
			}
		}
	}

	@Override
	public void onEdit(View v, int position) {
		// Position must be a valid index into products; there is no bounds check as in onShare.
		Product product = fragment.products.get(position);
		Intent intent;
		// A product with no supply product id opens EditProductActivity under code 8. Any other
		// opens SupplyProductActivity under code 1. These are the codes onActivityResult checks
		// before refetching.
		if (product.getSupplyProductId() == null) {
			intent = new Intent(fragment.context, EditProductActivity.class);
			intent.putExtra("STRING_SELLER_PRODUCT_ID", product.getId());
			fragment.startActivityForResult(intent, 8);
		} else {
			intent = new Intent(fragment.context, SupplyProductActivity.class);
			intent.putExtra("SUPPLY_PRODUCT_ID", product.getSupplyProductId());
			fragment.startActivityForResult(intent, 1);
		}
	}
}
