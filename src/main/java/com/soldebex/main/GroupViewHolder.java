/*
 * Row holder for GroupsAdapter that caches the views of a group row. Views are looked up only for
 * TYPE_GROUP, so header rows keep every view field null. Binding code must therefore check the
 * item type before using these fields, as onBindViewHolder does.
 */
package com.soldebex.main;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soldebex.R;
import com.soldebex.utils.PredicateLayout;

public class GroupViewHolder extends RecyclerView.ViewHolder {
    final GroupsAdapter adapter;
    CardView rootView;
    TextView nameView;
    TextView membersCountView;
    PredicateLayout tagsWrapper;
    FrameLayout joinButton;
    FrameLayout groupWrapper;

    public GroupViewHolder(GroupsAdapter adapter, View itemView, int viewType) {
        super(itemView);
        this.adapter = adapter;
        if (viewType == GroupsAdapter.TYPE_GROUP) {
            tagsWrapper = (PredicateLayout) itemView.findViewById(R.id.tags_wrapper);
            nameView = (TextView) itemView.findViewById(R.id.name);
            membersCountView = (TextView) itemView.findViewById(R.id.members_count);
            joinButton = (FrameLayout) itemView.findViewById(R.id.join_group);
            rootView = (CardView) itemView.findViewById(R.id.root_view);
            groupWrapper = (FrameLayout) itemView.findViewById(R.id.group_wrapper);
        }
    }


}
