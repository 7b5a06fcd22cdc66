/*
 * Shows one tab of the seller's order list, picking one of four row lists and its adapter from the
 * position argument. The tab asks the hosting OrderListActivity for page 0, and each page it gets
 * back arrives in onOrdersFetched. There every order is split into flat row lists: one ORDER
 * header row followed by an ORDER_ITEM row for each of its products in that list's state. An order
 * whose products are in several states appears in several lists. Only the adapter built in
 * onCreateView is non-null, so only that tab's list is redrawn. moveOrder and removeOrder rebuild
 * a group when an item changes state, and pageNumber, loadedCount and reachedEnd carry paging
 * progress between fetches.
 */
package com.soldebex.seller.order;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.soldebex.R;
import com.soldebex.app.BaseApplication;
import com.soldebex.main.OrderState;
import com.soldebex.model.Order;
import com.soldebex.utils.SessionData;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.core.AppLogger;

@SuppressWarnings("unchecked")
public  class OrdersTabFragment extends Fragment {

    /**
     * Bundle keys under which newInstance stores the arguments that onCreate and onCreateView read
     * back.
     */
    private static final String ARG_ORDER_STATE = "ARG_ORDER_STATE";
    private static final String ARG_POSITION = "POSITION";

    LinearLayout emptyState;
    RecyclerView recyclerView;

    TextView emptyStateText;
    private LinearLayoutManager layoutManager;


    final String logTag = "SELLER_APP:" + this.getClass().getName();

    OrderState orderState;
    private int position;
    Activity activity;
    BaseApplication application;
    MixpanelAPI tracker;
    SharedPreferences preferences;

    /**
     * Set to true by onOrdersFetched when a page comes back with no orders; clearOrders leaves it
     * as it is.
     */
    boolean reachedEnd;

    int selectedIndex = -1;

    /**
     * Each list holds ORDER header rows (type 0), ORDER_ITEM rows (type 1) and, in the pending
     * list only, at most one EXISTING_ASSESSMENT card (type 3). The adapters hold these same list
     * objects, so changing a list and then notifying its adapter is how rows are redrawn.
     */
    List<SessionData> pendingItems = new ArrayList();
    private List<SessionData> shippedItems = new ArrayList();
    private List<SessionData> deliveredItems = new ArrayList();
    private List<SessionData> cancelledItems = new ArrayList();

    OrderListAdapter pendingAdapter;
    private OrderListAdapter shippedAdapter;
    private OrderListAdapter deliveredAdapter;
    private OrderListAdapter cancelledAdapter;

    /**
     * pageNumber is the next page the server reported, and loadedCount is the running total of
     * orders received since the last clearOrders.
     */
    int pageNumber = 0;
    int loadedCount = 0;

    private OrderAdapterListener actionListener = new OrderCardCallback(this);

    public static OrdersTabFragment newInstance(int position, OrderState orderState) {
        OrdersTabFragment fragment = new OrdersTabFragment();
        Bundle bun = new Bundle();
        bun.putInt(ARG_POSITION, position);
        bun.putSerializable(ARG_ORDER_STATE, orderState);
        fragment.setArguments(bun);
        return fragment;
    }

    /**
     * Empties every list and resets paging, then asks the activity for page 0 again. The adapters
     * are not notified here, so rows already drawn stay on screen until onOrdersFetched refreshes
     * them.
     */
    void clearOrders() {
        pendingItems.clear();
        shippedItems.clear();
        deliveredItems.clear();
        cancelledItems.clear();
        loadedCount = 0;
        pageNumber=0;
        ((OrderListActivity)activity).fetchOrders(0,orderState);
    }

    /**
     * Needs orderState, which onCreateView sets from the arguments.
     */
    final int getLastOrderId() {
        List<SessionData> itemsList = null;
        switch (orderState) {
            case OrderState_Pending:
                itemsList = pendingItems;
                break;
            case OrderState_Shipped:
                itemsList = shippedItems;
                break;
            case OrderState_Delivered:
                itemsList = deliveredItems;
                break;
            case OrderState_Cancelled:
                itemsList = cancelledItems;
                break;
        }
        // Walks back from the last row past rows with no order, such as the assessment card. For
        // [O#41, I, I, assessment] it stops at the item row of order "41" and returns 41. It
        // returns 0 when the list is empty, when no row has an order, or when the id is not a
        // whole number.
        int last = itemsList.size() - 1;
        while (last >= 0 && itemsList.get(last).order == null)
            last--;
        if(last >= 0){
            String orderId = itemsList.get(last).order.orderId;
            try {
                return Integer.parseInt(orderId);
            }
            catch (NumberFormatException e){
                AppLogger.log(e, e.getMessage());
            }
        }
        return 0;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the position is read here; orderState is read later, in onCreateView.
        Bundle args = getArguments();
        position = args.getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.seller_products_tab_fragment, container, false);

