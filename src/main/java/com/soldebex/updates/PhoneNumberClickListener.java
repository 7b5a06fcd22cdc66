package com.soldebex.updates;

import android.view.View;

class PhoneNumberClickListener implements View.OnClickListener {
    final UpdatesAdapter adapter;
    final String updateId;
    final UpdateViewHolder2 holder;
    final int position;
    final String phoneNumber1;

    PhoneNumberClickListener(UpdatesAdapter updatesAdapter, String str, UpdateViewHolder2 updateViewHolder, int i, String str2) {
        this.adapter = updatesAdapter;
        this.updateId = str;
        this.holder = updateViewHolder;
        this.position = i;
        this.phoneNumber1 = str2;
    }

    public void onClick(View view) {
        this.adapter.markRead(this.updateId, this.holder.unreadIndicator);
        this.adapter.listener.onPhoneClick(this.position, this.phoneNumber1);
    }
}
