package com.soldebex.seller;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;

import java.util.List;

/*
Extend your adapter with this one. It takes care of displaying progress view as the last item.
 */

public abstract class LoadingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH > {
    /**
     * Must differ from every row type a subclass stores in items.
     */
    protected static final Integer TYPE_PROGRESS = 314; //any random value

    /**
     * Each entry is a view type, and the list size is the item count.
     */
    public List<Integer> items; //Synchronize this yourself, adapter methods will index this!

    protected LoadingAdapter(){
        super();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return items.get(position);
    }

    public void showProgress(){
        // This guard keeps at most one progress row.
        if(!items.contains(TYPE_PROGRESS)) {
            int size = items.size();
            // The row is appended last, so its position is the old size: with 5 rows it is
            // inserted at 5.
            items.add(TYPE_PROGRESS);
            notifyItemInserted(size);
        }
    }

    public void hideProgress(){
        if(items.contains(TYPE_PROGRESS)){
            // The position assumes the progress row is last. remove(Integer) removes by value, not
            // by index.
            int size = items.size()-1;
            items.remove(TYPE_PROGRESS);
            notifyItemRemoved(size);
        }
    }

    public boolean isProgressShown() {
        return items.contains(TYPE_PROGRESS);
    }

    protected View createProgressView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.row_progress_wheel, parent, false);
    }

}
