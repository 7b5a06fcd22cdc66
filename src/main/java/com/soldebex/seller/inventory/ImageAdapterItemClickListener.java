package com.soldebex.seller.inventory;

import android.view.View;

class ImageAdapterItemClickListener implements ActiveProductClickListener {
    final private CatalogsAdapter _;

    ImageAdapterItemClickListener(CatalogsAdapter _) {
        this._ = _;
    }

    @Override
    public void onItemClicked(View _view, int position) {
        if (((Integer) _.items.get(position)).intValue() == 2) {
            _.items.set(position, 3);
            _.notifyItemChanged(position);
        }

        if (_.listener != null) {
            _.listener.onItemClick(_view, position);
        }
    }
}
