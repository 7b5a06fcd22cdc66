/*
 * Handles a long press on a customer row's phone button. It passes the position captured at bind
 * time to the adapter listener's onCopyPhoneClicked.
 */
package com.soldebex.updates;

import android.view.View;

class UpdatesLongClickListener implements View.OnLongClickListener {
    final UpdatesAdapter2 adapter;
    final int position;

    UpdatesLongClickListener(UpdatesAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.listener.onCopyPhoneClicked(position);
        // Returning true consumes the long press, so the phone button's ordinary click does not
        // fire after it.
        return true;
    }
}
