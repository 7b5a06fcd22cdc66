package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldebex.R;

/**
 * Adds a single progress row after the data rows while loading.
 */
public abstract class ProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    LayoutInflater inflater;
    HasMoreSource hasMoreSource;
    private boolean loading = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Every view type gets a progress row here. A subclass with data rows must override this,
        // getItemViewType and onBindViewHolder, because binding casts to ProgressViewHolder.
        return new ProgressViewHolder(inflater.inflate(R.layout.row_progress_wheel, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindProgress((ProgressViewHolder) holder, position);
    }

    /**
     * Adds the progress wheel at the end of the list while more data is being fetched.
     */
    public void showProgress() {
        if (!loading) {
            // Set before notifying, so getItemCount already includes the new row. Its position is
            // then getDataCount().
            loading = true;
            // Alert adapter to change at end of set
            notifyItemInserted(getProgressPosition());
        }
    }

    /**
     * Returns the adapter index that the progress view should be in.
     */
    protected int getProgressPosition() {
        // For example, 5 data rows while loading gives a count of 6 and position 5.
        return loading ? getItemCount() - 1 : -1;
    }

    /**
     * Removes the progress wheel from the end of the list.
     */
    public void hideProgress() {
        if (loading) {
            // This is read before clearing loading, because afterwards it returns -1.
            int prevLoadingPosition = getProgressPosition();
            loading = false;
            notifyItemRemoved(prevLoadingPosition);
        }
    }

    @Override
    public int getItemCount() {
        return getDataCount() + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return -1;
    }

    protected void bindProgress(ProgressViewHolder holder, int position) {
        // Hidden on an empty list (position 0) or when there is nothing more to load.
        // hasMoreSource must be set first.
        holder.progressView.setVisibility((position > 0 && hasMoreSource.hasMore()) ? View.VISIBLE : View.INVISIBLE);
    }

    abstract int getDataCount();
}
