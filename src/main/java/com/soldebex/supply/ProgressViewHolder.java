/*
 * View holder whose whole row view serves as the progress indicator that ProgressAdapter toggles.
 */
package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ProgressViewHolder extends RecyclerView.ViewHolder {
    View progressView;

    public ProgressViewHolder(View itemView) {
        super(itemView);
        this.progressView = itemView;
    }
}
