/*
 * Feeds the supply catalog list: data positions become catalog rows, and any other position is
 * handed to ProgressAdapter. setItems either appends items a page at a time or replaces them all,
 * and a tap on a row opens that catalog through the activity. The constructor sets the inherited
 * inflater and hasMoreSource fields, and the activity serves as the source.
 */
package com.soldebex.supply;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldebex.R;
import com.soldebex.model.SupplyCatalogItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SupplyCatalogAdapter extends ProgressAdapter {

	private List<SupplyCatalogItem> items;
	SupplyCatalogsActivity activity;

	public SupplyCatalogAdapter(SupplyCatalogsActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(this.activity);
		items = new ArrayList<>();
		hasMoreSource = activity;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh;

		// view type 1 is a catalog row, the rest is handled by the base adapter
		switch (viewType) {
			case 1:
				vh = createItemViewHolder(parent);
				break;
			default:
				vh = super.onCreateViewHolder(parent, viewType);
				break;
		}

		return vh;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);

		switch (viewType) {
			case 1:
				bindItemView(getItem(position), (CatalogViewHolder) holder);
				break;
			default:
				super.onBindViewHolder(holder, position);
				break;
		}
	}

	/**
	 * Counts only catalog items; getItemViewType uses this count to tell catalog rows from the
	 * rest.
	 */
	@Override
	int getDataCount() {
		return items.size();
	}

	private SupplyCatalogItem getItem(int position) {
		return items.get(position);
	}

	private CatalogViewHolder createItemViewHolder(ViewGroup parent) {
		final CatalogViewHolder vh = new CatalogViewHolder(
				inflater.inflate(R.layout.item_supply_catalog, parent, false)
		);

		vh.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The position is read at tap time, so the item matches the row's current place.
				SupplyCatalogItem item = getItem(vh.getAdapterPosition());
				activity.openCatalog(item);
			}
		});

		return vh;
	}

	private void bindItemView(SupplyCatalogItem item, CatalogViewHolder vh) {
		Context context = vh.itemView.getContext();
		Picasso.with(context).load(item.image()).fit().centerCrop().into(vh.coverImage);

		vh.nameText.setText(item.name());
		vh.priceText.setText(item.getPriceRange());
		vh.countText.setText(item.getDesignsLabel());
		// Holders are recycled, so the previous item's tags are removed before this item's tag is
		// added; without this, tags from earlier items would pile up.
		vh.tagsLayout.removeAllViews();

		// A null or empty description adds no tag.
		if (!TextUtils.isEmpty(item.description())) {
			TextView text = new TextView(new ContextThemeWrapper(context, R.style.FbGroupTag));
			// The font is loaded from assets on every bind of a row that has a description.
			Typeface digType = Typeface.createFromAsset(context.getAssets(), "fonts/DINNextLTPro-Bold.otf");
			text.setAllCaps(true);
			text.setText(item.description());
			text.setTypeface(digType);
			vh.tagsLayout.addView(text, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
			));
		}

		vh.discountText.setText(item.getDiscountLabel());
	}

	@Override
	public int getItemViewType(int position) {
		// Example: with 10 items, positions 0 to 9 are type 1, and position 10 takes the base
		// adapter's type.
		return position < getDataCount() && getDataCount() > 0
			? 1
			: super.getItemViewType(position);
	}

	public void setItems(List<SupplyCatalogItem> addItems, boolean reset) {
		if (reset) {
			items.clear();
			items.addAll(addItems);
			// A reset redraws everything because the whole list has changed.
			notifyDataSetChanged();
		} else {
			// Example: with 10 items and 5 added, previousItemCount is 9, so the inserted range
			// starts at 10 with a count of 5 and only the new rows are notified.
			int previousItemCount = items.size() - 1;
			items.addAll(addItems);
			notifyItemRangeInserted(previousItemCount + 1, addItems.size());
		}
	}
}
