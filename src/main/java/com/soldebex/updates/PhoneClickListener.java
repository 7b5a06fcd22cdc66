/*
 * Handles taps on the phone button of view-type-2 rows. It marks the update read, then hands the
 * row position and the phone number captured when the row was bound to
 * UpdatesListener.onPhoneClick.
 */
package com.soldebex.updates;

import android.view.View;

class PhoneClickListener implements View.OnClickListener {
    final UpdatesAdapter adapter;
    final String updateId;
    final UpdateViewHolder2 holder;
    final int position;
    final String phoneNumber;

    PhoneClickListener(UpdatesAdapter updatesAdapter, String updateId, UpdateViewHolder2 updateViewHolder, int position, String phoneNumber) {
        this.adapter = updatesAdapter;
        this.updateId = updateId;
        this.holder = updateViewHolder;
        this.position = position;
        this.phoneNumber = phoneNumber;
    }

    public void onClick(View view) {
        this.adapter.markRead(this.updateId, this.holder.unreadIndicator);
        this.adapter.listener.onPhoneClick(this.position, this.phoneNumber);
    }
}
