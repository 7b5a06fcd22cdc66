/*
 * Holds the name and divider views of a subcategory row; bindSubCategory hides the divider on the
 * last child of the expanded block.
 */
package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soldebex.R;

public class SubCategoryViewHolder extends RecyclerView.ViewHolder {

    final CategoryAdapter adapter;

    TextView nameView;
    View dividerView;

    public SubCategoryViewHolder(CategoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        nameView = (TextView) view.findViewById(R.id.category_name);
        dividerView = view.findViewById(R.id.divider);
    }
}
