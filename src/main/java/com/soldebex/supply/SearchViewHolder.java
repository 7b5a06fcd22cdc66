/*
 * Plain view holder wrapping a row view with no child lookups.
 */
package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class SearchViewHolder extends RecyclerView.ViewHolder {
    public SearchViewHolder(View itemView) {
        super(itemView);
    }
}
