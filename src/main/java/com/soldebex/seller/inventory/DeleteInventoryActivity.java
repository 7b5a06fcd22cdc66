/*
 * Lets the seller select products and catalogs on two pager tabs and delete them. The selected ids
 * build up in two lists; the delete button and confirm dialog show a label built from their
 * counts, and DeleteDialogCallback handles the confirmation. deleteProducts and deleteCatalogs
 * each post their own request, and productsDeleted and catalogsDeleted stay null until their path
 * sets them. finishIfDone returns RESULT_OK with ARE_ITEMS_DELETED only once both flags are
 * non-null, so it must be called after each path ends. The one progress dialog is shared by both
 * requests.
 */
package com.soldebex.seller.inventory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.catalog.CatalogSelectionFragment;
import com.soldebex.catalog.ProductListCallback;
import com.soldebex.catalog.ProductSelectionFragment;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.SelectionCounter;

import logging.core.AppLogger;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DeleteInventoryActivity extends AppCompatActivity {
  static {
    // Runs once when the class loads, letting AppCompat inflate vector drawable resources.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  private SharedPreferences preferences;
  private Context context;
  private String sellerId;
  private String storeId;
  private ProgressDialog progressDialog;
  private Button deleteButton;
  ProductSelectionFragment productSelection;
  CatalogSelectionFragment catalogSelection;
  private DeleteInventoryPagerAdapter pagerAdapter;

  private FrameLayout productTab;
  private FrameLayout catalogTab;

  ViewPager inventoryPager;
  SelectionCounter helper;
  boolean destroyed = false;

  /**
   * Null means the request path is not finished; finishIfDone waits until both are set.
   */
  Boolean productsDeleted = null;
  Boolean catalogsDeleted = null;

  /**
   * Sent to the server as JSON arrays and counted by buildSelectionLabel.
   */
  ArrayList<String> selectedProductIds = new ArrayList<>();
  ArrayList<String> selectedCatalogIds = new ArrayList<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_inventory_delete);
    context = this;
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    sellerId = preferences.getString("SELLER_ID", "");
    storeId = preferences.getString("SELLER_STORE_ID", "");
    // Set a Toolbar to replace the ActionBar.
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    // The title is uppercased and drawn in the given font file.
    toolbar.setTitle(new AppHelper(this).createTypefaceText(
        "select items to delete".toUpperCase(),
        "fonts/DINNextLTPro-Medium.otf"));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    // The home button shows a cross but still acts as back through onOptionsItemSelected.
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_cross);
    productTab = (FrameLayout) findViewById(R.id.fl_tab_products);
    catalogTab = (FrameLayout) findViewById(R.id.fl_tab_catalogs);
    deleteButton = (Button) findViewById(R.id.btn_delete);
    deleteButton.setOnClickListener(new DeleteInventoryClickListener(this));
    productTab.setOnClickListener(new SelectFirstTabClickListener(this));
    catalogTab.setOnClickListener(new SelectSecondTabClickListener(this));
    helper = new SelectionCounter(this);
    setupPager();
  }

  void showConfirmDialog() {
    // Example: 2 products and 1 catalog give "Are you sure you want to delete 2 Products, 1
    // Catalog?".
    String message = String.format("Are you sure you want to delete %s?", buildSelectionLabel());
    int indexOfSelectionCount = message.toString().indexOf(buildSelectionLabel());
    // The span end is exclusive, so stopping one short of the length bolds the label but not the
    // final "?".
    int lengthOfSelectionCount = message.length() - 1;

    SpannableString spannableString = new SpannableString(message);
    spannableString.setSpan(new StyleSpan(Typeface.BOLD), indexOfSelectionCount,
        lengthOfSelectionCount,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    new MaterialDialog.Builder(this).content(spannableString)
        .positiveText("delete")
        .negativeText("cancel")
        .onPositive(new DeleteDialogCallback(this))
        .show();
  }

  final void deleteCatalogs() {
    showProgress();
    JSONObject body = new JSONObject();
    try {
      body.put("seller_id", sellerId);
      body.put("store_id", storeId);
      // Catalogs go under "catalog_ids", while deleteProducts uses "product_id".
      body.put("catalog_ids", new JSONArray(selectedCatalogIds));
      body.put("access_token", "YOUR_ACCESS_TOKEN");
      body.put("timestamp",
          DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());

      JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
          ApiConfig.apiBaseUrl + "seller/del_catalog", body,
          new DeleteResponseListener(this), new DeleteErrorListener(this));

      request.setRetryPolicy(
          new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      request.setShouldCache(false);
      BaseApplication.getInstance().getRequestQueue().add(request);
    } catch (JSONException e) {
      showConnectionError();
      hideProgress();
      // Even on failure the catalog flag is set to true, so finishIfDone can still complete.
      catalogsDeleted = true;
      AppLogger.logException(e, e.getMessage());
    }
  }

  private void setupPager() {
    pagerAdapter = new DeleteInventoryPagerAdapter(this, getSupportFragmentManager(), this);
    inventoryPager = (ViewPager) findViewById(R.id.inventory_pager);
    inventoryPager.setAdapter(pagerAdapter);
    inventoryPager.addOnPageChangeListener(pageChangeListener);
  }

  /**
   * The button is hidden when nothing is selected; e.g. 3 products and 0 catalogs show "delete 3
   * Products".
   */
  final void updateDeleteButton(int productSelectionCount, int catalogSelectionCount) {
    if (productSelectionCount == 0 && catalogSelectionCount == 0) {
      deleteButton.setVisibility(View.GONE);
    } else {
      deleteButton.setVisibility(View.VISIBLE);
      deleteButton.setText(String.format("delete %s", buildSelectionLabel()));
    }
  }

  /**
   * Field initializers run during construction, before onCreate, so this listener exists when
   * setupPager registers it.
   */
  ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);

  ProductListCallback selectionListener = new SelectionChangeListener(this);

  final void finishIfDone() {
    // Example: products true and catalogs false put true in ARE_ITEMS_DELETED.
    if (productsDeleted != null && catalogsDeleted != null) {
      Intent result = new Intent();
      result.putExtra("ARE_ITEMS_DELETED",
          productsDeleted || catalogsDeleted);
      setResult(RESULT_OK, result);
      finish();
    }
  }

  final void deleteProducts() {
    showProgress();
    JSONObject body = new JSONObject();
    try {
      body.put("seller_id", sellerId);
      body.put("store_id", storeId);
      // The "product_id" key carries an array of all selected product ids.
      body.put("product_id", new JSONArray(selectedProductIds));
      body.put("access_token", "YOUR_ACCESS_TOKEN");
      body.put("timestamp",
          DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());

      JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
          ApiConfig.apiBaseUrl + "seller/del_product",
          body, new DeleteAllResponseListener(this),
          new DeleteInventoryErrorListener(this));

      request.setRetryPolicy(
          new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
      request.setShouldCache(false);
      BaseApplication.getInstance().getRequestQueue().add(request);
    } catch (JSONException e) {
      showConnectionError();
      hideProgress();
      // Even on failure the product flag is set to true, so finishIfDone can still complete.
      productsDeleted = true;
      AppLogger.logException(e, e.getMessage());
    }
  }

  private void showProgress() {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(context);
      progressDialog.setIndeterminate(true);
      // The message is set only when the dialog is first built and is reused by later calls.
      progressDialog.setMessage(String.format("Deleting %s", buildSelectionLabel()));
      progressDialog.setCancelable(false);
      progressDialog.setCanceledOnTouchOutside(false);
    }
    // The showing check keeps the dialog from being shown twice while both deletions run.
    if (!progressDialog.isShowing()) {
      progressDialog.show();
    }
  }

  final void hideProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  final void showConnectionError() {
    Toast.makeText(this,
        "Internet connection error. Please make sure you are connected and try again.",
        Toast.LENGTH_LONG)
        .show();
  }

  /**
   * Each non-zero count adds "N Noun, ", and the last two characters remove the trailing ", ";
   * e.g. 1 product and 3 catalogs give "1 Product, 3 Catalogs".
   */
  private String buildSelectionLabel() {
    int productCount = selectedProductIds.size();
    int catalogCount = selectedCatalogIds.size();
    StringBuilder builder = new StringBuilder();
    if (productCount == 1) {
      builder.append(1).append(" Product").append(", ");
    } else if (productCount > 1) {
      builder.append(productCount).append(" Products").append(", ");
    }
    if (catalogCount == 1) {
      builder.append(1).append(" Catalog").append(", ");
    } else if (catalogCount > 1) {
      builder.append(catalogCount).append(" Catalogs").append(", ");
    }
    builder.deleteCharAt(builder.length() - 1);
    builder.deleteCharAt(builder.length() - 1);
    return builder.toString();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Closes any open dialog so it does not outlive the activity window.
    hideProgress();
    destroyed = true;
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }
}