        recyclerView = (RecyclerView) rootView
                .findViewById(R.id.cardList);

        emptyStateText = (TextView) rootView.findViewById(R.id.empty_state_text);
        emptyState = (LinearLayout) rootView.findViewById(R.id.empty_state);

        ImageView emptyStateGraphic = ((ImageView)rootView.findViewById(R.id.empty_state_graphic));
        emptyStateGraphic.setImageResource(R.drawable.empty_state_orders);

        LinearLayout upper = (LinearLayout) rootView.findViewById(R.id.empty_state_upper_container);

        // Set up the RecyclerView
        recyclerView.setHasFixedSize(true);
        // The list runs vertically; the scroll listener attached next receives this fragment and
        // the context.
        layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        addScrollListener(recyclerView, rootView.getContext());

        orderState = (OrderState) getArguments().getSerializable(ARG_ORDER_STATE);
        // Tabs 0 to 3 map to pending, shipped, delivered and cancelled, and each builds only its
        // own adapter. The empty-state text puts that tab's name into one shared format string.
        switch (position) {
            case 0:
                setupPendingList(rootView);
                emptyStateText.setText(getString(R.string.empty_state_orders, getString(R.string.orders_tab_pending)));
                break;
            case 1:
                setupShippedList(rootView);
                emptyStateText.setText(getString(R.string.empty_state_orders, getString(R.string.orders_tab_shipped)));
                break;
            case 2:
                setupDeliveredList(rootView);
                emptyStateText.setText(getString(R.string.empty_state_orders, getString(R.string.orders_tab_delivered)));
                break;
            case 3:
                setupCancelledList(rootView);
                emptyStateText.setText(getString(R.string.empty_state_orders, getString(R.string.orders_tab_cancelled)));
                break;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) upper.getLayoutParams();
        // The first tab gives the upper empty-state container weight 3, and every other tab gives
        // it weight 5.
        if (position == 0)
            layoutParams.weight = 3;
        else
            layoutParams.weight = 5;

        upper.setLayoutParams(layoutParams);

        ((OrderListActivity)activity).fetchOrders(0,orderState);

