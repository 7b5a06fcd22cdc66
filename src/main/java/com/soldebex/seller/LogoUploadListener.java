package com.soldebex.seller;

import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class LogoUploadListener implements com.android.volley.Response.Listener<String> {
	final EditShopActivity activity;

	LogoUploadListener(EditShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		handleUploadResponse(response);
	}

	/**
	 * handles logo upload response.
	 * on success, stores the logo url and advances the edit state.
	 * 
	 * @param response {success: logo_url}
	 */
	public void handleUploadResponse(String response) {
		if (!activity.destroyed) {
			timber.log.Timber.d("uploadLogoAndRedirect %s", response);
			activity.hideProgress();
			try {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.has("success")) {
					activity.logoUrl = jsonObject.getString("success");
					activity.state = EditStage.LOGO_UPLOADED;
					activity.advanceState();
				} else {
					activity.showNetworkError();
				}
			} catch (JSONException e) {
				Toast.makeText(activity.context, "Please make sure you are connected.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
