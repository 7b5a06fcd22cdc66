package com.soldebex.updates;

import android.view.View;

class PhoneButtonLongClickListener implements View.OnLongClickListener {
    final UpdatesAdapter adapter;
    final String updateId;
    final UpdateViewHolder2 holder;
    final int position;
    final Update update;

    PhoneButtonLongClickListener(UpdatesAdapter updatesAdapter, String str, UpdateViewHolder2 updateViewHolder, int i, Update update2) {
        this.adapter = updatesAdapter;
        this.updateId = str;
        this.holder = updateViewHolder;
        this.position = i;
        this.update = update2;
    }

    public boolean onLongClick(View view) {
        this.adapter.markRead(this.updateId, this.holder.unreadIndicator);
        this.adapter.listener.onPhoneLongClick(this.position, this.update.customers.get(0).phoneNumber);
        return true;
    }
}
