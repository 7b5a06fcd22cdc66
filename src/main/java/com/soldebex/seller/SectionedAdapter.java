/*
 * Wraps another RecyclerView adapter and inserts header rows at positions set by setSections. Each
 * adapter position is mapped to a wrapped position by subtracting the headers at or before it.
 * View types are shifted up by one so that 0 can mean a header. An AdapterObserver built on this
 * adapter is registered on the wrapped one.
 */
package com.soldebex.seller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

public class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    RecyclerView.Adapter wrappedAdapter;
    private SparseArray<TitledItem> headers = new SparseArray<>();
    private LayoutInflater inflater;
    /**
     * When false, getItemCount reports zero, hiding headers and wrapped items alike.
     */
    boolean showHeader = true;
    private int headerLayoutRes, headerViewType;
    private final Context context;

    public SectionedAdapter(Context context, int headerLayoutRes, int headerViewType, RecyclerView.Adapter wrappedAdapter) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.headerLayoutRes = headerLayoutRes;
        this.headerViewType = headerViewType;
        this.wrappedAdapter = wrappedAdapter;
        this.context = context;
        this.wrappedAdapter.registerAdapterDataObserver(new AdapterObserver(this));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Header
            View view = LayoutInflater.from(context).inflate(headerLayoutRes, parent, false);
            return new TextViewHolder(view, headerViewType);
        } else {
            // Undoes the +1 shift applied in getItemViewType.
            return wrappedAdapter.onCreateViewHolder(parent, viewType - 1);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderPosition(position)) {
            TitledItem title = headers.get(position);
            ((TextViewHolder) holder).label.setText(title.title);
        } else {
            wrappedAdapter.onBindViewHolder(holder , toWrappedPosition(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? 0 : wrappedAdapter.getItemViewType(toWrappedPosition(position)) + 1;
    }

    public void setSections(TitledItem sections[]) {
        headers.clear();
        Arrays.sort(sections,new ItemComparator(this));

        int offset = 0;
        for (TitledItem section : sections) {
            // Each earlier header pushes later rows down by one, so index is sortKey plus the
            // number of headers already placed. For example, sortKeys 0 and 3, in that order,
            // become indices 0 and 4. This works only when sections arrive in ascending sortKey
            // order.
            section.index = (section.sortKey + offset++);
            headers.append(section.index, section);
        }

        notifyDataSetChanged();
    }

    public int toWrappedPosition(int position) {
        if (isHeaderPosition(position)) {
            return RecyclerView.NO_POSITION;
        }
        int offset = 0;
        // Relies on SparseArray iterating keys in ascending order. With headers at 0 and 4,
        // position 5 passes both and maps to 3, while position 2 passes one and maps to 1.
        for (int iterate = 0; iterate < headers.size(); ++iterate) {
            if (headers.valueAt(iterate).index <= position) {
                --offset;
            } else {
                break;
            }
        }
        return position + offset;
    }

    public boolean isHeaderPosition(int position) {
        return headers.get(position) != null;
    }

    @Override
    public long getItemId(int position) {
        // Header ids count down from Integer.MAX_VALUE by the header's ordinal, so each header
        // gets its own id.
        return isHeaderPosition(position) ? Integer.MAX_VALUE - headers.indexOfKey(position) : wrappedAdapter.getItemId(toWrappedPosition(position));
    }

    @Override
    public int getItemCount() {
        return showHeader ? wrappedAdapter.getItemCount() + headers.size() : 0;
    }
}
