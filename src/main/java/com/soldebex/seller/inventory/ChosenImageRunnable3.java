package com.soldebex.seller.inventory;

import com.soldebex.utils.ImageResizer;

class ChosenImageRunnable3 implements Runnable {
    final private EditProductActivity _;

    final private com.kbeanie.imagechooser.a.c_2 chosenImage;

    ChosenImageRunnable3(EditProductActivity _, com.kbeanie.imagechooser.a.c_2 chosenImage) {
        this._ = _;
        this.chosenImage = chosenImage;
    }

    @Override
    public void run() {
        if (chosenImage != null) {
            _.placeholder = chosenImage.a();
            String filename = new ImageResizer(_.context).scaleImage(_.placeholder,
                    _.maxImageSize, "product_" + Integer.toString(_.productImageCounter++), 90);
            _.imageList.addImage(filename, false);
        } else {
            timber.log.Timber.d("Chosen Image: Is null or targetImageView is null");
        }
    }
}