        return rootView;
    }

    /**
     * Each setup method binds the list for its tab to a new adapter, shares the one action
     * listener, and registers a touch interceptor tied to that adapter.
     */
    private void setupPendingList(View rootView) {
        pendingAdapter = new OrderListAdapter(rootView.getContext(), pendingItems, OrderState.OrderState_Pending);
        pendingAdapter.setActionListener(actionListener);
        addTouchListener(recyclerView, pendingAdapter);
        recyclerView.setAdapter(pendingAdapter);
    }

    private void setupShippedList(View rootView) {
        shippedAdapter = new OrderListAdapter(rootView.getContext(), shippedItems, OrderState.OrderState_Shipped);
        shippedAdapter.setActionListener(actionListener);
        addTouchListener(recyclerView, shippedAdapter);
        recyclerView.setAdapter(shippedAdapter);
    }

    private void setupDeliveredList(View rootView) {
        deliveredAdapter = new OrderListAdapter(rootView.getContext(), deliveredItems, OrderState.OrderState_Delivered);
        deliveredAdapter.setActionListener(actionListener);
        addTouchListener(recyclerView, deliveredAdapter);
        recyclerView.setAdapter(deliveredAdapter);
    }

    private void setupCancelledList(View rootView) {
        cancelledAdapter = new OrderListAdapter(rootView.getContext(), cancelledItems, OrderState.OrderState_Cancelled);
        cancelledAdapter.setActionListener(actionListener);
        addTouchListener(recyclerView, cancelledAdapter);
        recyclerView.setAdapter(cancelledAdapter);
    }

    private void addScrollListener(RecyclerView recyclerView, final Context context) {
       recyclerView.addOnScrollListener(new ImageScrollListener(this,context));
    }

    private void addTouchListener(RecyclerView recyclerView, final OrderListAdapter adapter) {
        recyclerView.addOnItemTouchListener(new ListTouchInterceptor(this,adapter));
    }

    /**
     * Builds a multi-line text dialog whose submit button starts disabled. alwaysCallInputCallback
     * makes the input callback run on every edit, so that callback can turn the button back on,
     * and the onPositive callback handles the entered text.
     */
    void showFeedbackDialog() {
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("Send Feedback")
                .titleColorRes(R.color.meesho_gray_dark)
                .positiveText("submit")
                .onPositive(new InputConfirmCallback(this))
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                .input("", "", new InputValidationCallback(this))
                .alwaysCallInputCallback()
                .build();
        dialog.getInputEditText().setMinLines(2);
        dialog.getInputEditText().setLineSpacing(0.0f,1.10f);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.show();
    }

    /**
     * Removes only the first assessment card and returns the index it held, or -1 if there is
     * none, so a caller can pass that index to notifyItemRemoved.
     */
    int removeAssessmentCard(List<SessionData> list) {
        int assessmentListIndex = -1;
        int index = 0;
        Iterator<SessionData> it = list.iterator();
        while (it.hasNext()) {
           SessionData card = it.next();
            if (card.type == 3/*EXISTING_ASSESSMENT*/) {
                assessmentListIndex = index;
                break;
            }
            index++;
        }
        if(assessmentListIndex != -1){
            list.remove(assessmentListIndex);
        }
        return assessmentListIndex;
    }

    public void onOrdersFetched(List<Order> fetchedOrders, int nextPage) {
        // An empty page marks the end of the data but still updates pageNumber and loadedCount
        // below.
        if(fetchedOrders.isEmpty()) {
            reachedEnd = true;
        }

        pageNumber = nextPage;
        loadedCount += fetchedOrders.size();
        for(int i=0; i < fetchedOrders.size(); i++){
            Order order = fetchedOrders.get(i);
            if (hasPendingItem(order)) {
                SessionData card = new SessionData();
                card.type = 0/*ORDER*/;
                card.order = order;
                pendingItems.add(card);
                // itemIndex is the product's one-based position in order.products, not its
                // position among the rows. If an order's products are [pending, shipped, pending],
                // the pending rows get indexes 1 and 3.
                for (int j = 0; j < order.products.size(); j++) {
                    if(order.products.get(j).state == OrderState.OrderState_Pending){
                        SessionData item = new SessionData();
                        item.type = 1/*ORDER_ITEM*/;
                        item.order = order;
                        item.itemIndex = j + 1;
                        item.orderItem = order.products.get(j);
                        pendingItems.add(item);
                    }
                }
            }
        }

        // preferences is set in onAttach, so the card is only considered while attached. It is
        // added once, only when it is not already done or shown and only when there is at least
        // one order header.
        if (getActivity() != null) {
            boolean stateAssessmentDone = preferences.getBoolean("APP_ASSESSMENT_DONE", false);
            if (!stateAssessmentDone && !hasAssessmentCard()) {
                SessionData card = new SessionData();
                card.type = 3/*EXISTING_ASSESSMENT*/;
                if(countItemsOfType(pendingItems, 0/*ORDER*/) >= 1)
                    pendingItems.add(indexOfSecondGroup(pendingItems), card);
            }
        }

        // Pending rows are built and drawn before the other three lists, so the assessment card is
        // already in place when this adapter redraws.
        if(pendingAdapter != null) {
            pendingAdapter.notifyDataSetChanged();
            updateEmptyState(pendingItems);
        }

        for(int i=0; i < fetchedOrders.size(); i++){
            Order order = fetchedOrders.get(i);
            if (hasShippedItem(order)) {
                SessionData card = new SessionData();
                card.type = 0/*ORDER*/;
                card.order = order;
                shippedItems.add(card);
                for (int j = 0; j < order.products.size(); j++) {
                    if(order.products.get(j).state == OrderState.OrderState_Shipped){
                        SessionData item = new SessionData();
                        item.type = 1/*ORDER_ITEM*/;
                        item.order = order;
                        item.itemIndex = j + 1;
                        item.orderItem = order.products.get(j);
                        shippedItems.add(item);
                    }
                }
            }
        }

        if(shippedAdapter != null) {
            shippedAdapter.notifyDataSetChanged();
            updateEmptyState(shippedItems);
        }

        for(int i=0; i < fetchedOrders.size(); i++){
            Order order = fetchedOrders.get(i);
            if (hasDeliveredItem(order)) {
                SessionData card = new SessionData();
                card.type = 0/*ORDER*/;
                card.order = order;
                deliveredItems.add(card);
                for (int j = 0; j < order.products.size(); j++) {
                    if(order.products.get(j).state == OrderState.OrderState_Delivered){
                        SessionData item = new SessionData();
                        item.type = 1/*ORDER_ITEM*/;
                        item.order = order;
                        item.itemIndex = j + 1;
                        item.orderItem = order.products.get(j);
                        deliveredItems.add(item);
                    }
                }
            }
        }

        if(deliveredAdapter != null) {
            deliveredAdapter.notifyDataSetChanged();
            updateEmptyState(deliveredItems);
        }

        for(int i=0; i < fetchedOrders.size(); i++){
            Order order = fetchedOrders.get(i);
            if (hasCancelledItem(order)) {
                SessionData card = new SessionData();
                card.type = 0/*ORDER*/;
                card.order = order;
                cancelledItems.add(card);
                for (int j = 0; j < order.products.size(); j++) {
                    if(order.products.get(j).state == OrderState.OrderState_Cancelled){
                        SessionData item = new SessionData();
                        item.type = 1/*ORDER_ITEM*/;
                        item.order = order;
                        item.itemIndex = j + 1;
                        item.orderItem = order.products.get(j);
                        cancelledItems.add(item);
                    }
                }
            }
        }

        if(cancelledAdapter != null) {
            cancelledAdapter.notifyDataSetChanged();
            updateEmptyState(cancelledItems);
        }
    }

    /**
     * Looks only in the pending list, because the assessment card is only ever placed there.
     */
    private boolean hasAssessmentCard() {
        boolean contains = false;
        Iterator<SessionData> it = pendingItems.iterator();
        while (it.hasNext()) {
            SessionData card = it.next();
            if (card.type == 3/*EXISTING_ASSESSMENT*/) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Returns the index of the second ORDER header, or the list size when there is only one. For
     * [O, I, I, O, I] it returns 3, so the card goes between the first and second groups. For [O,
     * I] it returns 2, which appends the card at the end.
     */
    private int indexOfSecondGroup(List<SessionData> list) {
        int index = 0;
        int count = 0;
        Iterator<SessionData> it = list.iterator();
        while (it.hasNext()) {
            SessionData card = it.next();
            if (card.type == 0/*ORDER*/) {
                if (count == 1)
                    return index;
                count++;
            }
            index++;
        }
        return index;
    }

    private int countItemsOfType(List<SessionData> list, int type) {
        int count = 0;
        Iterator<SessionData> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().type == type)
                count++;
        }
        return count;
    }

    /**
     * oldOrderState is unused here. The rebuilt group goes to the top of the list for
     * newOrderState, and that state's adapter is notified.
     */
    public void moveOrder(OrderState oldOrderState, OrderState newOrderState, SessionData orderGroup) {

        switch (newOrderState) {
            case OrderState_Pending:
                insertMovedOrder(pendingItems, newOrderState, orderGroup);
                pendingAdapter.notifyDataSetChanged();
                updateEmptyState(pendingItems);
                break;
            case OrderState_Shipped:
                insertMovedOrder(shippedItems, newOrderState, orderGroup);
                shippedAdapter.notifyDataSetChanged();
                updateEmptyState(shippedItems);
                break;
            case OrderState_Delivered:
                insertMovedOrder(deliveredItems, newOrderState, orderGroup);
                deliveredAdapter.notifyDataSetChanged();
                updateEmptyState(deliveredItems);
                break;
            case OrderState_Cancelled:
                insertMovedOrder(cancelledItems, newOrderState, orderGroup);
                cancelledAdapter.notifyDataSetChanged();
                updateEmptyState(cancelledItems);
                break;
            default:
                Log.e(logTag, "Unknown newOrderState");
                break;
        }
    }

    /**
     * Takes the row out of the list for oldOrderState; newOrderState is used only in the log text.
     */
    public void removeOrder(OrderState oldOrderState, OrderState newOrderState, SessionData orderGroup) {

        switch (oldOrderState) {
            case OrderState_Pending:
                removeOrderGroup(pendingItems, orderGroup);
                pendingAdapter.notifyDataSetChanged();
                // If the assessment card is all that remains, it is removed as well, so that
                // updateEmptyState sees an empty list.
                if(pendingItems.size() == 1 && pendingItems.get(0).type == 3/*EXISTING_ASSESSMENT*/){
                    pendingAdapter.notifyItemRemoved(removeAssessmentCard(pendingItems));
                }
                updateEmptyState(pendingItems);
                break;
            case OrderState_Shipped:
                removeOrderGroup(shippedItems, orderGroup);
                shippedAdapter.notifyDataSetChanged();
                updateEmptyState(shippedItems);
                break;
            case OrderState_Delivered:
                removeOrderGroup(deliveredItems, orderGroup);
                deliveredAdapter.notifyDataSetChanged();
                updateEmptyState(deliveredItems);
                break;
            case OrderState_Cancelled:
                removeOrderGroup(cancelledItems, orderGroup);
                cancelledAdapter.notifyDataSetChanged();
                updateEmptyState(cancelledItems);
                break;
            default:
                Log.e(logTag, "Unknown newOrderState");
                break;
        }
    }

    /**
     * Changes the moved product's state in place, so the shared Order object reflects it in every
     * list. Rows are matched by orderId string, and rows with no order, such as the assessment
     * card, are skipped.
     */
    private void insertMovedOrder(List<SessionData> destinationList, OrderState newState, SessionData orderGroup) {
        orderGroup.orderItem.state = newState;
        List<SessionData> itemsToRemove = new ArrayList();
        for (int i = 0; i < destinationList.size(); i++) {
            if (destinationList.get(i).order != null && destinationList.get(i).order.orderId.equals(orderGroup.order.orderId))
                itemsToRemove.add(destinationList.get(i));
        }
        destinationList.removeAll(itemsToRemove);

        // Each insert goes to index 0, so the group is built from the bottom up: other products
        // already in the new state first, then the moved item, then the header. For products [A,
        // B, C] with B moved to shipped and C already shipped, the order of inserts gives [header,
        // B (itemIndex 1), C (itemIndex 4)]. Other items take i + 2 and the moved item takes 1.
        for (int i = 0; i < orderGroup.order.products.size(); i++) {
            //add other items which are in same state
            if (orderGroup.order.products.get(i) != orderGroup.orderItem && orderGroup.order.products.get(i).state == newState) {
                SessionData item = new SessionData();
                item.type = 1/*ORDER_ITEM*/;
                item.order = orderGroup.order;
                item.itemIndex = i + 2;
                item.orderItem = orderGroup.order.products.get(i);
                destinationList.add(0, item);
            }
        }
        SessionData item = new SessionData();
        item.type = 1/*ORDER_ITEM*/;
        item.order = orderGroup.order;
        item.itemIndex = 1;
        item.orderItem = orderGroup.orderItem;
        destinationList.add(0, item);

        SessionData card = new SessionData();
        card.type = 0/*ORDER*/;
        card.order = orderGroup.order;
        destinationList.add(0, card);
    }

    /**
     * Removes the given row by equals(), then counts the other rows that share the same Order
     * object by reference. If exactly one is left, only the header remains and it is removed too.
     * [O, I1, I2] minus I1 keeps the header; removing I2 afterwards leaves one match and drops it.
     */
    private void removeOrderGroup(List<SessionData> originList, SessionData orderGroup) {
        originList.remove(orderGroup);
        List<Integer> itemsToRemove = new ArrayList();
        for (int i = 0; i < originList.size(); i++) {
            if (originList.get(i).order == orderGroup.order)
                itemsToRemove.add(i);
        }
        if(itemsToRemove.size() == 1)
            originList.remove(itemsToRemove.get(0).intValue());
    }

    /**
     * An empty list shows the empty state and removes the RecyclerView from layout. Otherwise the
     * empty state is made invisible but keeps its space.
     */
    void updateEmptyState(List<SessionData> list) {
        if (list.isEmpty()){
            emptyState.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else {
            emptyState.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each has...Item check returns true as soon as any product is in that state, and false for an
     * order with no products.
     */
    private boolean hasPendingItem(Order order) {
        boolean contains = false;
        for(int i=0; i<order.products.size(); i++){
            if(order.products.get(i).state == OrderState.OrderState_Pending){
                contains = true;
                break;
            }
        }
        return contains;
    }

    private boolean hasShippedItem(Order order) {
        boolean contains = false;
        for(int i=0; i<order.products.size(); i++){
            if(order.products.get(i).state == OrderState.OrderState_Shipped){
                contains = true;
                break;
            }
        }
        return contains;
    }

    private boolean hasDeliveredItem(Order order) {
        boolean contains = false;
        for(int i=0; i<order.products.size(); i++){
            if(order.products.get(i).state == OrderState.OrderState_Delivered){
                contains = true;
                break;
            }
        }
        return contains;
    }

    private boolean hasCancelledItem(Order order) {
        boolean contains = false;
        for(int i=0; i<order.products.size(); i++){
            if(order.products.get(i).state == OrderState.OrderState_Cancelled){
                contains = true;
                break;
            }
        }
        return contains;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        application = (BaseApplication) activity.getApplication();
        tracker = application.getMixpanelApi();
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sends any queued analytics events before the fragment leaves its activity.
        tracker.flush();
    }
}
