/*
 * Lists the seller's store products in pages of 20 so one can be chosen for copying. onCreate
 * reads the seller and store ids, setupList wires a RecyclerView to ProductInventoryAdapter over
 * the products list, with ProductSelectListener for taps and InfiniteScrollListener for paging,
 * then fetchProducts("0") loads the first page. An offset of "0" spins the full-screen wheel, and
 * later offsets show the adapter's own progress row. Responses go to ProductListFetchListener
 * along with the offset, and failures to ProductListErrorListener.
 */
package com.soldebex.seller.inventory;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.model.Product;
import com.pnikosis.materialishprogress.ProgressWheel;

import logging.core.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CopyProductListActivity extends AppCompatActivity {
  private Context context;
  private String sellerId;
  private String storeId;
  ProgressWheel progressWheel;
  ProductInventoryAdapter adapter;
  private SharedPreferences preferences;
  /**
   * The same list instance is handed to the adapter, so the adapter shows whatever this list
   * holds.
   */
  List<Product> products = new ArrayList<>();


  /**
   * Starts at -1, which is not a valid list position.
   */
  int selectedPosition = -1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_copy_product);
    context = this;
    preferences = PreferenceManager.getDefaultSharedPreferences(this);
    sellerId = preferences.getString("SELLER_ID", "");
    storeId = preferences.getString("SELLER_STORE_ID", "");

    setupList();
    fetchProducts("0");
    ImageView cancelButton = (ImageView) findViewById(R.id.cross);
    cancelButton.getDrawable()
        .setColorFilter(getResources().getColor(R.color.meesho), PorterDuff.Mode.SRC_ATOP);
    cancelButton.setOnClickListener(new BackButtonListener(this));
  }

  private void setupList() {
    RecyclerView list = (RecyclerView) findViewById(R.id.all_Products_copyView);
    // The list's own size does not change with its content, so RecyclerView can skip re-measuring
    // on item changes.
    list.setHasFixedSize(true);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    list.setLayoutManager(layoutManager);
    adapter = new ProductInventoryAdapter(this, products);
    adapter.setListener(new ProductSelectListener(this));
    list.setAdapter(adapter);
    // Paging is driven by scrolling; the listener gets this activity and the layout manager.
    list.addOnScrollListener(new InfiniteScrollListener(this, layoutManager));
    progressWheel = (ProgressWheel) findViewById(R.id.wheel);
  }

  final void fetchProducts(String offset) {
    // The offset is compared as a string, so only exactly "0" counts as the first page.
    if (offset.equals("0")) {
      progressWheel.spin();
    } else {
      adapter.showProgress();
    }
    JSONObject request = new JSONObject();
    try {
      request.put("seller_id", sellerId);
      request.put("store_id", storeId);
      request.put("offset", offset);
      // Asks for 20 products per page, types "0", "1" and "2", with include_catalog "0".
      request.put("limit", 20);
      request.put("include_catalog", "0");

      JSONArray jsonArray = new JSONArray(Arrays.asList("0", "1", "2"));
      request.put("type", jsonArray);

      request.put("access_token", "YOUR_ACCESS_TOKEN");
      request.put("timestamp",
          DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());

      JsonObjectRequest jsonRequest =
          new JsonObjectRequest(Request.Method.POST, ApiConfig.productFetchAllUrl, request,
              new ProductListFetchListener(this, offset),
              new ProductListErrorListener(this)
          );

      // 30 second timeout with no retries; caching is off so each page is fetched fresh.
      jsonRequest.setRetryPolicy(
          new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      jsonRequest.setShouldCache(false);
      BaseApplication.getInstance().getRequestQueue().add(jsonRequest);
    } catch (JSONException e) {
      // Stops both progress indicators because the request was never sent.
      showConnectionError();
      progressWheel.stopSpinning();
      adapter.hideProgress();
      AppLogger.logException(e, e.getMessage());
    }
  }

  final void showConnectionError() {
    Toast.makeText(this,
        "Internet connection error. Please make sure you are connected and try again.",
        Toast.LENGTH_LONG).show();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    switch (item.getItemId()) {
      // The toolbar's home button behaves like the back key.
      case android.R.id.home:
        onBackPressed();
        result = true;
        break;
      default:
        result = super.onOptionsItemSelected(item);
        break;
    }
    return result;
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }
}
