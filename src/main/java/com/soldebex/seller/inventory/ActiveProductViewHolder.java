/*
 * Holds the child views of one row in the product share list. It looks up only the views that
 * belong to the row's type: header, multiple-share options, product card or per-product share
 * actions. Fields for the other types stay null. The whole row is made clickable, and each click
 * is passed with the row's position to the ProductClickListener given at construction, if any.
 */
package com.soldebex.seller.inventory;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldebex.R;

public class ActiveProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

	/**
	 * Row type code from ProductShareAdapter. It decides which of the view fields below are filled
	 * in, so check it before touching any of them.
	 */
	protected int viewType;

	protected ImageView thumbnailImage;
	protected TextView titleText;
	protected TextView priceText;
	protected TextView quantityText;
	protected TextView sizesText;
	protected RelativeLayout sizesWrapper;
	protected TextView likesCountText;
	protected TextView orderCountText;
	protected TextView viewsCountText;
	protected TextView productTypeText;
	protected TextView supplyProductText;

	protected LinearLayout actionEditLayout;
	protected LinearLayout shareFbWallLayout;
	protected LinearLayout shareFbPageLayout;
	protected LinearLayout shareWaLayout;
	protected LinearLayout shareCommonLayout;
	protected LinearLayout shareCopyLayout;

	protected LinearLayout shareMultipleLayout;
	protected LinearLayout shareMultipleFbWallLayout;
	protected LinearLayout shareMultipleFbPageLayout;
	protected LinearLayout shareMultipleWaLayout;

	ProductClickListener listener;

	/**
	 * The type is stored before the lookups because the branch taken depends on it. An unknown
	 * type is only logged: every view field stays null, but the row still gets a click listener.
	 */
	public ActiveProductViewHolder(View itemView, int type, ProductClickListener l) {
		super(itemView);

		listener = l;
		viewType = type;

		if (viewType == ProductShareAdapter.TYPE_HEADER) {
			shareMultipleLayout =
					(LinearLayout) itemView.findViewById(R.id.share_multiple);
		} else if (viewType == ProductShareAdapter.TYPE_OPTIONS) {
			shareMultipleFbWallLayout =
					(LinearLayout) itemView.findViewById(R.id.share_multiple_fb_wall);
			shareMultipleFbPageLayout =
					(LinearLayout) itemView.findViewById(R.id.share_multiple_fb_page);
			shareMultipleWaLayout =
					(LinearLayout) itemView.findViewById(R.id.share_multiple_wa);
		} else if (viewType == ProductShareAdapter.TYPE_PRODUCT) {
			thumbnailImage =
					(ImageView) itemView.findViewById(R.id.card_thumbnail_image);

			titleText = (TextView) itemView.findViewById(R.id.title);
			priceText = (TextView) itemView.findViewById(R.id.price);
			quantityText = (TextView) itemView.findViewById(R.id.quantity);

			sizesText = (TextView) itemView.findViewById(R.id.sizes);
			sizesWrapper = (RelativeLayout) itemView.findViewById(R.id.sizes_wrapper);

			likesCountText = (TextView) itemView.findViewById(R.id.likes_count);
			orderCountText = (TextView) itemView.findViewById(R.id.order_count);
			viewsCountText = (TextView) itemView.findViewById(R.id.views_count);

			productTypeText = (TextView) itemView.findViewById(R.id.product_type);
			supplyProductText = (TextView) itemView.findViewById(R.id.supply_product);

		} else if (viewType == ProductShareAdapter.TYPE_SHARE) {
			actionEditLayout =
					(LinearLayout) itemView.findViewById(R.id.action_edit);
			shareFbWallLayout =
					(LinearLayout) itemView.findViewById(R.id.share_fb_wall);
			shareFbPageLayout =
					(LinearLayout) itemView.findViewById(R.id.share_fb_page);
			shareWaLayout =
					(LinearLayout) itemView.findViewById(R.id.share_wa);
			shareCommonLayout =
					(LinearLayout) itemView.findViewById(R.id.share_common);
			shareCopyLayout =
					(LinearLayout) itemView.findViewById(R.id.share_copy);

		} else {
			Log.e("LOCAL_WIZARD", "Unknown view type in ActiveProductsViewHolder: in "
					+ getClass().getName());
		}

		// This runs for every type, unknown ones included, so every row reports clicks.
		itemView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Sends the row's position at click time, not the position it was bound at. With a
			// null listener a click does nothing.
			listener.onProductClick(v, getPosition());
		}
	}
}
