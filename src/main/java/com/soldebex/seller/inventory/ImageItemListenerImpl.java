package com.soldebex.seller.inventory;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import timber.log.Timber;

import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.R;
import com.soldebex.utils.FullImageActivity;

class ImageItemListenerImpl implements ProductImageActionListener3 {
    final EditProductActivity activity;

    ImageItemListenerImpl(EditProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(View view, int index) {
        if (index < this.activity.imageList.images.size()) {
            this.activity.imageList.moveImageToFront(index);
        }
    }

    @Override
    public void onAddCoverClicked(View view) {
        if (this.activity.imageList.images.size() == 4) {
            Toast.makeText(this.activity.context, "You cannot add more than 4 images", Toast.LENGTH_LONG).show();
        } else {
            this.activity.dialogBuilder.show();
        }
    }

    @Override
    public void onItemDeleted(View view, int index) {
        if (index < this.activity.imageList.images.size()) {
            Intent intent = new Intent(view.getContext(), FullImageActivity.class);
            intent.putExtra("STRING_SELLER_SINGLE_PRODUCT_IMAGE_PATH", this.activity.imageList.images.get(index).url);
            this.activity.startActivity(intent);
            this.activity.overridePendingTransition(R.anim.activity_enter_zoom, 0);
        } else {
            Timber.d("onViewImageClick invalid index: %d, size: %d", Integer.valueOf(index), Integer.valueOf(activity.imageList.images.size()));
        }
    }

    @Override
    public void onItemChooseCover(View view, int index) {
        if (index < this.activity.imageList.images.size()) {
            new MaterialDialog.Builder(this.activity.context).theme(Theme.LIGHT).callback(new DeleteImageCallback(this, index)).content("Delete this image?").positiveText("Yes").negativeText("No").show();
        }
    }
}
