/*
 * Forwards rating bar changes to the host. For any rating under 5, it swaps the rate-us layout for
 * the feedback layout.
 */
package com.soldebex.seller.order;

import android.widget.RatingBar;

import com.soldebex.fragment.AppAssessDialogFragment;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final OrderListAdapter adapter;
    final OrderViewHolder2 viewHolder;

    RatingChangeListener(OrderListAdapter adapter, OrderViewHolder2 viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The float is truncated, so 3.5 stars is reported as 3. Changes not made by the user are
        // forwarded too.
        adapter.listener.onRatingChanged((int) rating);
        if (rating != 5.0F) {
            AppAssessDialogFragment.fadeOut(viewHolder.rateUsLayout, viewHolder.feedbackLayout);
        }
    }
}
