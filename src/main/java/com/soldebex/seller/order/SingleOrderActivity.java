/*
 * Shows one order's header details and its products in a horizontally scrolling list. The order
 * comes either serialized in the launching intent or, when the activity is opened from a
 * notification, is fetched from the server by the order id it carries. loadOrderDetails fills
 * every view from the order. Product cards report tracking entries through the TrackingIdListener
 * methods, and those lead to updateOrderStatus posting the change. Both requests go through send
 * and share one progress dialog, and on back the statusChanged flag is returned to the caller.
 */
package com.soldebex.seller.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.gcmutils.NotificationData;
import com.soldebex.main.OrderState;
import com.soldebex.model.Order;
import com.soldebex.model.OrderProduct;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.ContactUtils;
import com.soldebex.utils.ItemLayoutManager;
import com.soldebex.utils.SessionData;

import java.util.Date;

import logging.core.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * One order: its header, and its products as horizontally scrolling cards.
 */
public class SingleOrderActivity extends AppCompatActivity implements TrackingIdListener {

    Context context;
    SharedPreferences prefs;
    /**
     * destroyed becomes true in onDestroy, and statusChanged is sent back as a result extra in
     * onBackPressed.
     */
    boolean destroyed = false;
    Order order;
    RecyclerView recyclerView;
    ProductAdapter adapter;
    ContactUtils contactUtils;
    ProgressDialog progressDialog;
    boolean statusChanged = false;
    /**
     * Index of the product to centre on when the screen opens; it defaults to 0, the first card.
     */
    int centerIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_order);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        contactUtils = new ContactUtils(this);
        recyclerView = (RecyclerView) findViewById(R.id.product_recycler_view);
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.btn_phone).setOnClickListener(new CallPhoneClickListener(this));
        findViewById(R.id.contact_phone).setOnClickListener(new DialPhoneClickListener(this));

        Intent intent = getIntent();
        // An order in the intent is shown at once. Without one, only a notification payload leads
        // to a fetch, and the screen stays unfilled if neither is present.
        centerIndex = intent.getIntExtra("INTENT_EXTRA_INDEX_CENTER_PRODUCT", 0);
        order = (Order) intent.getSerializableExtra("INTENT_EXTRA_ORDER_ITEM");
        if (order != null) {
            loadOrderDetails();
        } else if (intent.hasExtra("NOTIFICATION_DATA")) {
            NotificationData notificationData = Parcels.unwrap(intent.getParcelableExtra("NOTIFICATION_DATA"));
            fetchOrder(notificationData.getExtras().getString("ORDER_ID"));
        }
    }

    /**
     * Shared fields for both requests; the seller and store ids fall back to empty strings when
     * they are not stored. The timestamp is the current time in the given pattern.
     */
    private JSONObject requestBody() throws JSONException {
        JSONObject postObject = new JSONObject();
        postObject.put("seller_id", prefs.getString("SELLER_ID", ""));
        postObject.put("store_id", prefs.getString("SELLER_STORE_ID", ""));
        postObject.put("access_token", "YOUR_ACCESS_TOKEN");
        postObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
        return postObject;
    }

    private void send(JsonObjectRequest request) {
        // 30-second timeout with zero retries, so a request that times out is not sent again.
        // Caching is off, so every call reaches the server.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        BaseApplication.getInstance().getRequestQueue().add(request);
    }

    void fetchOrder(String orderId) {
        // The progress dialog goes up before the request is built. If building the body fails, it
        // is taken down and the network error toast is shown, because no response listener will
        // run.
        showProgress();
        try {
            JSONObject postObject = requestBody().put("order_id", orderId);
            send(new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/order", postObject,
                    new OrderFetchListener(this), new OrderFetchErrorListener(this)));
        } catch (JSONException e) {
            AppLogger.error(e, e.getMessage());
            hideProgress();
            showNetworkError();
        }
    }

    /**
     * Shows the order's header and its products, centred on the product asked for.
     */
    void loadOrderDetails() {
        // Falls back to the created value when orderDate is empty.
        setText(R.id.order_date, TextUtils.isEmpty(order.orderDate) ? order.created : order.orderDate);
        setText(R.id.order_num_items, String.format("Order #%1$s | %2$d item(s)", order.orderNum, order.products.size()));
        setText(R.id.payment_mode_value, order.paymentMode);
        setText(R.id.total_amt_value, "RS. " + order.total);
        findViewById(R.id.coupon_wrapper).setVisibility(order.hasCoupon ? View.VISIBLE : View.GONE);
        setText(R.id.coupon_code, order.couponCode);
        setText(R.id.coupon_discount, order.couponDiscount);
        findViewById(R.id.customer_msg_wrapper).setVisibility(TextUtils.isEmpty(order.message) ? View.GONE : View.VISIBLE);
        setText(R.id.customer_msg, order.message);
        // The address is six fields across four lines, with city, state and pin sharing the last
        // line.
        setText(R.id.address, String.format("%1$s\n%2$s\n%3$s\n%4$s, %5$s - %6$s", order.address.name,
                order.address.addressLine1, order.address.addressLine2, order.address.city, order.address.state, order.address.pin));
        setText(R.id.contact_email, order.address.email);
        setText(R.id.contact_phone, order.address.mobile);

        ItemLayoutManager manager = new ItemLayoutManager(recyclerView, context);
        recyclerView.setLayoutManager(manager);
        // The third argument is true while the stored tap count is at most 5, and a missing count
        // counts as 0.
        adapter = new ProductAdapter(context, order.products, prefs.getInt("SINGLE_ORDER__PRODUCT_LIST_TAP_COUNT", 0) <= 5);
        adapter.setActionListener(new ItemActionHandler(this, this));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ProductSpacingDecoration(this));
        recyclerView.addOnScrollListener(new ProductScrollListener(this));
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new CardLayoutListener(this, manager));
        // Centring is only set up for an index from 1 to size - 1, since index 0 is already the
        // first card and larger values have no product.
        if (centerIndex > 0 && centerIndex < order.products.size()) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new CenterProductListener(this));
        }
    }

    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }

    /**
     * Sends an item's new status (with its tracking id and courier when shipped) to the server.
     */
    void updateOrderStatus(OrderState currOrderState, OrderState newOrderState, OrderProduct item) {
        // The body carries the product's tracking id and courier name as they stand, together with
        // the server code for the new state.
        AppLogger.debug("updateOrderStatus %s -> %s", currOrderState, newOrderState);
        showProgress();
        try {
            JSONObject postObject = requestBody()
                    .put("order_id", order.orderId)
                    .put("product_id", item.productId)
                    .put("tracking_id", item.trackingId)
                    .put("courier_name", item.courierName)
                    .put("status_id", AppHelper.orderStateCode(newOrderState));
            send(new JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/order/change_status", postObject,
                    new StatusChangeListener(this, item, newOrderState), new StatusChangeErrorListener(this)));
        } catch (JSONException e) {
            AppLogger.error(e, e.getMessage());
            hideProgress();
            showNetworkError();
        }
    }

    /**
     * This screen has no order-list rows, so this callback does nothing.
     */
    @Override
    public void onOrderListItemTrackingEntered(OrderState currentOrderState, OrderState newOrderState, SessionData orderListItem) {
    }

    @Override
    public void onOrderProductTrackingEntered(OrderState currentOrderState, OrderState newOrderState, OrderProduct orderProduct) {
        updateOrderStatus(currentOrderState, newOrderState, orderProduct);
    }

    void showProgress() {
        // The dialog is created once and reused; it cannot be cancelled, so it stays up until
        // hideProgress.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void showNetworkError() {
        Toast.makeText(this, "Internet connection error. Please make sure you are connected and try again.",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Reports whether any status changed, so the calling screen can decide whether to reload.
        Intent data = new Intent();
        data.putExtra("INTENT_EXTRA_IS_STATUS_CHANGED", statusChanged);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed here so it does not outlive the activity's window.
        destroyed = true;
        hideProgress();
        super.onDestroy();
    }
}
