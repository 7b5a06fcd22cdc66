package com.soldebex.seller;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * dialog button callback: one choice presses the submit button,
 * the other sets {@link EditShopActivity#exitAllowed} and calls onBackPressed.
 *
 */
class EditShopDialogCallback extends com.afollestad.materialdialogs.MaterialDialog.ButtonCallback {
    final EditShopActivity activity;

	EditShopDialogCallback(EditShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositive(MaterialDialog dialog) {
		super.onPositive(dialog);
		activity.submitButton.performClick();
	}

	@Override
	public void onNegative(MaterialDialog dialog) {
		super.onNegative(dialog);
		activity.exitAllowed = true;
		activity.onBackPressed();
	}
}
