package com.soldebex.seller;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class StoreEditListener implements com.android.volley.Response.Listener<org.json.JSONObject> {
	final EditShopActivity activity;

	StoreEditListener(EditShopActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResponse(JSONObject response) {
		handleEditResponse(response);
	}

	/**
	 * handles edit store response.
	 * on success, advances state of EditShopActivity.
	 * 
	 * @param response edit store response containing logo_url
	 * path: data.logo
	 */
	public void handleEditResponse(JSONObject response) {
		if (!activity.destroyed) {
			activity.hideProgress();
			try {
				JSONObject data = response.getJSONObject("data");
				String logoUrl = data.getString("logo");
				timber.log.Timber.d("edit store response %s", response.toString(4));
				SharedPreferences.Editor editor = activity.prefs.edit();
				editor.putString("STORE_NAME", activity.shopNameInput.getText().toString());
				editor.putString("PHONE_NUMBER", activity.phoneInput.getText().toString());
				editor.putString("SHOP_LOGO_URL", logoUrl);
				editor.commit();
				activity.state = EditStage.STORE_EDITED;
				activity.advanceState();
			} catch (JSONException e) {
				timber.log.Timber.e(e, e.getMessage());
				activity.showNetworkError();
			}

			String bankInfo = activity.bankNameInput.getText().toString() +
					", " + activity.bankAccountInput.getText().toString() +
					", " + activity.bankIfscInput.getText().toString();
			Map<String,Object> eventProps = new HashMap<>();
			eventProps.put("Phone", activity.phoneInput.getText().toString());
			eventProps.put("Open to Resellers", false);
			eventProps.put("Email", activity.emailInput.getText().toString());
			eventProps.put("City", activity.cityInput.getText().toString());
			eventProps.put("Name", activity.shopNameInput.getText().toString());
			eventProps.put("Recover Gateway Charges", activity.gatewayChargesSwitch.isChecked());
			eventProps.put("Cash On Delivery", activity.codSwitch.isChecked());
			String codCharges = activity.codChargesInput.getText().toString().trim();
			if (codCharges.isEmpty()) {
				codCharges = String.valueOf(0);
			}
			if (activity.codSwitch.isChecked()) {
				eventProps.put("COD Charges", codCharges);
			}
			eventProps.put("Bank Transfer", activity.bankTransferSwitch.isChecked());
			eventProps.put("Bank Details", bankInfo);
			eventProps.put("Store ID", activity.storeId);

			Map<String, Object> peopleProps = new HashMap<>();
			peopleProps.put("$phone", activity.phoneInput.getText().toString());
			peopleProps.put("Open to Resellers", false);
			peopleProps.put("$email", activity.emailInput.getText().toString());
			peopleProps.put("City", activity.cityInput.getText().toString());
			peopleProps.put("$name", activity.shopNameInput.getText().toString());
			peopleProps.put("Recover Gateway Charges", activity.gatewayChargesSwitch.isChecked());
			peopleProps.put("Cash On Delivery", activity.codSwitch.isChecked());
			if (activity.codSwitch.isChecked()) {
				peopleProps.put("COD Charges", codCharges);
			}
			peopleProps.put("Bank Transfer", activity.bankTransferSwitch.isChecked());
			peopleProps.put("Bank Details", bankInfo);
			peopleProps.put("Store ID", activity.storeId);

			activity.appController.getPeople().setMap(peopleProps);
			activity.appController.registerSuperPropertiesMap(eventProps);
			activity.appController.track("Edit Shop");
		}
	}
}
