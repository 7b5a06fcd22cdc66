package com.soldebex.seller.inventory;

import android.view.View;

class AddImageClickListener2 implements View.OnClickListener{

    final ImageAdapter adapter;

    AddImageClickListener2(ImageAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        if (adapter.imageActionListener != null) {
            adapter.imageActionListener.onAddCoverClicked(view);
        }
    }
}
