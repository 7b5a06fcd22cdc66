/*
 * Handles a click on a customer row's WhatsApp button. It passes the position captured at bind
 * time to the adapter listener's onWhatsAppClicked.
 */
package com.soldebex.updates;

import android.view.View;

class UpdatesEnquiryListener implements View.OnClickListener{

    final UpdatesAdapter2 adapter;
    final int position;

    UpdatesEnquiryListener(UpdatesAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onWhatsAppClicked(position);
    }
}
