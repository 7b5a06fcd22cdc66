/*
 * Lays out a category list in which one parent can be expanded in place: its subcategories are
 * inserted into the activity's categories list right after it and removed again on collapse. The
 * adapter keeps no list of its own. It reads and changes the activity's categories,
 * selectedPosition, pendingScrollPosition and currentFilter, while the two click listeners call
 * expandCategory, collapseCategory and isSameSelection. Rows inside the expanded block use view
 * type 1 and all other rows use type 0.
 */
package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;
import com.soldebex.model.Category;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final SupplyCatalogsActivity activity;

    public CategoryAdapter(SupplyCatalogsActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 0:
                holder = createCategoryViewHolder(parent);
                break;
            case 1:
                holder = createSubCategoryViewHolder(parent);
                break;
        }

        return holder;
    }

    private CategoryViewHolder createCategoryViewHolder(ViewGroup parent) {
        CategoryViewHolder holder = new CategoryViewHolder(this,
                activity.getLayoutInflater().inflate(R.layout.item_sub_category, parent, false));

        holder.itemView.setOnClickListener(new CategoryClickListener(this, holder));
        return holder;
    }

    /**
     * True when the row's id and the given type both match currentFilter, whose second.first holds
     * the id; on a match the listeners only dismiss the sheet.
     */
    boolean isSameSelection(int position, int type) {
        String id = activity.categories.get(position).getId();
        return activity.currentFilter.second.first.equals(id) && activity.currentFilter.first == type;
    }

    void expandCategory(int position) {
        activity.selectedPosition = position;
        // selectedPosition is set first because getExpandedEnd and getItemViewType derive the
        // child range from it. Example: a parent at 2 with 3 children fills rows 3 to 5.
        activity.categories.addAll(activity.selectedPosition + 1,
                activity.categories.get(activity.selectedPosition).getSubCategories());
        notifyItemRangeInserted(activity.selectedPosition + 1,
                activity.categories.get(activity.selectedPosition).getSubCategories().size());
        notifyItemChanged(activity.selectedPosition); // up arrow
    }

    private SubCategoryViewHolder createSubCategoryViewHolder(ViewGroup parent) {
        SubCategoryViewHolder holder = new SubCategoryViewHolder(this,
                activity.getLayoutInflater().inflate(R.layout.item_sub_sub_category, parent, false));

        holder.itemView.setOnClickListener(new SubCategoryClickListener(this, holder));
        return holder;
    }

    void collapseCategory() {
        if (activity.hasSelection()) {
            // Clears rows selectedPosition+1 through getExpandedEnd while the selection still
            // exists, since getExpandedEnd reads it. The parent's own subcategory list is not
            // altered, so its size still gives the removed count below.
            activity.categories.subList(activity.selectedPosition + 1, getExpandedEnd() + 1).clear();
            int removeFrom = activity.selectedPosition;
            activity.selectedPosition = -1;
            notifyItemChanged(removeFrom); // down arrow
            notifyItemRangeRemoved(removeFrom + 1,
                    activity.categories.get(removeFrom).getSubCategories().size());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                bindCategory((CategoryViewHolder) holder, position);
                break;
            case 1:
                bindSubCategory((SubCategoryViewHolder) holder, position);
                break;
        }
    }

    private void bindCategory(CategoryViewHolder holder, int position) {
        final Category category = activity.categories.get(position);
        holder.nameView.setText(category.getName());

        // An expanded parent gets the less icon, a collapsed parent the more icon, and a leaf gets
        // resource 0, so no icon at all.
        if (position == activity.selectedPosition) {
            holder.iconView.setImageResource(R.drawable.ic_expand_less);
        } else if (category.getSubCategories().size() > 0) {
            holder.iconView.setImageResource(R.drawable.ic_expand_more);
        } else {
            holder.iconView.setImageResource(0);
        }

        // A parent is highlighted when pendingScrollPosition equals its position, which is set
        // after one of its subcategories is chosen. A leaf is highlighted only when no such
        // position is pending and its id matches the filter, ignoring case.
        if (category.getSubCategories().size() > 0) {
            if (activity.pendingScrollPosition == position) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        } else if (activity.pendingScrollPosition == -1
                && activity.currentFilter.second.first.equalsIgnoreCase(category.getId())) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
    }

    private void bindSubCategory(SubCategoryViewHolder holder, int position) {
        final Category category = activity.categories.get(position);
        holder.nameView.setText(category.getName());

        // Only the last child of the expanded block hides its divider.
        if (holder.getAdapterPosition() == getExpandedEnd()) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        if (activity.pendingScrollPosition == -1 ||
                !activity.currentFilter.second.first.equalsIgnoreCase(category.getId())) {
            holder.itemView.setSelected(false);
        } else {
            holder.itemView.setSelected(true);
        }
    }

    @Override
    public int getItemCount() {
        return activity.categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a parent at 2 with 3 children gives type 1 at positions 3 to 5; without a
        // selection every row is type 0.
        return activity.hasSelection() && position > activity.selectedPosition
                && position <= getExpandedEnd() ? 1 : 0;
    }

    /**
     * Index of the last child, selectedPosition plus the child count; it needs a selection,
     * because it indexes categories by selectedPosition.
     */
    private int getExpandedEnd() {
        int subListFrom = activity.selectedPosition;
        int subListTo = subListFrom
                + activity.categories.get(activity.selectedPosition).getSubCategories().size();
        return subListTo;
    }
}
