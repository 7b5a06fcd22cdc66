package com.soldebex.seller;

import android.view.View;

import com.soldebex.R;

class LogoOverlayClickListener2 implements View.OnClickListener {
	final EditShopActivity activity;
	LogoOverlayClickListener2(EditShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.findViewById(R.id.logoOverlay).setVisibility(View.VISIBLE);
	}
}
