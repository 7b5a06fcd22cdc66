/*
 * Holds the view lookups for one row of the updates list and picks which set to fill from the view
 * type passed in. Type -1 rows get only the footer text. Every other type gets the title,
 * remaining text, products header, two contact buttons and four image views. Fields that don't
 * belong to a row's type stay null, so a binder must read only the fields that match the type it
 * inflated.
 */
package com.soldebex.updates;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldebex.R;

/**
 * A visiting customer (viewType 0) or the unknown people's footer (viewType -1).
 */
public class UpdateViewHolder extends RecyclerView.ViewHolder {
    TextView footerText;
    TextView titleText;
    TextView remainingText;
    TextView productsHeaderText;
    Button whatsAppButton;
    Button phoneButton;
    ImageView fbPictureView;
    ImageView productImage1;
    ImageView productImage2;
    ImageView productImage3;

    public UpdateViewHolder(View view, int viewType) {
        super(view);
        if (viewType == -1) {
            footerText = (TextView) view.findViewById(R.id.more_details_footer);
            return;
        }
        titleText = (TextView) view.findViewById(R.id.title);
        remainingText = (TextView) view.findViewById(R.id.remaining);
        productsHeaderText = (TextView) view.findViewById(R.id.products_header);
        whatsAppButton = (Button) view.findViewById(R.id.btn_wa);
        phoneButton = (Button) view.findViewById(R.id.btn_phone);
        fbPictureView = (ImageView) view.findViewById(R.id.fb_picture);
        productImage1 = (ImageView) view.findViewById(R.id.product_image_1);
        productImage2 = (ImageView) view.findViewById(R.id.product_image_2);
        productImage3 = (ImageView) view.findViewById(R.id.product_image_3);
    }
}
