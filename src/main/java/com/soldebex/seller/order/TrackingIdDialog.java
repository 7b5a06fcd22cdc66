/*
 * Dialog that asks for a tracking ID and courier when an order list item or an order product
 * changes state. Each static show method packs its one target and both states into the arguments
 * and sets the shared static listener. onCreateDialog unpacks them and wires the spinner and the
 * done and skip buttons to listener classes that read and write this dialog's package-visible
 * fields. Done validates the input and writes it into the target before notifying, while skip
 * notifies without writing anything.
 */
package com.soldebex.seller.order;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.soldebex.R;
import com.soldebex.main.OrderState;
import com.soldebex.model.OrderProduct;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.SessionData;
import com.rengwuxian.materialedittext.MaterialEditText;

public class TrackingIdDialog extends DialogFragment {

	/**
	 * Each show method puts only one of these two into the arguments. The other stays null, and
	 * notifyTrackingListener uses that to pick its callback.
	 */
	SessionData orderListItem;
	OrderProduct orderProduct;
	
	OrderState currentOrderState;
	OrderState newOrderState;
	
	MaterialEditText trackingIdField;
	MaterialEditText courierNameField;
	
	Spinner courierSpinner;

	Button doneButton;
	Button skipButton;

	ArrayAdapter<String> courierAdapter;

	final String [] couriers = new String [] {"Delhivery", "FedEx", "DTDC", "DHL", "Blue Dart", "Other", "Select"};
	/**
	 * Stays -1 until the spinner reports a selection. validateInputs also treats the last index,
	 * "Select", as no courier chosen.
	 */
	int selectedCourierIndex = -1;
	
	View.OnClickListener doneClickListener = new DoneClickListener(this);
	View.OnClickListener skipClickListener = new SkipClickListener(this);
	AdapterView.OnItemSelectedListener courierSelectedListener = new CourierSelectedListener(this);
	
	boolean paused;

	/**
	 * Static, so it is shared by every instance and outlives any one dialog. It is set by both
	 * show methods and by onAttach and cleared in onDetach, so notifyTrackingListener must run
	 * only while a dialog is attached.
	 */
	static TrackingIdListener trackingListener;

	public static void showForOrderListItem(AppCompatActivity parentActivity, OrderState currentOrderState, OrderState newOrderState, SessionData orderListItem) {
		DialogFragment trackingIdDialog = new TrackingIdDialog();
		
		Bundle arguments = new Bundle();
		arguments.putSerializable("ORDER_LIST_ITEM", orderListItem);
		arguments.putSerializable("CURR_ORDER_STATE", currentOrderState);
		arguments.putSerializable("NEW_ORDER_STATE", newOrderState);
		trackingIdDialog.setArguments(arguments);
		
		// The cast requires the activity to implement TrackingIdListener; otherwise a
		// ClassCastException is thrown before the dialog is shown.
		trackingListener = (TrackingIdListener) parentActivity;
		
		trackingIdDialog.show(parentActivity.getSupportFragmentManager(), "TRACKING_ID_DIALOG");
	}

	public static void showForOrderProduct(AppCompatActivity parentActivity, OrderState currentOrderState, OrderState newOrderState, OrderProduct orderProduct) {
		DialogFragment trackingIdDialog = new TrackingIdDialog();
		
		Bundle arguments = new Bundle();
		arguments.putSerializable("ORDER_PRODUCT_ITEM", orderProduct);
		arguments.putSerializable("CURR_ORDER_STATE", currentOrderState);
		arguments.putSerializable("NEW_ORDER_STATE", newOrderState);
		trackingIdDialog.setArguments(arguments);
		
		trackingListener = (TrackingIdListener) parentActivity;
		
		trackingIdDialog.show(parentActivity.getSupportFragmentManager(), "TRACKING_ID_DIALOG");
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built with cancelable(false), so back presses and outside touches do not close it; only
        // done and skip dismiss it.
        Dialog dialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getActivity())
						        .customView(R.layout.dialog_tracking_id, true)
						        .cancelable(false)
						        .build();

		// getSerializable returns null for the key that was not put, so one of these first two
		// fields ends up null.
		orderListItem = (SessionData) getArguments().getSerializable("ORDER_LIST_ITEM");
		orderProduct = (OrderProduct) getArguments().getSerializable("ORDER_PRODUCT_ITEM");
		currentOrderState = (OrderState) getArguments().getSerializable("CURR_ORDER_STATE");
		newOrderState = (OrderState) getArguments().getSerializable("NEW_ORDER_STATE");

