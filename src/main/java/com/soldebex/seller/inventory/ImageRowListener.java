/*
 * Edit and delete receive image indexes, while onImageClick receives the adapter row position,
 * which counts the add row.
 */
package com.soldebex.seller.inventory;

import android.view.View;

public interface ImageRowListener {
    public void onAddClick(View view);
    public void onImageClick(View view, int position);
    public void onEditClick(View view, int position);
    public void onDeleteClick(View view, int position);
}
