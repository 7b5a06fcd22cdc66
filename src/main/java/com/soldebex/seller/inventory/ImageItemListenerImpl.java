package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import c.a.a_2;

import com.afollestad.materialdialogs.ae;
import com.afollestad.materialdialogs.l;
import com.soldebex.R;
import com.soldebex.utils.FullImageActivity;

class ImageItemListenerImpl implements ImageItemListener {
    final EditProductActivity activity;

    ImageItemListenerImpl(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageClick(View view, int index) {
        if (index < this.activity.imageList.images.size()) {
            this.activity.imageList.selectImage(index);
        }
    }

    @Override
    public void onAddImageClick(View view) {
        if (this.activity.imageList.images.size() == 4) {
            Toast.makeText(this.activity.context, "You cannot add more than 4 images", Toast.LENGTH_LONG).show();
        } else {
            this.activity.dialogBuilder.show();
        }
    }

    @Override
    public void onViewImageClick(View view, int index) {
        if (index < this.activity.imageList.images.size()) {
            Intent intent = new Intent(view.getContext(), FullImageActivity.class);
            intent.putExtra("STRING_SELLER_SINGLE_PRODUCT_IMAGE_PATH", this.activity.imageList.images.get(index).url);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.activity_enter_zoom, 0);
        } else {
            a_2.a("onViewImageClick invalid index: %d, size: %d", Integer.valueOf(index), Integer.valueOf(activity.imageList.images.size()));
        }
    }

    @Override
    public void onDeleteImageClick(View view, int index) {
        if (index < this.activity.imageList.images.size()) {
            new l(this.activity.context).a(ae.LIGHT).a(new DeleteImageCallback(this, index)).b("Delete this image?").c("Yes").d("No").d();
        }
    }
}
