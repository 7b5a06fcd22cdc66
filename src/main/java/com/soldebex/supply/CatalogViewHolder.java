/*
 * Holds the views of one catalog row, looked up once when the row is inflated, so
 * SupplyCatalogAdapter can rebind recycled rows without searching the view tree again.
 */
package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldebex.R;
import com.soldebex.utils.PredicateLayout;

class CatalogViewHolder extends RecyclerView.ViewHolder {
	ImageView coverImage;
	TextView nameText;
	TextView priceText;
	TextView countText;
	PredicateLayout tagsLayout;
	TextView discountText;

	/**
	 * itemView must be inflated from a layout with these ids; a missing id leaves its field null.
	 */
	public CatalogViewHolder(View itemView) {
		super(itemView);
		coverImage = (ImageView) itemView.findViewById(R.id.catalog_cover);
		nameText = (TextView) itemView.findViewById(R.id.collection_name);
		priceText = (TextView) itemView.findViewById(R.id.price_text);
		countText = (TextView) itemView.findViewById(R.id.count);
		tagsLayout = (PredicateLayout) itemView.findViewById(R.id.tags_wrapper);
		discountText = (TextView) itemView.findViewById(R.id.discount);
	}
}
