/*
 * Holds the views of one page card and handles taps on both the card and its button. The last
 * adapter position opens page setup in the activity; any other position imports the page at that
 * position.
 */
package com.soldebex.onboarding;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldebex.R;

public class PageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView nameView;
    ImageView profileView;
    TextView categoryView;
    LinearLayout rootLayout;
    Button importButton;
    final PageListAdapter adapter;

    public PageViewHolder(PageListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.nameView = (TextView) itemView.findViewById(R.id.tv_page_name);
        this.profileView = (ImageView) itemView.findViewById(R.id.iv_profilepic);
        this.categoryView = (TextView) itemView.findViewById(R.id.tv_category);
        this.rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
        this.importButton = (Button) itemView.findViewById(R.id.btn_import);
        // One handler serves both views, so tapping anywhere on the card acts like pressing its
        // button.
        importButton.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Position is read at click time rather than stored at bind time; e.g. with 3 items,
        // position 2 opens setup and 0 or 1 imports that page.
        if (getAdapterPosition() == adapter.pages.size() - 1) {
            adapter.activity.openPageSetup();
        } else {
            adapter.activity.importPage(getAdapterPosition());
        }
    }

    /**
     * Called by the adapter when the card is detached from the window.
     */
    public void clearRootAnimation() {
        rootLayout.clearAnimation();
    }
}
