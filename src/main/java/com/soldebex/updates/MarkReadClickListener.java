/*
 * Handles a tap anywhere on an update row. It only asks the adapter to mark that update read,
 * which hides the holder's unread indicator and saves the shortened unread list.
 */
package com.soldebex.updates;

import android.view.View;

class MarkReadClickListener implements View.OnClickListener {
    final UpdatesAdapter adapter;
    final String updateId;
    final UpdateViewHolder2 holder;

    MarkReadClickListener(UpdatesAdapter updatesAdapter, String updateId, UpdateViewHolder2 updateViewHolder) {
        this.adapter = updatesAdapter;
        this.updateId = updateId;
        this.holder = updateViewHolder;
    }

    public void onClick(View view) {
        this.adapter.markRead(this.updateId, this.holder.unreadIndicator);
    }
}
