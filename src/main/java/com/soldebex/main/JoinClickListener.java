/*
 * Click handler that reports its group's Facebook URL and name to the adapter's
 * GroupSelectListener when one is set. The adapter attaches it to the whole group card.
 */
package com.soldebex.main;

import android.view.View;

class JoinClickListener implements View.OnClickListener {
    private final GroupsAdapter adapter;
    private final FbGroup group;

    JoinClickListener(GroupsAdapter adapter, FbGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) adapter.clickListener.onGroupSelected(
                group.fbUrl, group.name
        );
    }
}
