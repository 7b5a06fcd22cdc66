/*
 * Turns row events from the active catalogs list into actions on ActiveCatalogsFragment: a long
 * press opens the catalog editor, a status change forwards a share to the fragment, and an action
 * opens product selection for a share channel. Each handler looks up the catalog by the given
 * position in the fragment's products list.
 */
package com.soldebex.seller.inventory;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.soldebex.model.Catalog;
import com.soldebex.seller.MultiProductSelectionActivity;

class CatalogShareActionListener implements ProductItemListener {
	final ActiveCatalogsFragment fragment;

	CatalogShareActionListener(ActiveCatalogsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(View view, int position) {
	}

	@Override
	public void onItemLongClick(View view, int position) {
		Intent intent = new Intent(fragment.context,
				EditCatalogueActivity.class);
		intent.putExtra("LAST_ACTIVITY", fragment.logTag);
		intent.putExtra("SELLER_CATALOGUE_ID",
				fragment.products.get(position).storeCatalogId);
		fragment.startActivity(intent);
	}

	@Override
	public void onItemStatusChanged(int position, ShareType2 shareType) {

		// A position past the end of products is logged and ignored instead of throwing.
		if (position >= fragment.products.size()) {
			Log.e("LOCAL_WIZARD", "onShare index overflow");
			return;
		}

		String storeIdentifier = PreferenceManager
				.getDefaultSharedPreferences(fragment.context).getString(
						"SELLER_STORE_IDENTIFIER", "");
		// The share is forwarded only when a seller store identifier is saved in the default
		// preferences.
		if (storeIdentifier.length() == 0) {
			Log.e("LOCAL_WIZARD", "Invalid storeIdentifier");
			return;
		}

		Catalog product = fragment.products.get(position);

		fragment.handleShare(product, shareType);
	}

	@Override
	public void onItemAction(View view, ShareType3 shareType, int position) {
		String storeIdentifier = fragment.products.get(position).storeCatalogId;

		Intent intent = new Intent(view.getContext(),
				MultiProductSelectionActivity.class);
		intent.putExtra("SELLER_CATALOGUE_ID", storeIdentifier);

		// An empty store catalog id starts no activity.
		if (storeIdentifier.isEmpty())
			return;

		// Each channel gets its own request code (1 for wall, 2 for page, 3 for WhatsApp), so the
		// fragment's result handler can tell them apart. WhatsApp also caps the selection with a
		// MAX_LIMIT of 10, and other share types start nothing.
		switch (shareType) {
		case SHARE_TYPE_FACEBOOK_WALL:
			fragment.startActivityForResult(intent, 1);
			break;
		case SHARE_TYPE_FACEBOOK_PAGE:
			fragment.startActivityForResult(intent, 2);
			break;
		case SHARE_TYPE_WHATSAPP:
			intent.putExtra("MAX_LIMIT", 10);
			fragment.startActivityForResult(intent, 3);
			break;
		default:
			break;

		}
	}

	// per-view hooks that ActiveCatalogsFragment's listener overrides (view tag = the Catalog)
	public void onEditClick(View view) {}
	public void onShareWallClick(View view) {}
	public void onSharePageClick(View view) {}
	public void onCopyLinkClick(View view) {}
	public void onShareWaClick(View view) {}
	public void onShareCommonClick(View view) {}
	public void onShareGeneralClick(View view) {}
	public void onExpandMoreClick(View view) {}
}
