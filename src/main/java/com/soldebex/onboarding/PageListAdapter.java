/*
 * RecyclerView adapter that shows Facebook pages as square-picture cards sized from a given image
 * width, with the last list position always rendered as a set-up-a-page card. Card and picture
 * dimensions are applied when a holder is created; binding fills in name, category, picture and
 * button label; and each holder sends taps back to the activity by position. The list is held by
 * reference, so items added to it elsewhere appear after the adapter is notified.
 */
package com.soldebex.onboarding;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldebex.R;
import com.soldebex.fbutils.FbPageItem;
import com.soldebex.utils.AppHelper;

import java.util.List;

public class PageListAdapter extends RecyclerView.Adapter<PageViewHolder> {

    /**
     * Read by PageViewHolder to tell the last position apart at click time.
     */
    public List<FbPageItem> pages;
    ImportShopActivity activity;
    private int selectedPosition = -1;
    /**
     * Width in pixels of each card's picture; card size and margins derive from it.
     */
    private int imageSize;

    @Override
    public void onBindViewHolder(PageViewHolder holder, int position) {
        bindPage(holder, position);
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPageHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(final PageViewHolder holder) {
        detachHolder(holder);
    }

    /**
     * The list is stored as given, not copied.
     */
    public PageListAdapter(List<FbPageItem> pages, ImportShopActivity activity, int imageSize) {
        this.pages = pages;
        this.activity = activity;
        this.imageSize = imageSize;
    }

    public PageViewHolder createPageHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.facebook_page_import_item, parent, false);

        LinearLayout rootLayout = (LinearLayout) v.findViewById(R.id.ll_root);
        RecyclerView.LayoutParams rllp = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
        rllp.width = imageSize;
        // Card height is the picture plus 140 dp; e.g. imageSize 600 px gives 600 + dpToPx(140).
        rllp.height = imageSize + AppHelper.dpToPx(140);
        // Side margins are 12% of the picture size, truncated; 600 gives 72 px on each side.
        rllp.leftMargin = (int) (imageSize * 0.12f);
        rllp.rightMargin = (int) (imageSize * 0.12f);

        ImageView imageView = (ImageView) v.findViewById(R.id.iv_profilepic);
        LinearLayout.LayoutParams liip = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        liip.width = imageSize;
        liip.height = imageSize;

        // The params were changed in place; setting them back makes the views lay out with the new
        // sizes.
        rootLayout.setLayoutParams(rllp);
        imageView.setLayoutParams(liip);
        return new PageViewHolder(this, v);
    }

    public void bindPage(PageViewHolder holder, int position) {
        FbPageItem item = pages.get(position);
        // The last position shows the setup card whatever item it holds: category hidden,
        // placeholder image and setup labels.
        if (position == pages.size() - 1) {
            holder.categoryView.setVisibility(View.GONE);
            com.squareup.picasso.Picasso.with(holder.profileView.getContext())
                    .load(R.drawable.placeholder_store)
                    .fit()
                    .centerInside()
                    .into(holder.profileView);
            holder.nameView.setText(activity.getResources().getString(R.string.no_fb_page_setup));
            holder.importButton.setText(activity.getResources().getString(R.string.setup_now));
        } else {
            // A picture is loaded only when the item has a non-empty URL, fitted and centred
            // inside the view.
            if (!item.getProfilePictureUrl().equals("")) {
                com.squareup.picasso.Picasso.with(holder.profileView.getContext())
                        .load(item.getProfilePictureUrl())
                        .fit()
                        .centerInside()
                        .into(holder.profileView);
            }

            holder.categoryView.setVisibility(View.VISIBLE); // a holder bound as the last card before hid it
            holder.categoryView.setText(item.getPageCategory());
            holder.nameView.setText(item.getPageName());
            // Regular pages get the select label, replacing the setup label a reused holder may
            // carry.
            holder.importButton.setText(activity.getResources().getString(R.string.select_shop));
        }
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    /**
     * Clears any animation still running on the card root when it leaves the window, so a reused
     * holder starts without it.
     */
    public void detachHolder(PageViewHolder holder) {
        // Calls the base implementation directly, since onViewDetachedFromWindow delegates here.
        super.onViewDetachedFromWindow(holder);
        holder.clearRootAnimation();
    }
}
