/*
 * Drives a RecyclerView of seller products topped by a multi-share header. Each row's state is a
 * type code in the inherited items list, kept parallel to the adapter positions: position 0 is the
 * header (present only when there are products) and position n is product n-1. Row listeners swap
 * codes (product to share, header to options) and notify that row so it is rebound under its new
 * code. clearSharedMarks swaps the codes back. createProductViewHolder and bindProductViewHolder
 * must handle the same set of codes.
 */
package com.soldebex.seller.inventory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;
import com.soldebex.model.Product;
import com.soldebex.model.Variation;
import com.soldebex.seller.LoadingAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProductShareAdapter extends LoadingAdapter<RecyclerView.ViewHolder> {

	private List<Product> products;
	private Context context;
	/**
	 * Receives click and share events from the row listeners, which check it for null before use.
	 */
	ProductActionListener listener;
	/**
	 * These type codes are stored in items and compared against holder view types, so they must
	 * not collide with the inherited TYPE_PROGRESS.
	 */
	static final Integer TYPE_HEADER = 0;
	static final Integer TYPE_OPTIONS = 1;
	static final Integer TYPE_PRODUCT = 2;
	static final Integer TYPE_SHARE = 3;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindProductViewHolder((ActiveProductViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createProductViewHolder(viewGroup, viewType);
	}

	public ProductShareAdapter(Context context, List<Product> products) {
		this.context = context;
		this.products = products;

		// Creates one TYPE_PRODUCT per product and then prepends a header. Three products give
		// HEADER, PRODUCT, PRODUCT, PRODUCT, while no products give an empty list with no header.
		items = new ArrayList<Integer>(Collections.nCopies(products.size(),
				TYPE_PRODUCT));

		if (!items.isEmpty())
			items.add(0, TYPE_HEADER);
	}

	/**
	 * Rebuilds every row code from scratch, dropping any share or options state, and redraws the
	 * whole list.
	 */
	public void resetItems() {
		items = new ArrayList<Integer>(Collections.nCopies(products.size(),
				TYPE_PRODUCT));

		if (!items.isEmpty())
			items.add(0, TYPE_HEADER);

		notifyDataSetChanged();
	}

	/**
	 * The position is an adapter position that counts the header.
	 */
	void markItemShared(int position) {
		items.set(position, TYPE_SHARE);
		notifyItemChanged(position);
	}

	/**
	 * Rebuilds every row code like resetItems, so open share or options rows are lost, but it only
	 * signals a single insertion.
	 */
	public void insertItem(int position) {

		items = new ArrayList<Integer>(Collections.nCopies(products.size(),
				TYPE_PRODUCT));

		if (!items.isEmpty())
			items.add(0, TYPE_HEADER);

		notifyItemInserted(position + 1); // Header space is occupied
	}

	public void bindProductViewHolder(ActiveProductViewHolder holder,
			final int position) {

		// The progress row is checked first and binds nothing.
		if (holder.viewType == TYPE_PROGRESS) {
			// nothing to bind for the loading row
		} else if (holder.viewType == TYPE_HEADER) {
			// shown at the top for inventory- it offers to share
			// several products at once
			holder.shareMultipleLayout
					.setOnClickListener(new ProductOptionClickListener(this,
							position));
		} else if (holder.viewType == TYPE_OPTIONS) {
			// once user has clicked on the header, the share options
			// are shown
			holder.shareMultipleFbWallLayout
					.setOnClickListener(new FacebookWallClickListener(this));
			holder.shareMultipleFbPageLayout
					.setOnClickListener(new FacebookPageClickListener(this));
			holder.shareMultipleWaLayout
					.setOnClickListener(new WhatsappClickListener(this));
		} else if (holder.viewType == TYPE_PRODUCT) {
			// Each product is shown in its row, bind values appropriately
			// fetch product corresponding to position, 0 for header
			Product product = this.products.get(position - 1);

			com.squareup.picasso.Picasso.with(context).load(product.getImageUrl()).fit().centerCrop()
					.tag(getClass().getName()).into(holder.thumbnailImage);

			holder.viewsCountText.setText(product.getViewsCount());
			holder.orderCountText.setText(product.getOrderCount());
			holder.likesCountText.setText(product.getLikesCount());

			holder.titleText.setText(product.getTitle());
			if (!TextUtils.isEmpty(product.getOfferPrice()))
				holder.priceText.setText(product.getOfferPrice());
			else
				holder.priceText.setText(product.getPrice());

			holder.quantityText.setText(Integer.toString(product.getQuantity()));

			// Variation names are joined with comma separators, so S, M and L give "S, M, L". A
			// product with no variations hides the sizes row.
			boolean isFirst = true;
			String sizes = "";
			for (int i = 0; i < product.getVariations().size(); i++) {

				if (!isFirst)
					sizes += ", ";

				sizes += product.getVariations().get(i).name();

				isFirst = false;
			}

			if (sizes.length() > 0) {
				holder.sizesWrapper.setVisibility(View.VISIBLE);
				holder.sizesText.setText(sizes);
			} else {
				holder.sizesWrapper.setVisibility(View.GONE);
			}

			// The supply product label shows only when the product has a supply product.
			if (product.getSupplyProduct() == null) {
				holder.supplyProductText.setVisibility(View.GONE);
			} else {
				holder.supplyProductText.setVisibility(View.VISIBLE);
			}

		} else if (holder.viewType == TYPE_SHARE) {
			// Once user has clicked on any product, the Share options are
			// shown for it
			final int selectedPosition = position - 1;

			// Each action listener gets the product index (the adapter position minus the header),
			// not the adapter position.
			holder.actionEditLayout
					.setOnClickListener(new ItemClickListener(this,
							selectedPosition));

			holder.shareFbWallLayout
					.setOnClickListener(new FacebookWallShareListener(this,
							selectedPosition));

			holder.shareFbPageLayout
					.setOnClickListener(new FacebookPageShareListener(this,
							selectedPosition));

			holder.shareWaLayout.setOnClickListener(new WhatsappShareListener(
					this, selectedPosition));

			holder.shareCommonLayout
					.setOnClickListener(new CommonShareListener(this,
							selectedPosition));

			holder.shareCopyLayout
					.setOnClickListener(new ProductCopyLinkClickListener(this,
							selectedPosition));

		} else {
			// An unknown type is only logged, and nothing is bound.
			Log.e("LOCAL_WIZARD",
					"Unknown view type in onBindViewHolder: in "
							+ getClass().getName());
		}
	}

	public ActiveProductViewHolder createProductViewHolder(
			ViewGroup viewGroup, int viewType) {

		View view = null;

		if (viewType == TYPE_HEADER) {
			view = LayoutInflater
					.from(viewGroup.getContext())
					.inflate(
							R.layout.seller_products_multi_share_row_layout,
							viewGroup, false);
		} else if (viewType == TYPE_OPTIONS) {
			view = LayoutInflater
					.from(viewGroup.getContext())
					.inflate(
							R.layout.products_multi_share_options_row_layout,
							viewGroup, false);
		} else if (viewType == TYPE_PRODUCT) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.seller_inventory_products_row_layout, viewGroup,
					false);
			// The product type label is hidden on every product row in this list.
			view.findViewById(R.id.product_type).setVisibility(View.GONE);
		} else if (viewType == TYPE_SHARE) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(
					R.layout.seller_inventory_products_share_row_layout,
					viewGroup, false);
		} else if (viewType == TYPE_PROGRESS) {
			view = createProgressView(viewGroup);
		} else {
			Log.e("LOCAL_WIZARD",
					"Unknown view type in onCreateViewHolder: in "
							+ getClass().getName());
		}

		// Every holder gets its own ProductItemClickListener bound to this adapter, whatever its
		// type.
		return new ActiveProductViewHolder(view, viewType,
				new ProductItemClickListener(this));
	}

	public void setListener(ProductActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Undoes every expansion: share rows go back to product rows and the options row goes back to
	 * the header, and each changed row is redrawn on its own.
	 */
	public void clearSharedMarks() {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).equals(TYPE_SHARE)) {
				items.set(i, TYPE_PRODUCT);
				notifyItemChanged(i);
			} else if (items.get(i).equals(TYPE_OPTIONS)) {
				items.set(i, TYPE_HEADER);
				notifyItemChanged(i);
			}
		}
	}
}
