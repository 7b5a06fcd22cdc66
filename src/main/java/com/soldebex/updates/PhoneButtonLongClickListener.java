/*
 * Handles long presses on the phone button of view-type-0 rows. It marks the update read, then
 * passes the position and the first customer's number, read from the update at press time, to
 * UpdatesListener.onPhoneLongClick.
 */
package com.soldebex.updates;

import android.view.View;

class PhoneButtonLongClickListener implements View.OnLongClickListener {
    final UpdatesAdapter adapter;
    final String updateId;
    final UpdateViewHolder2 holder;
    final int position;
    final Update update;

    PhoneButtonLongClickListener(UpdatesAdapter updatesAdapter, String updateId, UpdateViewHolder2 updateViewHolder, int position, Update update) {
        this.adapter = updatesAdapter;
        this.updateId = updateId;
        this.holder = updateViewHolder;
        this.position = position;
        this.update = update;
    }

    public boolean onLongClick(View view) {
        this.adapter.markRead(this.updateId, this.holder.unreadIndicator);
        this.adapter.listener.onPhoneLongClick(this.position, this.update.customers.get(0).phoneNumber);
        // Returning true consumes the long press, so the button's ordinary click handler does not
        // also fire.
        return true;
    }
}
