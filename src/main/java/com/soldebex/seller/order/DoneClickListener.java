/*
 * Handles the tracking dialog's done button. If the dialog's inputs validate, it copies the
 * trimmed tracking ID and courier name into the target the dialog was opened for, notifies the
 * tracking listener and dismisses. If validation fails, nothing is written and the dialog stays
 * open.
 */
package com.soldebex.seller.order;

import android.view.View;

class DoneClickListener implements View.OnClickListener {
	
	final TrackingIdDialog dialog;
	
	DoneClickListener(TrackingIdDialog dialog) { this.dialog = dialog; }
	
	@Override
	public void onClick(View view) {
		if(dialog.validateInputs()) {
			// The list item is used when it is set; otherwise the order product receives the
			// values.
			if(dialog.orderListItem != null) {
				dialog.orderListItem.orderItem.trackingId = dialog.trackingIdField.getText().toString().trim();
				
				// For "Other" the typed name is stored; otherwise the spinner label itself becomes
				// the courier name, for example "FedEx".
				if(dialog.couriers[dialog.selectedCourierIndex].equals("Other")) {
					dialog.orderListItem.orderItem.courierName = dialog.courierNameField.getText().toString().trim();
				}
				else {
					dialog.orderListItem.orderItem.courierName = dialog.couriers[dialog.selectedCourierIndex];
				}
			}
			else {
				dialog.orderProduct.trackingId = dialog.trackingIdField.getText().toString().trim();
				
				if(dialog.couriers[dialog.selectedCourierIndex].equals("Other")) {
					dialog.orderProduct.courierName = dialog.courierNameField.getText().toString().trim();
				}
				else {
					dialog.orderProduct.courierName = dialog.couriers[dialog.selectedCourierIndex];
				}
			}
			
			dialog.notifyTrackingListener();
			// Dismissal allows state loss, so it still runs if the click arrives after the
			// activity has saved its state.
			dialog.dismissAllowingStateLoss();
		}
	}
}
