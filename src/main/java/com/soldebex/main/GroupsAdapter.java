/*
 * RecyclerView adapter that shows one header row followed by one row per Facebook group. The
 * groups list is edited in place, with a null entry at index 0 standing for the header.
 * prepareItems must be called after the list changes so that the header and the parallel viewTypes
 * list match it again. Tapping a group card or its join button reports the group to the listener
 * set by setClickListener.
 */
package com.soldebex.main;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldebex.R;
import com.soldebex.utils.AppHelper;

import java.util.ArrayList;
import java.util.Collections;

public class GroupsAdapter extends RecyclerView.Adapter<GroupViewHolder> {

    public static int TYPE_HEADER = 0;
    public static int TYPE_GROUP = 1;

    Context context;
    ArrayList<FbGroup> groups;
    ArrayList<Integer> viewTypes;
    GroupSelectListener clickListener;

    public GroupsAdapter(Context context, ArrayList<FbGroup> groups) {
        this.context = context;
        this.groups = groups;
        prepareItems();
    }

    /**
     * A second call on an unchanged list adds no second header. For example, [A, B] becomes [null,
     * A, B] with viewTypes [HEADER, GROUP, GROUP], and calling again leaves both unchanged. An
     * empty list becomes just the header.
     */
    void prepareItems() {
        // a null entry at position 0 stands for the header
        if (groups.isEmpty() || groups.get(0) != null) {
            groups.add(0, null);
        }
        viewTypes = new ArrayList<>(Collections.nCopies(groups.size(), TYPE_GROUP));
        viewTypes.set(0, TYPE_HEADER);
        notifyDataSetChanged();
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_GROUP gets the header layout.
        return viewType == TYPE_GROUP
                ? new GroupViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fb_group, parent, false), viewType)
                : new GroupViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fb_group_header, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        // Header rows have nothing to bind.
        if (holder.getItemViewType() == TYPE_GROUP) {
            FbGroup group = groups.get(position);
            holder.nameView.setText(group.name);
            holder.membersCountView.setText(String.format("%s members", group.membersCount));
            // Holders are recycled, so tags left over from a previous group are removed before
            // this group's tags are added.
            holder.tagsWrapper.removeAllViews();
            for (String tag : group.tags) {
                final TextView tagView = new TextView(new ContextThemeWrapper(context, R.style.FbGroupTag));
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/DINNextLTPro-Bold.otf");
                tagView.setText(tag);
                tagView.setTypeface(font);
                int margin = AppHelper.dpToPx(4);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(margin, margin);
                holder.tagsWrapper.addView(tagView, params);
            }
            holder.joinButton.setOnClickListener(new GroupClickListener(this, group));
            holder.rootView.setOnClickListener(new JoinClickListener(this, group));
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This reads the list built by prepareItems, so that list must be rebuilt whenever groups
        // changes size.
        return viewTypes.get(position);
    }

    void setClickListener(GroupSelectListener listener) {
        clickListener = listener;
    }

}
