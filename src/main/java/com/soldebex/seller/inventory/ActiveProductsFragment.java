/*
 * Shows the seller's active products in a paged vertical list and lets the seller share or edit
 * them. onCreateView reads the seller and store ids from the default shared preferences, builds
 * the list and its helper listeners, then requests the first page. fetchProducts posts a Volley
 * request, and its response and error listeners fill or reset the products list, which the
 * adapter, scroll listener and action listener read directly. A share either copies the product
 * link or first loads the product image so the image callback can continue the share. Results from
 * the selection and edit screens come back through onActivityResult, and share counts are recorded
 * in Mixpanel.
 */
package com.soldebex.seller.inventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.model.Product;
import com.soldebex.share.FbShareActivity;
import com.soldebex.share.ManageWaShareActivity;
import com.soldebex.utils.AppHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pnikosis.materialishprogress.ProgressWheel;
import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveProductsFragment extends Fragment {

	/**
	 * Created in createView. The response, error, scroll and touch listeners reach into it
	 * directly, so it must exist before any fetch is started.
	 */
	ProductShareAdapter adapter;
	/**
	 * Host activity, set in onAttach. The response listener and onActivityResult call back into
	 * it.
	 */
	InventoryActivity activity;
	Context context;

	ProgressWheel loadingWheel;
	private RecyclerView productList;

	/**
	 * Total product count reported by the server, overwritten on each successful response. The
	 * scroll listener stops asking for more pages once the list holds this many.
	 */
	int totalCount;
	private MixpanelAPI analytics;
	BaseApplication app;
	private LinearLayout emptyStateLayout;

	/**
	 * Simple name of InventoryActivity, not of this fragment. It is sent to the share screens as
	 * LAST_ACTIVITY.
	 */
	private String activityName;

	/* Values read from shared preferences */
	private String sellerId;
	private String storeId;

	/* Share product request codes */
	private final int fbWallRequestCode = 1;
	/**
	 * These codes, with fbWallRequestCode, must equal the literal 1, 2 and 3 that
	 * InventoryActionListener.onShareTarget passes to startActivityForResult, because
	 * onActivityResult switches on them.
	 */
	private final int fbPageRequestCode = 2;
	private final int whatsappRequestCode = 3;

	private SharedPreferences preferences;

	private ProgressDialog progressDialog;

	/**
	 * The list the adapter displays. The response listener clears and appends to it, addProduct
	 * inserts into it, and the action listener looks items up in it by the position it receives.
	 */
	ArrayList<Product> products = new ArrayList<>();

	public static ActiveProductsFragment newInstance() {
		return new ActiveProductsFragment();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The cast requires the application class to be BaseApplication. The Mixpanel instance
		// taken here is used by the share tracking methods and flushed in onDestroy.
		app = (BaseApplication) getActivity().getApplication();
		analytics = app.getMixpanelApi();
		activityName = InventoryActivity.class.getSimpleName();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		context = getActivity();
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// Missing ids default to an empty string and are sent as is in every fetch request.
		sellerId = preferences.getString("SELLER_ID", "");
		storeId = preferences.getString("SELLER_STORE_ID", "");

		View rootView = createView(inflater, container);

		// get progress wheel
		loadingWheel = (ProgressWheel) rootView.findViewById(R.id.wheel);

		emptyStateLayout = (LinearLayout) rootView.findViewById(R.id.empty_state);
		((ImageView) rootView.findViewById(R.id.empty_state_graphic))
				.setImageResource(R.drawable.empty_state_inventory);
		((TextView) rootView.findViewById(R.id.empty_state_text))
				.setText("No Active Products");

		// Offset "0" makes fetchProducts spin the full-screen wheel and makes the response replace
		// the list instead of appending to it.
		fetchProducts("0");

		return rootView;
	}

	/**
	 * Builds the list with a vertical LinearLayoutManager. The same manager goes to the scroll
	 * listener so it can find the last visible row. The adapter receives the products list itself,
	 * so later changes to that list appear once the adapter is notified.
	 */
	private View createView(LayoutInflater inflater, ViewGroup container) {

		View view = inflater.inflate(R.layout.fragment_inventory, container, false);

		productList = (RecyclerView) view.findViewById(R.id.cardList);
		// Tells RecyclerView that adapter changes do not change its own size, so it can skip a
		// full relayout.
		productList.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		productList.setLayoutManager(layoutManager);

		adapter = new ProductShareAdapter(view.getContext(), products);
		adapter.setListener(new InventoryActionListener(this));

		productList.setAdapter(adapter);
		productList.addOnItemTouchListener(new ProductTouchListener(this));
		productList.addOnScrollListener(new ProductScrollListener(this, layoutManager));

		return view;
	}

	int getProductCount() {
		return products.size();
	}

	/**
	 * Fetch products with the supplied parameters from server.
	 */
	void fetchProducts(String from) {

		// show progress wheel
		if (from.equals("0")) {
			// Offset "0" is a fresh load shown by the wheel. Any other offset is a further page
			// shown by the adapter's footer progress, which the scroll listener checks so it does
			// not send a second request.
			loadingWheel.spin();
		} else {
			adapter.showProgress();
		}

		// prepare the POST request body
		JSONObject postBody = new JSONObject();
		try {
			postBody.put("seller_id", sellerId);
			postBody.put("store_id", storeId);
			// The offset is sent as the string received and the page size is fixed at 20. For
			// example, with 20 products loaded the scroll listener asks for offset "20".
			postBody.put("offset", from);
			postBody.put("limit", 20);
			postBody.put("include_catalog", "0");

			JSONArray filterValues = new JSONArray(Collections.singletonList("0"));
			postBody.put("type", filterValues);

			postBody.put("access_token", "YOUR_ACCESS_TOKEN");
			postBody.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());

			// log the request body without the access token
			JSONObject loggedBody = new JSONObject(postBody.toString());
			loggedBody.remove("access_token");
			Timber.d("fetchAndUpdateActiveProducts POST: %s", loggedBody.toString(4));

		} catch (JSONException e) {
			// If building the body fails, both indicators are cleared before returning. Otherwise
			// the wheel or footer would stay visible and block refreshProducts and further paging.
			loadingWheel.stopSpinning();
			adapter.hideProgress();
			showNetworkError();
			Timber.e(e, e.getMessage());
			return;
		}

		JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
				ApiConfig.productFetchAllUrl,
				postBody, new ProductsResponseListener(this, from), new ProductsErrorListener(this));

		// 30-second timeout, zero retries and backoff multiplier 1, so a slow request fails once
		// and is not sent again.
		request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1));

		// Add the request to the RequestQueue.
		request.setShouldCache(false);
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * The panel is shown only while products is empty. INVISIBLE keeps its layout space instead of
	 * removing it.
	 */
	void updateEmptyState() {
		if (products.isEmpty()) {
			emptyStateLayout.setVisibility(LinearLayout.VISIBLE);
		} else {
			emptyStateLayout.setVisibility(LinearLayout.INVISIBLE);
		}
	}

	void hideEmptyState() {
		emptyStateLayout.setVisibility(LinearLayout.INVISIBLE);
	}

	final void showNetworkError() {
		Toast.makeText(getActivity(),
				"Internet connection error. Please make sure you are connected and try again.",
				Toast.LENGTH_LONG).show();
	}

	/**
	 * The list is changed first and the adapter is then notified at the same index, so position
	 * must lie between 0 and the list size or add throws IndexOutOfBoundsException. The
	 * notification is skipped while no adapter exists.
	 */
	public void addProduct(Product product, int position) {
		products.add(position, product);
		if (adapter != null) {
			adapter.insertItem(position);
		}
		updateEmptyState();
	}

	/**
	 * The link is the store URL plus "/" and the product's URL path. Copy-link puts it on the
	 * clipboard and tracks the share at once. Every other share type loads the product image with
	 * Picasso into an off-screen ImageView while a progress dialog shows, and hands the outcome to
	 * ShareImageCallback with the link and store name.
	 */
	void shareProduct(Product product, ShareType shareType) {
		String sellerStoreName = preferences.getString("STORE_NAME", null);
		String storeUrl = AppHelper.storeUrl(getActivity()) + "/" + product.getUrlPath();

		if (shareType == ShareType.SHARE_TYPE_COPY_LINK) {
			ClipboardManager clipboard = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(storeUrl);
			((InventoryActivity) getActivity()).showSnack("Product url copied to clipboard");
			trackSpecificShare(buildSpecificShareProps(product.getName(), "Copy_Url"));
		} else {
			ImageView imageView = new ImageView(context);
			String productImageURL = product.getImageUrl();
			showProgressDialog();
			com.squareup.picasso.Picasso.with(context).load(productImageURL).into(imageView, new ShareImageCallback(
					this, imageView, product, sellerStoreName, storeUrl, shareType));
		}
	}

	/**
	 * Skipped while the wheel spins, which means an offset-"0" load is in flight. A page load
	 * shown only by the footer does not block a refresh.
	 */
	void refreshProducts() {
		// fetch products, if not being loaded
		if (!loadingWheel.isSpinning()) {
			fetchProducts("0");
		}
	}

	/**
	 * Wraps the single product in a list under the same extra key the multi-share path uses, so
	 * FbShareActivity receives one shape for both paths. Share types other than wall or page leave
	 * EXTRA_SHARE_TYPE unset.
	 */
	final void openFacebookShare(Product product, ShareType shareType, HashMap<String, Object> mixpanelProps) {
		ArrayList<Product> shareList = new ArrayList<>();
		shareList.add(product);

		Intent intent = new Intent(context, FbShareActivity.class);
		intent.putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", shareList);
		intent.putExtra("LAST_ACTIVITY", activityName);
		intent.putExtra("MIXPANEL_PROPS", mixpanelProps);

		if (shareType == ShareType.SHARE_TYPE_FACEBOOK_WALL) {
			intent.putExtra("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_WALL");
		} else if (shareType == ShareType.SHARE_TYPE_FACEBOOK_PAGE) {
			intent.putExtra("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_PAGE");
		}
		startActivity(intent);
	}

	/**
	 * Saves the bitmap shown in the given image view as a PNG file in the public
	 * downloads directory.
	 *
	 * @param imageView <br>
	 *                  The imageView whose bitmap drawable is saved
	 * @return Uri <br>
	 * URI of the saved file, or null if the drawable is not a bitmap or saving failed
	 */
	public Uri saveBitmapToUri(ImageView imageView) {

		Uri bmpUri = null;
		if (imageView.getDrawable() instanceof BitmapDrawable) {
			BitmapDrawable bmpDrawable = (BitmapDrawable) imageView.getDrawable();
			Bitmap bmp = bmpDrawable.getBitmap();

			// Store image to public downloads directory
			try {
				// The file name is always the same, so each share overwrites the previous image.
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
						"share_product_image.png");
				// The result of mkdirs is ignored. A directory that cannot be created shows up as
				// an IOException when the stream opens, and the method then returns null.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so Bitmap.compress ignores the quality value 90.
				bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.close();
				bmpUri = Uri.fromFile(file);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return bmpUri;
	}

	/**
	 * Counts one specific share both through the application helper and on the Mixpanel people
	 * profile. The first-share date is recorded only while IS_FIRST_SPECIFIC_SHARE is unset or
	 * true, and that flag is then stored as false. The last-share date is updated every time, then
	 * the event is sent with the given properties.
	 */
	void trackSpecificShare(HashMap<String, Object> props) {
		String currentTimeStamp = AppHelper.utcTimestamp();
		double value = 1.0;

		// increment total specific shares
		app.incrementPeopleProperty("Total Specific Shares", value);

		analytics.getPeople().increment("Total Specific Shares", value);

		// register first and last specific share date super properties
		if (preferences.getBoolean("IS_FIRST_SPECIFIC_SHARE", true)) {
			preferences.edit().putBoolean("IS_FIRST_SPECIFIC_SHARE", false).apply();
			app.registerSuperProperty("First Specific Shares Date", currentTimeStamp);
			analytics.getPeople().set("First Specific Shares Date", currentTimeStamp);
		}
		app.registerSuperProperty("Last Specific Shares Date", currentTimeStamp);
		analytics.getPeople().set("Last Specific Shares Date", currentTimeStamp);

		// track product share event
		analytics.trackMap("Specific Product Shared", props);
	}

	/**
	 * For example, copying a link produces Share Date set to the current UTC timestamp, Share Type
	 * "Copy_Url" and Product Name set to the product's name.
	 */
	HashMap<String, Object> buildSpecificShareProps(String productName, String shareType) {
		String currentTimeStamp = AppHelper.utcTimestamp();

		HashMap<String, Object> shareProps = new HashMap<>();
		shareProps.put("Share Date", currentTimeStamp);
		shareProps.put("Share Type", shareType);
		shareProps.put("Product Name", productName);

		return shareProps;
	}

	/**
	 * Products Shared holds the product names as a JSON array string, for example ["Shirt","Cap"]
	 * for two products.
	 */
	private HashMap<String, Object> buildMultipleShareProps(ArrayList<Product> productList, String shareType) {
		JSONArray productsArray = new JSONArray();
		for (Product product : productList) {
			productsArray.put(product.getName());
		}
		String currentTimeStamp = AppHelper.utcTimestamp();

		HashMap<String, Object> mixpanelProperties = new HashMap<>();
		mixpanelProperties.put("Share Date", currentTimeStamp);
		mixpanelProperties.put("Share Type", shareType);
		mixpanelProperties.put("Products Shared", productsArray.toString());
		return mixpanelProperties;
	}

	/**
	 * Records a multi-product share. The first date is stored once, guarded by its own
	 * IS_FIRST_MULTIPLE_SHARE flag, and the last date and the event are sent every time.
	 */
	private void trackMultipleShare(HashMap<String, Object> props) {
		String currentTimeStamp = AppHelper.utcTimestamp();
		double value = 1.0;

		// increment the share counters
		app.incrementPeopleProperty("Total Multiple Shares", value);

		analytics.getPeople().increment("Total Specific Shares", value);

		// register first and last multiple share date super properties
		if (preferences.getBoolean("IS_FIRST_MULTIPLE_SHARE", true)) {
			preferences.edit().putBoolean("IS_FIRST_MULTIPLE_SHARE", false).apply();
			app.registerSuperProperty("First Multiple Shares Date", currentTimeStamp);
			analytics.getPeople().set("First Multiple Shares Date", currentTimeStamp);
		}
		app.registerSuperProperty("Last Multiple Shares Date", currentTimeStamp);
		analytics.getPeople().set("Last Multiple Shares Date", currentTimeStamp);

		// track product share event
		analytics.trackMap("Multiple Products Shared", props);
	}

	/**
	 * The dialog is created once and reused. It cannot be dismissed by back or by an outside
	 * touch, so the share flow must call hideProgressDialog when it finishes.
	 */
	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	/**
	 * Does nothing if the dialog was never created.
	 */
	final void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Three checks run one after another. Code 8 with RESULT_OK and code 1 with RESULT_FIRST_USER
	 * each refetch inventory through the host activity. After that, any RESULT_OK result whose
	 * extras hold a product list is routed by request code to a share screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// product edited
		if (requestCode == 8
				&& resultCode == Activity.RESULT_OK) {
			activity.fetchAgainInventory();
		}

		// supply product edited
		if (requestCode == 1
				&& resultCode == Activity.RESULT_FIRST_USER) {
			activity.fetchAgainInventory();
		}

		// multiple product selection result
		if (resultCode == Activity.RESULT_OK && intent != null) {

			Bundle extras = intent.getExtras();
			if (extras != null) {

				ArrayList<Product> products =
						extras.getParcelableArrayList("STRING_SELLER_SHARE_PRODUCT_LIST");

				if (products != null) {

					// Wall and page build a FbShareActivity intent carrying the analytics
					// properties for that screen to use. WhatsApp tracks the share here and then
					// opens ManageWaShareActivity.
					switch (requestCode) {

						case fbWallRequestCode: {
							// create intent to prepare for sharing on Facebook
							HashMap<String, Object> mixpanelProperties = buildMultipleShareProps(products, "Facebook");
							Intent fbShareIntent = new Intent(context, FbShareActivity.class);
							fbShareIntent.putExtra("LAST_ACTIVITY", activityName);
							fbShareIntent.putExtra("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_WALL");
							fbShareIntent.putExtra("MIXPANEL_PROPS", mixpanelProperties);
							fbShareIntent.putExtra("MULTI_SHARE_LINK", extras.getString("MULTI_SHARE_LINK"));
							// The result intent variable is replaced so the common code after the
							// switch adds the product list and starts whichever screen was chosen.
							intent = fbShareIntent;
							break;
						}
						case fbPageRequestCode: {
							// create intent to prepare for sharing on Facebook
							HashMap<String, Object> mixpanelProperties = buildMultipleShareProps(products, "Facebook");
							Intent fbShareIntent = new Intent(context, FbShareActivity.class);
							fbShareIntent.putExtra("LAST_ACTIVITY", activityName);
							fbShareIntent.putExtra("MIXPANEL_PROPS", mixpanelProperties);
							fbShareIntent.putExtra("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_PAGE");
							fbShareIntent.putExtra("MULTI_SHARE_LINK", extras.getString("MULTI_SHARE_LINK"));
							intent = fbShareIntent;
							break;
						}
						case whatsappRequestCode: {
							// create intent to share on Whatsapp
							Intent whatsappShareIntent = new Intent(context, ManageWaShareActivity.class);
							whatsappShareIntent.putExtra("MULTI_SHARE_LINK", extras.getString("MULTI_SHARE_LINK"));
							trackMultipleShare(buildMultipleShareProps(products, "Whatsapp"));
							intent = whatsappShareIntent;
							break;
						}
						default: {
							Timber.w("invalid requestCode: %d", requestCode);
							// Returns so an unknown code never restarts the result intent itself.
							return;
						}
					}

					// add the products parcelable arraylist in intent
					intent.putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", products);

					// start activity
					startActivity(intent);

				} else {
					Timber.w("unexpected extras");
				}

			} else {
				Timber.w("extras null");
			}

		} else {
			Timber.w("Intent %s, resultCode %d", intent, resultCode);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Sends the queued Mixpanel events before the fragment is destroyed.
		analytics.flush();
	}

	public void highlightMostRecentRow() {
		if (adapter != null) {
			// Marks adapter position 1 as shared. ProductTouchListener clears all marks on the
			// next touch.
			adapter.markItemShared(1);
		}
	}

	/**
	 * Called when the fragment is first attached to its context.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Uses getActivity() rather than the context argument. The cast requires the host to be an
		// InventoryActivity.
		activity = (InventoryActivity) getActivity();
	}
}
