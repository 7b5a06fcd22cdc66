/*
 * Bridges the order cards to the fragment's host activity, which it casts to OrderActionListener
 * for state changes, item actions and paging. It dials the buyer's phone and runs the app-rating
 * card. Once that card is done, a preference is saved and the card is removed from the pending
 * list.
 */
package com.soldebex.seller.order;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.soldebex.main.OrderState;
import com.soldebex.model.Order;
import com.soldebex.model.OrderProduct;
import com.soldebex.utils.SessionData;

/**
 * The rating card: 5 stars opens the store, fewer the feedback dialog.
 */
class OrderCardCallback implements OrderAdapterListener {
    final OrdersTabFragment fragment;

    OrderCardCallback(OrdersTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChangeClick(View v, OrderState fromState, OrderState toState, SessionData order) {
        ((OrderActionListener) fragment.activity).onStatusAction(fromState, toState, order);
    }

    @Override
    public void onItemActionClick(View v, Order orderInfo, OrderProduct orderItem) {
        ((OrderActionListener) fragment.activity).onItemAction(v, orderInfo, orderItem);
    }

    @Override
    public void onOrderIdClick(View v, String buyerPhone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        fragment.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + buyerPhone)));
    }

    @Override
    public void onRatingChanged(int rating) {
        // Only a full 5 does anything; ratings from 1 to 4 leave the card in place.
        if (rating == 5) {
            removeAssessmentCard();
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.soldebex")));
        }
    }

    @Override
    public void onFeedbackClick(boolean positive) {
        // The card goes in both cases; only positive also opens the feedback dialog.
        removeAssessmentCard();
        if (positive) {
            fragment.showFeedbackDialog();
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for more only while the list has not reached its end and loadedCount is below
        // pageNumber. With pageNumber 3 and loadedCount 3, nothing is requested.
        if (!fragment.reachedEnd && fragment.loadedCount < fragment.pageNumber) {
            ((OrderActionListener) fragment.activity).onStateChanged(fragment.orderState, fragment.getLastOrderId());
        }
    }

    private void removeAssessmentCard() {
        // apply() writes the preference in the background and does not report failures.
        fragment.preferences.edit().putBoolean("APP_ASSESSMENT_DONE", true).apply();
        int index = fragment.removeAssessmentCard(fragment.pendingItems);
        // -1 means the card was not in pendingItems, so there is no row to remove.
        if (index != -1) {
            fragment.pendingAdapter.notifyItemRemoved(index);
        }
    }
}