		trackingIdField = (MaterialEditText) dialog.findViewById(R.id.et_tracking_id);
		courierNameField = (MaterialEditText) dialog.findViewById(R.id.et_courier_name);
		
		courierSpinner = (Spinner) dialog.findViewById(R.id.couriers_spinner);

		doneButton = (Button) dialog.findViewById(R.id.btn_done);
		skipButton = (Button) dialog.findViewById(R.id.btn_skip);

		courierAdapter = new CourierSpinnerAdapter(getActivity(), couriers);
		courierAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		courierSpinner.setAdapter(courierAdapter);
		timber.log.Timber.d("count %s, %s", courierAdapter.getCount(), courierAdapter.getItem(courierAdapter.getCount()));
		courierSpinner.setOnItemSelectedListener(courierSelectedListener);
		
		doneButton.setOnClickListener(doneClickListener);
		skipButton.setOnClickListener(skipClickListener);

		courierSpinner.setSelection(courierAdapter.getCount());
		
		return dialog;
	}
	
	/**
	 * Runs every check instead of stopping at the first failure, so each problem gets its own
	 * toast and both labels are updated. The result is false if any check failed. A failing
	 * field's label changes to an upper-case "mandatory" message in an accent color, and a valid
	 * field's label returns to its plain text in white.
	 */
	final boolean validateInputs() {
		boolean inputsValid = true;
		
		if(trackingIdField.getText().toString().trim().isEmpty()) {
			Toast.makeText(getActivity(), "Enter a tracking ID", Toast.LENGTH_LONG).show();
			trackingIdField.setFloatingLabelText("tracking id – mandatory!".toUpperCase());
			trackingIdField.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
			
			inputsValid = false;
		}
		else {
			trackingIdField.setFloatingLabelText("tracking id".toUpperCase());
			trackingIdField.setFloatingLabelTextColor(Color.WHITE);
		}
		
		// couriers.length - 1 is index 6, the "Select" placeholder.
		if(selectedCourierIndex == -1 || selectedCourierIndex == (couriers.length - 1) ) {
			Toast.makeText(getActivity(), "Choose a courier service", Toast.LENGTH_LONG).show();
			
			inputsValid = false;
		}
		
		if(couriers[selectedCourierIndex].equals("Other")) {
			if(courierNameField.getText().toString().trim().isEmpty()) {
				Toast.makeText(getActivity(), "Enter courier name", Toast.LENGTH_LONG).show();
				courierNameField.setFloatingLabelText("courier name – mandatory!".toUpperCase());
				courierNameField.setFloatingLabelTextColor(getResources().getColor(R.color.meesho_light));
				
				inputsValid = false;
			}
			else {
				courierNameField.setFloatingLabelText("courier name".toUpperCase());
				courierNameField.setFloatingLabelTextColor(Color.WHITE);
			}
			
		}

		return inputsValid;
	}
	
	/**
	 * Calls the product callback when no list item was given and the list item callback otherwise,
	 * passing the states read from the arguments.
	 */
	void notifyTrackingListener() {
		if(orderListItem == null) {
			trackingListener.onOrderProductTrackingEntered(currentOrderState, newOrderState, orderProduct);
		}
		else {
			trackingListener.onOrderListItemTrackingEntered(currentOrderState, newOrderState, orderListItem);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Only the first resume applies the default height of 245 dp (320 - 75). A resume after a
		// pause leaves the current size alone, so an enlarged "Other" layout is not reset here.
		if(paused) {
			paused = false;
		}
		else {
			setDialogSize(WindowManager.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(320 - 75));
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}
	
	/**
	 * Needs getDialog() to be non-null, so it must be called after onCreateDialog. Width and
	 * height are pixel values or layout constants such as MATCH_PARENT.
	 */
	void setDialogSize(int width, int height) {
		ViewGroup.LayoutParams dialogParams = getDialog().getWindow().getAttributes();
		dialogParams.width = width;
		dialogParams.height = height;
		getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) dialogParams);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Reassigned on attach so that a recreated dialog uses the current activity as its
		// listener.
		trackingListener = (TrackingIdListener) activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		trackingListener = null;
	}
}
