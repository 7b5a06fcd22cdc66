/*
 * Plain view holder wrapping a row view without binding any child views.
 */
package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class EmptyViewHolder extends RecyclerView.ViewHolder {
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
