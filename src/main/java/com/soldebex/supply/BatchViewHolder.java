/*
 * Plain view holder that only wraps a batch row's view for RecyclerView.
 */
package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class BatchViewHolder extends RecyclerView.ViewHolder {
    public BatchViewHolder(View itemView) {
        super(itemView);
    }
}
