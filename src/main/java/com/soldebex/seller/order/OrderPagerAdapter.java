package com.soldebex.seller.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.soldebex.R;
import com.soldebex.main.OrderState;
import com.soldebex.model.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager for the four order tabs. Positions 0 to 3 map to pending, shipped, delivered and
 * cancelled. The titles, OrderState.values() order and the callback switch must stay in the same
 * order.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {
	
	final OrderListActivity activity;
	
	private List<String> tabTitles = new ArrayList<String>();

	public OrderPagerAdapter(OrderListActivity activity, FragmentManager fm) {
		super(fm);
		
		this.activity = activity;
		
		tabTitles.add(activity.getResources().getString(R.string.orders_tab_pending));
		tabTitles.add(activity.getResources().getString(R.string.orders_tab_shipped));
		tabTitles.add(activity.getResources().getString(R.string.orders_tab_delivered));
		tabTitles.add(activity.getResources().getString(R.string.orders_tab_cancelled));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return  tabTitles.get(position);
	}

	@Override
	public int getCount() {
		return tabTitles.size();
	}

	@Override
	public Fragment getItem(int position) {
		// The position indexes OrderState.values(), so the enum must list the states in tab order.
		return OrdersTabFragment.newInstance(position, OrderState.values()[position]);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The FragmentManager may return a restored fragment here without calling getItem. The
		// activity callbacks are set here so they point at the live fragments.
		Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
		
		switch(position) {
		case 0: activity.pendingCallback = (OrdersTabFragment) createdFragment; break;
		case 1: activity.shippedCallback = (OrdersTabFragment) createdFragment; break;
		case 2: activity.deliveredCallback = (OrdersTabFragment) createdFragment; break;
		case 3: activity.cancelledCallback = (OrdersTabFragment) createdFragment; break;
		}
		
		return createdFragment;
	}
	
	/**
	 * Delivers the fetched orders to the requesting callback of the appropriate tab 
	 * specified by the order state.
	 * @param orders The list of orders fetched from the fetch orders request.
	 * @param state The order state of the orders requested.
	 * @param count The value of the total number of orders returned in the response.
	 */
	public void deliverOrders(List<Order> orders, OrderState state, int count) {
		
		// A null callback means that tab's fragment has not been instantiated yet. Its orders are
		// then dropped.
		switch(state) {
		case OrderState_Pending: if(activity.pendingCallback != null) activity.pendingCallback.onOrdersFetched(orders, count); break;
		case OrderState_Shipped: if(activity.shippedCallback != null) activity.shippedCallback.onOrdersFetched(orders, count); break;
		case OrderState_Delivered: if(activity.deliveredCallback != null) activity.deliveredCallback.onOrdersFetched(orders, count); break;
		case OrderState_Cancelled: if(activity.cancelledCallback != null) activity.cancelledCallback.onOrdersFetched(orders, count); break;
		}
	}
	
	/*
	 * Clears the orders data held in each of the callbacks.
	 */
	final void refreshAll() {
		// Tabs whose fragment was never created are skipped.
		if(activity.pendingCallback != null) { activity.pendingCallback.clearOrders(); }
		if(activity.shippedCallback != null) { activity.shippedCallback.clearOrders(); }
		if(activity.deliveredCallback != null) { activity.deliveredCallback.clearOrders(); }
		if(activity.cancelledCallback != null) { activity.cancelledCallback.clearOrders(); }
	}
}
