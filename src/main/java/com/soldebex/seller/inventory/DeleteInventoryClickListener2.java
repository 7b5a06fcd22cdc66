package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;

class DeleteInventoryClickListener2 implements View.OnClickListener {
    final private InventoryActivity _;

    DeleteInventoryClickListener2(InventoryActivity _) {
        this._ = _;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(_.context, DeleteInventoryActivity.class);
        _.startActivityForResult(intent, 0);
    }
}
