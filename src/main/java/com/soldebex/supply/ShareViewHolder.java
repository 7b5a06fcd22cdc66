/*
 * Plain view holder wrapping a row view without any child lookups.
 */
package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ShareViewHolder extends RecyclerView.ViewHolder {
    public ShareViewHolder(View itemView) {
        super(itemView);
    }
}
