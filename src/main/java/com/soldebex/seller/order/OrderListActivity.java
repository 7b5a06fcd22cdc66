/*
 * Lists the seller's orders in four view-pager tabs (pending, shipped, delivered, cancelled),
 * loads them from the server in pages, and posts order status changes. Each server call is a
 * Volley JSON POST whose response and error listener objects receive this activity. A counted
 * loading dialog is shared by every request. After a status change, dispatchStatusChange moves the
 * order from the fragment of its old tab to the fragment of its new one, shows a snackbar and can
 * show an SMS text for the customer. Tab opens and status clicks are recorded with Mixpanel.
 */
package com.soldebex.seller.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.astuetz.PagerSlidingTabStrip;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.main.LauncherActivity;
import com.soldebex.main.OrderState;
import com.soldebex.model.Order;
import com.soldebex.model.OrderProduct;
import com.soldebex.utils.SessionData;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Activity showing the seller's orders.
 * The class has a view pager, that consists of four fragments each
 * displaying the orders with one of the following statuses:
 *	1. PENDING
 *	2. SHIPPED
 *	3. DELIVERED
 *	4. CANCELLED
 */
public class OrderListActivity extends AppCompatActivity implements
		OrderActionListener, TrackingIdListener {

	/**
	 * Tag for the Log.e calls in the cancelled-state and unknown-state branches of
	 * dispatchStatusChange.
	 */
	private static final String	logTag = OrderListActivity.class.getSimpleName();

	Context context;
	BaseApplication app;
	com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel;
	SharedPreferences prefs;
	/**
	 * Holds -1 when the preference is missing or empty (see parseId), and that value is then sent
	 * as seller_id.
	 */
	private int sellerId;
	private int storeId;
	private String userId;
	private String storeName;

	/**
	 * Loading spinner
	 */
	private int loadingCount;
	/**
	 * Shared by every request: showLoading raises loadingCount, hideLoading lowers it, and the
	 * dialog closes only at zero.
	 */
	ProgressDialog loadingDialog;

	ViewPager pager;
	OrderPagerAdapter pagerAdapter;
	/**
	 * Page index 0, the pending tab, chosen in setupPager before the tab listeners are attached.
	 */
	int initialPage = 0;
	/**
	 * Set in fetchOrders; while it is true, onStateChanged drops page requests rather than
	 * queueing them.
	 */
	boolean requestInFlight = false;

	/**
	 * Read once in onCreate, defaulting to true; when false, showSmsDialog shows nothing.
	 */
	boolean showShipmentSms;

	/**
	 * Fragment references
	 */
	OrdersTabFragment pendingCallback;
	/**
	 * Each tab fragment reference may be null, and every use in this class checks it first.
	 */
	OrdersTabFragment shippedCallback;
	OrdersTabFragment deliveredCallback;
	OrdersTabFragment cancelledCallback;

	/**
	 * Set to true in onDestroy, before the loading dialog is hidden.
	 */
	boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seller_order_list);
		context = this;
		app = (com.soldebex.app.BaseApplication) getApplication();
		mixpanel = app.getMixpanelApi();
		prefs = PreferenceManager.getDefaultSharedPreferences(this); // Shared preferences storage
		// parseId maps a missing or empty preference to -1; a stored value that is not a number
		// makes Integer.parseInt throw and onCreate fail.
		sellerId = parseId(prefs.getString("SELLER_ID", "")); // Seller I.D.
		storeId = parseId(prefs.getString("SELLER_STORE_ID", "")); // Store I.D.
		userId = prefs.getString("USER_ID", ""); // User ID
		storeName = prefs.getString("STORE_NAME", ""); // Registered store name
		showShipmentSms = prefs.getBoolean("SHOW_SHIPMENT_UPDATE_SMS_GRAPHIC", true); // Show shipment SMS graphic
		// The pager is set up before the toolbar, so the tabs and fragments exist even if the
		// toolbar lookup fails.
		setupPager();
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("Orders");
		setSupportActionBar(toolbar);

		// Enable the home button for going back
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The up arrow is shown, and its click reaches onOptionsItemSelected as android.R.id.home,
		// which routes it to onBackPressed.
		getSupportActionBar().setHomeButtonEnabled(false);
	}

	/**
	 * Helper method to parse an I.D. string
	 *
	 * @param idString The I.D. string
	 *
	 * @return The parsed I.D. integer
	 */
	private int parseId(String idString) {
		// TextUtils.isEmpty treats both null and "" as empty, so each gives -1; "42" gives 42.
		return TextUtils.isEmpty(idString) ? -1 : Integer.parseInt(idString);
	}

	/**
	 * Shows a dismissable graphic with customer phone number
	 * and sms text for sending shipment update/delivery message.
	 */
	private void showSmsDialog(OrderState newOrderState, String customerName, String productName,
	                           String orderNumber, String phoneNumber) {
		String shipmentSmsText = "", deliverySmsText = "";
		if (showShipmentSms) {
			if (newOrderState == OrderState.OrderState_Shipped) {
				// Arguments are positional: customer, product, order number and phone. The
				// delivery text adds the store name as the fourth argument, which moves the phone
				// number to fifth.
				shipmentSmsText = String.format(
						"Update: Hi %1$s, %2$s from your order No. %3$s has been shipped. For any queries, call/Whatsapp at %4$s",
						customerName,
						productName,
						orderNumber,
						phoneNumber
				);
			} else if (newOrderState == OrderState.OrderState_Delivered) {
				deliverySmsText = String.format(
						"Hi %1$s, %2$s from your order No. %3$s has been successfully delivered. Happy Shopping at %4$s. For any queries, call/Whatsapp at %5$s",
						customerName,
						productName,
						orderNumber,
						storeName,
						phoneNumber
				);
			} else {
				// Pending and cancelled transitions get no SMS text, so no dialog is built.
				return;
			}
			String smsText = shipmentSmsText.length() > 0 ? shipmentSmsText : deliverySmsText;
			// The false argument keeps the custom layout out of a scroll view.
			MaterialDialog dialog = new MaterialDialog.Builder(this)
					.customView(R.layout.sms_sent_graphic, false)
					.show();
			View view = dialog.getCustomView();
			TextView smsTextView = (TextView) view.findViewById(R.id.sms_text);
			smsTextView.setText(smsText);
			CheckBox hintCheckbox = (CheckBox) view.findViewById(R.id.checkbox);
			hintCheckbox.setOnCheckedChangeListener(new SmsHintCheckListener(this));
			View dismiss = view.findViewById(R.id.dismiss);
			// The dismiss listener is given this dialog so that it can close the instance that was
			// just shown.
			dismiss.setOnClickListener(new DismissClickListener(this, dialog));
		}
	}

	/**
	 * Sets up the view pager with tabs and the adapter.
	 */
	private void setupPager() {
		pagerAdapter = new OrderPagerAdapter(this, getSupportFragmentManager());
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabs.setViewPager(pager);
		tabs.setTypeface(
				TypefaceUtils.load(getAssets(), "fonts/DINNextLTPro-Bold.otf"), Typeface.NORMAL);

		// 4dp gap between pages
		int pagerSpace = (int) TypedValue.applyDimension(
						   TypedValue.COMPLEX_UNIT_DIP,
						   4,
				   getResources().getDisplayMetrics()
		   );
		pager.setPageMargin(pagerSpace);
		pager.setCurrentItem(initialPage);
		// With four pages, a limit of 3 keeps every tab's fragment attached whichever page is
		// current, so the fragment references can still receive moves and removals.
		pager.setOffscreenPageLimit(3);
		tabs.setOnTabReselectedListener(new TabReselectListener(this));
		tabs.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * Loads the orders of the given state after the last seen one,
	 * unless an orders request is already running.
	 *
	 * @param orderState Order state of the tab
	 * @param lastSeen Last seen order
	 */
	@Override
	public void onStateChanged(OrderState orderState, int lastSeen) {
		// Only one page request runs at a time; a call made while one is pending is ignored.
		if (!requestInFlight) {
			fetchOrders(lastSeen, orderState);
		}
	}

	/**
	 * Handles click on order cards.
	 * Opens the single order view, centered on the clicked
	 * product if there is one.
	 */
	@Override
	public void onItemAction(View clickedView, Order order, OrderProduct orderProduct) {
		Intent singleOrderIntent = new Intent(clickedView.getContext(), SingleOrderActivity.class);
		singleOrderIntent.putExtra("INTENT_EXTRA_ORDER_ITEM", order);
		if (orderProduct != null) {
			// The extra is added only for a clicked product; without it, the detail screen gets
			// the order alone.
			singleOrderIntent.putExtra("INTENT_EXTRA_INDEX_CENTER_PRODUCT",
					order.products.indexOf(orderProduct));
		}
		// indexOf returns -1 when the product is not found in order.products, for example when no
		// product was clicked.
		Timber.d("Product index %d", order.products.indexOf(orderProduct));
		// Request code 1 is the case that onActivityResult checks to decide whether to refresh all
		// tabs.
		startActivityForResult(singleOrderIntent, 1);
	}

	@Override
	public void onStatusAction(OrderState currOrderState, OrderState newOrderState,
	                           SessionData sessionData) {
		Timber.d("currOrderState %s, newOrderState %s", currOrderState, newOrderState);
		// Shipping first collects tracking details through TrackingIdDialog; every other target
		// state is posted straight away.
		if (newOrderState == OrderState.OrderState_Shipped) {
			TrackingIdDialog.showForOrderListItem(this, currOrderState, newOrderState, sessionData);
		} else {
			changeOrderStatus(currOrderState, newOrderState, sessionData);
		}
	}

	/**
	 * Changes the order's status to new status
	 * and updates it on the server
	 * @param currOrderState Current order state
	 * @param newOrderState New order state
	 * @param sessionData Order information
	 */
	public void changeOrderStatus(OrderState currOrderState, OrderState newOrderState, SessionData sessionData) {
		// Each call adds one to loadingCount, so overlapping requests keep the dialog on screen.
		showLoading();
		JSONObject postObject = new JSONObject();
		try {
			postObject.put("seller_id", sellerId);
			postObject.put("store_id", storeId);
			postObject.put("order_id", sessionData.order.orderId);
			// Tracking ID and courier name are left out of the body when null, rather than being
			// sent as empty values.
			if (sessionData.orderItem.trackingId != null) {
				postObject.put("tracking_id", sessionData.orderItem.trackingId);
			}
			if (sessionData.orderItem.courierName != null) {
				postObject.put("courier_name", sessionData.orderItem.courierName);
			}
			postObject.put("product_id", sessionData.orderItem.productId);
			// The state is turned into a server code by AppHelper.orderStateCode, not by
			// toStatusCode.
			postObject.put("status_id", com.soldebex.utils.AppHelper.orderStateCode(newOrderState));
			postObject.put("access_token", "YOUR_ACCESS_TOKEN");
			postObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
			// Logged without the access token
			JSONObject loggedObject = new JSONObject(postObject.toString());
			loggedObject.remove("access_token");
			Timber.d("updateAndHandleStatusChange POST: %s", loggedObject.toString(4));
			JsonObjectRequest jsonRequest = new JsonObjectRequest(
					Request.Method.POST,
					ApiConfig.apiBaseUrl + "seller/order/change_status",
					postObject,
					new TrackingResponseListener(this, sessionData, currOrderState, newOrderState),
					new TrackingErrorListener(this)
			);

			// 30 s timeout with zero retries, so the status POST is never sent twice; the backoff
			// multiplier has no effect when there are no retries.
			RetryPolicy policy = new DefaultRetryPolicy(
					30000,
					0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
			);
			jsonRequest.setRetryPolicy(policy);
			jsonRequest.setShouldCache(false);
			BaseApplication.getInstance().getRequestQueue().add(jsonRequest);

		} catch (JSONException e1) {
			Timber.e(e1, e1.getMessage());
			showConnectionError();
			e1.printStackTrace();
		}
	}

	@Override
	public void onOrderListItemTrackingEntered(OrderState currOrderState, OrderState newOrderState,
	                                           SessionData sessionData) {
		changeOrderStatus(currOrderState, newOrderState, sessionData);
	}

	/**
	 * This list handles only whole-order tracking entry, so the product-level callback does
	 * nothing here.
	 */
	@Override
	public void onOrderProductTrackingEntered(OrderState currOrderState, OrderState newOrderState,
	                                          OrderProduct orderProduct) {
	}

	/**
	 * Handles routing of the item status changes to the
	 * appropriate data holders.
	 * Moves the order from the tab of its current state
	 * to the tab of its new state.
	 */
	final void dispatchStatusChange(OrderState currOrderState, OrderState newOrderState,
	                                SessionData sessionData) {
		// The click is tracked before routing, so it is recorded even for transitions that routing
		// rejects.
		trackOrderClick(newOrderState);
		// Allowed moves: pending to shipped, delivered or cancelled; shipped to delivered,
		// cancelled or pending; delivered to shipped or cancelled; cancelled to pending. For
		// shipped to delivered, tab 2 is selected, the delivered fragment gets the order, and then
		// the shipped fragment removes it.
		switch (currOrderState) {
			case OrderState_Pending:
				switch (newOrderState) {
					case OrderState_Shipped:
						onMovedToShipped(currOrderState, newOrderState, sessionData);
						break;
					case OrderState_Delivered:
						onMovedToDelivered(currOrderState, newOrderState, sessionData);
						break;
					case OrderState_Cancelled:
						onMovedToCancelled(currOrderState, newOrderState, sessionData);
						break;
					default:
						Timber.e("Unknown newOrderState");
						break;
				}
				// The old tab drops the order even when the new state was rejected above and no
				// tab received it.
				if (pendingCallback != null)
					pendingCallback.removeOrder(currOrderState, newOrderState, sessionData);
				break;
			case OrderState_Shipped:
				switch (newOrderState) {
					case OrderState_Delivered:
						onMovedToDelivered(currOrderState, newOrderState, sessionData);
						break;
					case OrderState_Cancelled:
						onMovedToCancelled(currOrderState, newOrderState, sessionData);
						break;
					case OrderState_Pending:
						onMovedToPending(currOrderState, newOrderState, sessionData);
						break;
					default:
						Timber.e("Unknown newOrderState");
						break;
				}
				if (shippedCallback != null)
					shippedCallback.removeOrder(currOrderState, newOrderState, sessionData);
				break;
			case OrderState_Delivered:
				switch (newOrderState) {
					case OrderState_Shipped:
						onMovedToShipped(currOrderState, newOrderState, sessionData);
						break;
					case OrderState_Cancelled:
						onMovedToCancelled(currOrderState, newOrderState, sessionData);
						break;
					default:
						Timber.e("Unknown newOrderState");
						break;
				}
				if (deliveredCallback != null)
					deliveredCallback.removeOrder(currOrderState, newOrderState, sessionData);
				break;
			case OrderState_Cancelled:
				switch (newOrderState) {
					case OrderState_Pending:
						onMovedToPending(currOrderState, newOrderState, sessionData);
						break;
					default:
						Log.e(logTag, "Unknown newOrderState");
						break;
				}
				if (cancelledCallback != null)
					cancelledCallback.removeOrder(currOrderState, newOrderState, sessionData);
				break;
			default:
				Log.e(logTag, "Unknown currOrderState");
				break;
		}

		// Runs for every transition; showSmsDialog itself returns early unless the new state is
		// shipped or delivered.
		String phoneNumber = prefs.getString("PHONE_NUMBER", "");
		showSmsDialog(newOrderState, sessionData.order.address.name,
				sessionData.orderItem.name, sessionData.order.orderNum, phoneNumber);
	}

	private void onMovedToPending(OrderState currOrderState, OrderState newOrderState, SessionData sessionData) {
		// Tab indexes 0 to 3 follow the pending, shipped, delivered, cancelled page order used by
		// the adapter.
		selectTab(0);
		if (pendingCallback != null) {
			pendingCallback.moveOrder(currOrderState, newOrderState, sessionData);
		}
		showSnackbar(context.getResources().getString(R.string.order_added_to_pending));
	}

	private void onMovedToShipped(OrderState currOrderState, OrderState newOrderState, SessionData sessionData) {
		selectTab(1);
		if (shippedCallback != null) {
			shippedCallback.moveOrder(currOrderState, newOrderState, sessionData);
		}
		showSnackbar(context.getResources().getString(R.string.order_added_to_shipped));

	}

	private void onMovedToDelivered(OrderState currOrderState, OrderState newOrderState, SessionData sessionData) {
		selectTab(2);
		if (deliveredCallback != null) {
			deliveredCallback.moveOrder(currOrderState, newOrderState, sessionData);
		}
		showSnackbar(context.getResources().getString(R.string.order_added_to_delivered));
	}

	private void onMovedToCancelled(OrderState currOrderState, OrderState newOrderState, SessionData sessionData) {
		selectTab(3);
		if (cancelledCallback != null) {
			cancelledCallback.moveOrder(currOrderState, newOrderState, sessionData);
		}
		showSnackbar(context.getResources().getString(R.string.order_added_to_cancelled));
	}

	/**
	 * The parameter is a page index, from 0 to 3.
	 */
	void selectTab(int orderTypePendingWork) {
		// Switching the page comes back here through PageChangeListener, which then tracks the tab opened.
		if (pager.getCurrentItem() != orderTypePendingWork) {
			pager.setCurrentItem(orderTypePendingWork);
		} else {
			// Example: when tab 2 is already showing and a move to delivered arrives,
			// setCurrentItem would not change pages, so the open is tracked here.
			triggerTabOpenEvent(orderTypePendingWork);
		}
	}

	private void showSnackbar(String message) {
		// The snackbar is anchored to the fl_root view of the layout.
		Snackbar.make(findViewById(R.id.fl_root),
				message,
				Snackbar.LENGTH_SHORT)
				.show();
	}

	private void trackOrderClick(OrderState newOrderState) {
		// Only shipped and delivered produce an event; there is no default case, so other values
		// do nothing.
		switch (newOrderState) {
			case OrderState_Shipped:
				mixpanel.track("Shipped Order Clicked");
				break;
			case OrderState_Delivered:
				mixpanel.track("Delivered Order Clicked");
				break;
			case OrderState_Pending:
				break;
			case OrderState_Cancelled:
				break;
		}
	}

	/**
	 * Fetches orders for the given state from the server
	 *
	 * @param sinceId Order I.D. of the last seen order
	 * @param desiredOrderState The desired order state
	 */
	void fetchOrders(int sinceId, OrderState desiredOrderState) {
		// Set before the request is built, so a JSON failure below still leaves the flag set.
		requestInFlight = true;
		showLoading();

		JSONObject postObject = new JSONObject();
		try {
			postObject.put("seller_id", sellerId);
			postObject.put("store_id", storeId);
			// Paging: the server is asked for up to 10 orders after the last_seen order ID.
			postObject.put("last_seen", sinceId);
			// Ordinal plus one: the first OrderState constant is sent as 1, the second as 2, and
			// so on, so reordering the enum changes the codes sent.
			postObject.put("order_state", toStatusCode(desiredOrderState));
			postObject.put("limit", 10);
			postObject.put("access_token", "YOUR_ACCESS_TOKEN");
			postObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
			JsonObjectRequest jsonRequest = new JsonObjectRequest(
					Request.Method.POST,
					ApiConfig.ordersUrl,
					postObject,
					new OrdersResponseListener(this, desiredOrderState),
					new OrdersErrorListener(this)
			);

			RetryPolicy policy = new DefaultRetryPolicy(
					30000,
					0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
			);
			jsonRequest.setRetryPolicy(policy);
			jsonRequest.setShouldCache(false);
			BaseApplication.getInstance().getRequestQueue().add(jsonRequest);

		} catch (JSONException e1) {
			Timber.e(e1, e1.getMessage());
			showConnectionError();
			e1.printStackTrace();
		}
	}

	private int toStatusCode(OrderState orderState) {
		return orderState.ordinal() + 1;
	}

	/**
	 * Shows connection error toast with a message asking the user to check
	 * their internet connection and try again.
	 */
	final void showConnectionError() {
		Toast.makeText(
				this,
				"Internet connection error. Please make sure you are connected and try again.",
				Toast.LENGTH_LONG
		).show();
	}

	/**
	 * Sends user feedback to the server as a string
	 *
	 * @param text The entered message
	 */
	public void sendFeedback(String text) {
		showLoading();
		JSONObject postObject = new JSONObject();
		// With no stored USER_ID this is null, and org.json's put drops the key rather than
		// storing null.
		String userIdString = prefs.getString("USER_ID", null);
		try {
			postObject.put("id", userIdString);
			postObject.put("feedback", text);
			postObject.put("access_token", "YOUR_ACCESS_TOKEN");
			postObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
			JsonObjectRequest jsonRequest = new JsonObjectRequest(
					Request.Method.POST,
					ApiConfig.apiBaseUrl + "seller/feedback",
					postObject,
					new FeedbackResponseListener(this),
					new OrderListErrorListener(this)
			);

			RetryPolicy policy = new DefaultRetryPolicy(
					30000,
					0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
			);
			jsonRequest.setRetryPolicy(policy);
			jsonRequest.setShouldCache(false);
			BaseApplication.getInstance().getRequestQueue().add(jsonRequest);

		} catch (JSONException e1) {
			// The request was never queued, so the showLoading above is undone here.
			hideLoading();
			Timber.e(e1, e1.getMessage());
		}
	}

	/**
	 * Tracks the opening of the tab at the given page.
	 */
	void triggerTabOpenEvent(int page) {
		trackTabOpened(page);
	}

	private void trackTabOpened(int page) {
		// New maps on each call, so each super property or People update carries only the tab just
		// opened.
		final Map<String, Object> mixPanelProperties = new HashMap<>();
		final Map<String, Object> mixPanelAnalytics = new HashMap<>();
		String dateString = com.soldebex.utils.AppHelper.utcTimestamp();
		switch (page) {
			case 0:
				// The counter is increased twice: once through the application helper and once
				// directly on Mixpanel People.
				app.incrementPeopleProperty("Pending Orders Times Opened", 1.0);
				mixpanel.getPeople().increment("Pending Orders Times Opened", 1.0);
				mixPanelProperties.put("Pending Orders Last Open Date", dateString);
				mixPanelAnalytics.put("Pending Orders Last Open Date", dateString);
				// Registered as a super property, so the last-open date is attached to later
				// events sent by this Mixpanel instance.
				mixpanel.registerSuperPropertiesMap(mixPanelProperties);
				mixpanel.getPeople().setMap(mixPanelAnalytics);
				mixpanel.track("Pending Orders Opened");
				break;
			case 1:
				app.incrementPeopleProperty("Shipped Orders Times Opened", 1.0);
				mixpanel.getPeople().increment("Shipped Orders Times Opened", 1.0);
				mixPanelProperties.put("Shipped Orders Last Open Date", dateString);
				mixPanelAnalytics.put("Shipped Orders Last Open Date", dateString);
				mixpanel.registerSuperPropertiesMap(mixPanelProperties);
				mixpanel.getPeople().setMap(mixPanelAnalytics);
				mixpanel.track("Shipped Orders Opened");
				break;
			case 2:
				app.incrementPeopleProperty("Delivered Orders Times Opened", 1.0);
				mixpanel.getPeople().increment("Delivered Orders Times Opened", 1.0);
				mixPanelProperties.put("Delivered Orders Last Open Date", dateString);
				mixPanelAnalytics.put("Delivered Orders Last Open Date", dateString);
				mixpanel.registerSuperPropertiesMap(mixPanelProperties);
				mixpanel.getPeople().setMap(mixPanelAnalytics);
				mixpanel.track("Delivered Orders Opened");
				break;
			case 3:
				app.incrementPeopleProperty("Cancelled Orders Times Opened", 1.0);
				mixpanel.getPeople().increment("Cancelled Orders Times Opened", 1.0);
				mixPanelProperties.put("Cancelled Orders Last Open Date", dateString);
				mixPanelAnalytics.put("Cancelled Orders Last Open Date", dateString);
				mixpanel.registerSuperPropertiesMap(mixPanelProperties);
				mixpanel.getPeople().setMap(mixPanelAnalytics);
				mixpanel.track("Cancelled Orders Opened");
				break;
			// Pages outside 0 to 3 record nothing.
			default:
				break;
		}
	}

	/**
	 * Handles the activity result of various requests
	 *
	 * @param requestCode The request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1:
					// Only a result carrying INTENT_EXTRA_IS_STATUS_CHANGED set to true reloads
					// the tabs; any other OK result leaves them as they are.
					if (data != null) {
						boolean statusChanged = data.getBooleanExtra(
								"INTENT_EXTRA_IS_STATUS_CHANGED",
								false
						);

						if (statusChanged) {
							pagerAdapter.refreshAll();
						}
					} break;
				default:
					break;
			}
		} else {
			Timber.e("resultCode != RESULT_OK for requestCode: %d", requestCode);
			// Any result that is not OK, such as backing out of the detail screen, lowers the
			// loading count; hideLoading never lets the count go below zero.
			hideLoading();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		boolean handled = true;
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				handled = super.onOptionsItemSelected(menuItem);
		}
		return handled;
	}

	@Override
	public void onBackPressed() {
		Bundle intentBundle = getIntent().getExtras();
		// Set by deep links so that back goes to the launcher instead of to whatever was under
		// this screen.
		boolean isBackToHome = intentBundle != null ?
				intentBundle.getBoolean("DEEP_LINK_SET_BACK_TO_HOME", false) :
				false;
		if (isBackToHome) {
			Intent intentHome = new Intent(context, LauncherActivity.class);
			// NEW_TASK together with CLEAR_TASK empties the task, so the launcher becomes its root
			// and this activity leaves the back stack.
			intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intentHome);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Queued analytics events are sent before teardown.
		mixpanel.flush();
		destroyed = true;
		hideLoading();
		super.onDestroy();
	}

	/**
	 * Shows the loading spinner with a message
	 */
	private void showLoading() {
		loadingCount++;
		// The dialog is created once and reused; it cannot be cancelled, so the user cannot
		// dismiss it while a request runs.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(context);
			loadingDialog.setIndeterminate(true);
			loadingDialog.setMessage("Loading...");
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * Hides the loading spinner
	 */
	final void hideLoading() {
		// Example: with two requests running the count is 2, so the first hide leaves it at 1 and
		// the dialog stays; the second hide brings it to 0 and closes it.
		if (loadingCount > 0) {
			loadingCount--;
		}
		if (loadingDialog != null && loadingDialog.isShowing() && loadingCount == 0) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context so that Calligraphy can apply custom fonts to inflated views;
		// this has to happen here, because attachBaseContext runs before onCreate.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}
}
