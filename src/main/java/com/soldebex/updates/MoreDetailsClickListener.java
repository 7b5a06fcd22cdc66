/*
 * Handles the view-more button on avatar rows. It marks the update read through the adapter, then
 * reports the row position to the adapter's UpdatesListener.
 */
package com.soldebex.updates;

import android.view.View;

class MoreDetailsClickListener implements View.OnClickListener {
    final UpdatesAdapter adapter;
    final String updateId;
    final UpdateViewHolder2 holder;
    final int position;

    MoreDetailsClickListener(UpdatesAdapter updatesAdapter, String updateId, UpdateViewHolder2 updateViewHolder, int position) {
        this.adapter = updatesAdapter;
        this.updateId = updateId;
        this.holder = updateViewHolder;
        this.position = position;
    }

    public void onClick(View view) {
        this.adapter.markRead(this.updateId, this.holder.unreadIndicator);
        // The adapter's setListener must have been called before this click, because the listener
        // field is dereferenced here.
        this.adapter.listener.onMoreDetailsClick(this.position);
    }
}
