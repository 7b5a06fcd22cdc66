/*
 * Holds the name and expand-icon views of a top-level category row, looked up once when the row is
 * created so bindCategory can fill them.
 */
package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldebex.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {

    final CategoryAdapter adapter;

    TextView nameView;
    ImageView iconView;

    public CategoryViewHolder(CategoryAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        nameView = (TextView) view.findViewById(R.id.category_name);
        iconView = (ImageView) view.findViewById(R.id.icon);
    }
}
