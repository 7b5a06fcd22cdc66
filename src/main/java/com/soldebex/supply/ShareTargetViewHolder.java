/*
 * View holder for a row offering Facebook wall, Facebook page and WhatsApp share targets; each
 * target view is looked up once when the holder is created.
 */
package com.soldebex.supply;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.soldebex.R;

class ShareTargetViewHolder extends RecyclerView.ViewHolder {
    View facebookWallView;
    View facebookPageView;
    View whatsappView;

    public ShareTargetViewHolder(View itemView) {
        super(itemView);
        facebookWallView = itemView.findViewById(R.id.share_multiple_fb_wall);
        facebookPageView = itemView.findViewById(R.id.share_multiple_fb_page);
        whatsappView = itemView.findViewById(R.id.share_multiple_wa);
    }
}
