/*
 * Reacts to a choice in the tracking dialog's courier spinner. It stores the chosen index on the
 * dialog. For a real courier, it also shows or hides the free-text courier name field and resizes
 * the dialog to match.
 */
package com.soldebex.seller.order;

import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.soldebex.utils.AppHelper;

class CourierSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final TrackingIdDialog dialog;
	
	CourierSelectedListener(TrackingIdDialog dialog) { this.dialog = dialog; }
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		timber.log.Timber.d("onItemSelected %d: %s", position, dialog.couriers[position]);
		
		dialog.selectedCourierIndex = position;
		// "Select" is the placeholder entry: picking it stores the index but leaves the field and
		// the size unchanged. "Other" sets the height to 320 dp, and any named courier sets it to
		// 320 - 75 = 245 dp.
		if(!dialog.couriers[position].equals("Select")) {
			if(dialog.couriers[position].equals("Other")) {
				dialog.courierNameField.setVisibility(View.VISIBLE);
            	dialog.setDialogSize(WindowManager.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(320));
			}
			else {
				dialog.courierNameField.setVisibility(View.GONE);
				dialog.setDialogSize(WindowManager.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(320 - 75));
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		timber.log.Timber.d("onNothingSelected");
	}
}
