/*
 * Shows the seller's active catalogs in a paged vertical list and loads them from the catalog API
 * in pages of 20. It turns share actions into clipboard copies, system share sheets or follow-up
 * share screens, and records shares in Mixpanel. onViewCreated requests offset 0, and the scroll
 * listener asks for later pages using the adapter's item count as the offset; replies go to the
 * response and error listeners built in fetchCatalogs. The spinning progress wheel serves as the
 * busy flag that guards paging and reloads. onCreateView must run before fetching or sharing,
 * because it reads the seller id, store id and preferences those steps use.
 */
package com.soldebex.seller.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.soldebex.model.Catalog;
import com.soldebex.model.CatalogItem;
import com.soldebex.model.Product;
import com.soldebex.share.FbShareActivity;
import com.soldebex.share.ManageWaShareActivity;
import com.soldebex.utils.AppHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.pnikosis.materialishprogress.ProgressWheel;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveCatalogsFragment extends Fragment {
    /**
     * Catalogs backing the adapter, in display order; the adapter is given this same list, so any
     * change here needs a matching adapter notification.
     */
    ArrayList<Catalog> products = new ArrayList<>();
    CatalogsAdapter adapter;
    ProgressWheel progressWheel;
    Context context;
    /**
     * Compared against products.size() before another page is loaded; at its starting value of -1
     * that check cannot pass, so it must be set above the loaded count for paging to start.
     */
    int selectedPosition = -1;

    private LinearLayout emptyStateLayout;
    private final int firstViewType = 1;
    private final int secondViewType = 2;
    private final int thirdViewType = 3;

    private BaseApplication app;
    private MixpanelAPI analytics;
    private String sellerId;
    private String storeId;
    private SharedPreferences preferences;

    private RecyclerView recyclerView;

    /**
     * Simple name of InventoryActivity, sent as LAST_ACTIVITY to the share screens this fragment
     * opens.
     */
    String logTag;
    /**
     * Host activity, cast in onAttach; a host that is not an InventoryActivity throws
     * ClassCastException there.
     */
    InventoryActivity activity;

    /**
     * Creates a new instance of this fragment.
     */
    public static ActiveCatalogsFragment newInstance() {
        ActiveCatalogsFragment fragment = new ActiveCatalogsFragment();
        return fragment;
    }

    public ActiveCatalogsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached because the adapter, share handling and clipboard lookup all need a Context later
        // on.
        context = getActivity();

        app = (BaseApplication) getActivity().getApplication();
        analytics = app.getMixpanelApi();
        logTag = InventoryActivity.class.getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory, container, false);
        // The ids are read here rather than in onCreate, so they are refreshed whenever the view
        // is rebuilt; a missing id becomes an empty string and is still sent with the request.
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sellerId = preferences.getString("SELLER_ID", "");
        storeId = preferences.getString("SELLER_STORE_ID", "");

        // Runs before progressWheel is looked up, which works because the wheel is only touched by
        // scroll events and fetches that happen later.
        setupRecyclerView(view);

        progressWheel = (ProgressWheel) view.findViewById(R.id.wheel);
        emptyStateLayout = (LinearLayout) view.findViewById(R.id.empty_state);

        ImageView emptyStateImage = (ImageView) view.findViewById(R.id.empty_state_graphic);
        emptyStateImage.setImageResource(R.drawable.empty_state_inventory);

        TextView emptyStateText = (TextView) view.findViewById(R.id.empty_state_text);
        emptyStateText.setText("No Active Catalogs");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First page; offset 0 makes fetchCatalogs spin the full-screen wheel instead of showing
        // the list's inline progress row.
        fetchCatalogs("0");
    }

    private void setupRecyclerView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.cardList);
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CatalogsAdapter(context, products);
        // Copy-link, common share and general share read the tapped row's Catalog from the view
        // tag, and a view tagged with anything else is ignored.
        adapter.setListener(new CatalogShareActionListener(this) {
            @Override
            public void onEditClick(View view) {
            }

            @Override
            public void onShareWallClick(View view) {
            }

            @Override
            public void onSharePageClick(View view) {
            }

            @Override
            public void onCopyLinkClick(View view) {
                if (view.getTag() instanceof Catalog) {
                    Catalog catalog = (Catalog) view.getTag();
                    handleShare(catalog, ShareType2.SHARE_TYPE_COPY_LINK);
                }
            }

            @Override
            public void onShareWaClick(View view) {
            }

            @Override
            public void onShareCommonClick(View view) {
                if (view.getTag() instanceof Catalog) {
                    Catalog catalog = (Catalog) view.getTag();
                    handleShare(catalog, ShareType2.SHARE_TYPE_COMMON);
                }
            }

            @Override
            public void onShareGeneralClick(View view) {
                if (view.getTag() instanceof Catalog) {
                    Catalog catalog = (Catalog) view.getTag();
                    // Opens the product picker for the whole catalog; its result returns to
                    // onActivityResult with Codes.EXTRA_CODE_SHARE as the request code.
                    Intent intent = new Intent(view.getContext(), ProductListShareActivity.class);
                    intent.putExtra("LAST_ACTIVITY", logTag);
                    intent.putExtra("CATALOG_NAME", catalog.name);
                    intent.putExtra("MULTI_SHARE_LINK", catalog.url);
                    intent.putExtra("FULL_CATALOG_SHARE", true);
                    startActivityForResult(intent, Codes.EXTRA_CODE_SHARE);
                }
            }

            @Override
            public void onExpandMoreClick(View view) {
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Every touch on the list first collapses expanded rows; returning false leaves
                // the event with the rows, so taps still reach them.
                adapter.collapseExpandedItems(); return false;
            }

            @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {}

            @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pages are requested only while the wheel is idle, which means no other load is
                // running.
                if (!progressWheel.isSpinning() && selectedPosition > products.size()) { // selectedPosition holds the total count
                    // Worked case: 5 rows on screen, with the first fully visible one at position
                    // 15 in a 20-item adapter, gives 5 + 15 >= 20, so the next request asks for
                    // offset 20.
                    int visibleItemCount = layoutManager.getChildCount();

                    int productsProcessed = layoutManager.findFirstCompletelyVisibleItemPosition();

                    int totalProducts = adapter.getItemCount();
                    // load the next page once the end of the list is reached
                    if ((visibleItemCount + productsProcessed) >= totalProducts) {
                        // Spinning before the request marks the list as busy, so further scroll
                        // events do not queue the same page again.
                        progressWheel.spin();
                        fetchCatalogs(String.valueOf(totalProducts));
                    }
                }
            }
        });
    }

    /**
     * Chooses the share screen by request code: 1 opens the Facebook wall share, 2 the Facebook
     * page share and 3 the WhatsApp share. Each screen receives the picked products, catalog name,
     * link and full-share flag copied from the returned extras. A cancelled result, missing extras
     * or missing product list only logs a warning.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                ArrayList<Product> productsList = extras.getParcelableArrayList("STRING_SELLER_SHARE_PRODUCT_LIST");

                if (productsList != null) {
                    String catalogName =  extras.getString("CATALOG_NAME");
                    boolean fullCatalogShare = extras.getBoolean("FULL_CATALOG_SHARE");
                    Intent intent;
                    switch (requestCode) {
                        case 1:
                            intent = new Intent(context, FbShareActivity.class);
                            // On the Facebook routes, the analytics properties travel to the next
                            // screen under MIXPANEL_PROPS instead of being tracked here.
                            HashMap<String, Object> shareProperties = buildShareProperties(productsList, catalogName, fullCatalogShare, "Facebook");
                            intent.putExtra("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_WALL");
                            intent.putExtra("MIXPANEL_PROPS", shareProperties);
                            break;

                        case 2:
                            intent = new Intent(context, FbShareActivity.class);
                            HashMap<String, Object> shareProperties2 = buildShareProperties(productsList, catalogName, fullCatalogShare, "Facebook");
                            intent.putExtra("MIXPANEL_PROPS", shareProperties2);
                            intent.putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", productsList);
                            intent.putExtra("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_PAGE");
                            break;

                        case 3:
                            HashMap<String, Object> waShareProperties = buildShareProperties(productsList, catalogName, fullCatalogShare, "Whatsapp");
                            // A WhatsApp share is recorded before its share screen opens.
                            trackCatalogShare(waShareProperties);
                            intent = new Intent(context, ManageWaShareActivity.class);
                            break;

                        default:
                            Timber.w("invalid requestCode: %d", requestCode);
                            // An unknown code returns before startActivity, because no intent was
                            // chosen.
                            return;
                    }

                    // These extras are added after the switch so that all three routes receive the
                    // same catalog data.
                    intent.putExtra("CATALOG_NAME", catalogName);
                    intent.putExtra("LAST_ACTIVITY", logTag);
                    intent.putExtra("MULTI_SHARE_LINK", extras.getString("MULTI_SHARE_LINK"));
                    intent.putExtra("FULL_CATALOG_SHARE", fullCatalogShare);
                    intent.putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", productsList);
                    startActivity(intent);
                } else {
                    Timber.w("productsList null");
                }
            } else {
                Timber.w("extras null");
            }
        } else {
            Timber.w("Intent %s, resultCode %d", data, resultCode);
        }
    }

    /**
     * Inserts a catalog at the given index, which must lie between 0 and the list size. The
     * argument must really be a Catalog, or the cast throws ClassCastException. The adapter is
     * created in setupRecyclerView, so it is only notified when it already exists.
     */
    public void addProduct(CatalogItem catalog, int position) {
        products.add(position, (Catalog) catalog);
        if(adapter != null) {
            adapter.resetAndNotifyInserted(position);
        }
        updateEmptyState();
    }

    /**
     * Expands row 0; on an empty list nothing happens.
     */
    void highlightMostRecentRow() {
        if (!products.isEmpty()) {
            adapter.setItemExpanded(0);
        }
    }

    /**
     * Updates the Mixpanel super properties and the people profile, then sends the Catalogue
     * Shared event with the given properties. The first-share date is written only while the
     * FIRST_CATALOG_SHARE preference is still true, which is its default. After that the flag is
     * stored as false, so later shares only move the last-share date and bump the counter.
     */
    private void trackCatalogShare(HashMap<String, Object> params) {
        final String utcTimestamp = AppHelper.utcTimestamp();
        final boolean isFirstShare = preferences.getBoolean("FIRST_CATALOG_SHARE", true);
        if(isFirstShare) {
            app.registerSuperProperty("First Catalogue Share Date", utcTimestamp);
            analytics.getPeople().set("First Catalogue Share Date", utcTimestamp);
            preferences.edit().putBoolean("FIRST_CATALOG_SHARE", false).apply();
        }

        app.registerSuperProperty("Last Catalogue Share Date", utcTimestamp);
        analytics.getPeople().set("Last Catalogue Share Date", utcTimestamp);
        app.registerSuperProperty("Total Catalogue Shares", 1);
        analytics.getPeople().increment("Total Catalogue Shares", 1.0);

        analytics.trackMap("Catalogue Shared", params);
    }

    /**
     * Builds event properties for a share made through the picker: Images Selected is the string
     * All for a full-catalog share, and otherwise the number of picked products, for example 4 for
     * four products.
     */
    private HashMap<String, Object> buildShareProperties(ArrayList<Product> selectedProducts, String catalogName, boolean fullCatalogShare, String shareChannel) {
        String shareDate = AppHelper.utcTimestamp();
        HashMap<String, Object> params = new HashMap<>();
        params.put("Share Date", shareDate);
        params.put("Catalogue Name", catalogName);
        params.put("Share Type", shareChannel);
        if (fullCatalogShare) {
            params.put("Images Selected", "All");
        } else {
            params.put("Images Selected", selectedProducts.size());
        }
        return params;
    }

    /**
     * Handles the share types that need no further screen: copying the catalog link, or sending a
     * text message through the system chooser. Every path ends by tracking the share with Images
     * Selected set to All; any other type is tracked too, but without a Share Type.
     */
    void handleShare(Catalog catalog, ShareType2 shareType) {
        // The catalog link is the store URL followed by /catalog/ and the catalog id.
        String shopUrl = AppHelper.storeUrl(getActivity()) + "/catalog/" + catalog.catalogId;

        String shareDate = AppHelper.utcTimestamp();
        HashMap<String, Object> params = new HashMap<>();

        if (shareType == ShareType2.SHARE_TYPE_COPY_LINK) {
            params.put("Share Type", "Copy_Url");
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            Timber.d("Copy link %s", shopUrl);
            // Stores the link as plain text; the confirmation that follows relies on the host
            // being an InventoryActivity.
            clipboard.setText(shopUrl);
            ((InventoryActivity)getActivity()).showSnack("Catalog url copied to clipboard");
        } else if (shareType == ShareType2.SHARE_TYPE_COMMON) {
            params.put("Share Type", "Other");
            // With an offer price, the text shows the offer plus the discount: offerPrice 450 and
            // discountPercent 10 give 450 (10% Off). An empty or null offer falls back to the
            // plain price.
            String price = TextUtils.isEmpty(catalog.offerPrice) ? catalog.price : catalog.offerPrice + " (" + Integer.toString(catalog.discountPercent) + "% Off)";
            // The message joins two string resources with a blank line, filling in the
            // product_name, product_price and shop_url placeholders.
            String body = context.getResources().getString(R.string.share_msg_product_without_size)
                            .replace("product_name", catalog.name)
                            .replace("product_price", price) +
                    "\n\n" +
                    context.getResources().getString(R.string.share_msg_multiple_products_wa)
                            .replace("shop_url", shopUrl);

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(sharingIntent, "Share catalog"));
        }

        params.put("Share Date", shareDate);
        params.put("Catalogue Name", catalog.name);
        params.put("Images Selected", "All");
        trackCatalogShare(params);
    }

    /**
     * Requests one page of up to 20 active catalogs, starting at offset, which is a decimal
     * string. Offset 0 spins the full-screen wheel; any other offset shows the adapter's inline
     * progress row instead. The POST has a 30 second timeout, no retries and caching turned off,
     * so every page is fetched fresh. CatalogsResponseListener receives the reply along with the
     * offset, and CatalogsErrorListener receives failures.
     */
    void fetchCatalogs(final String offset) {
        if (offset.equals("0"))
            progressWheel.spin();
        else
            adapter.showProgress();

        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("seller_id", sellerId);
            dataObj.put("store_id", storeId);
            dataObj.put("offset", offset);
            dataObj.put("limit", 20);
            dataObj.put("type", new JSONArray(Collections.singletonList("0")));
            dataObj.put("access_token", "YOUR_ACCESS_TOKEN");
            dataObj.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());

            Timber.d("fetchAndUpdateActiveCatalogs jsonObject %s", dataObj);
            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST,
                    ApiConfig.catalogFetchAllUrl,
                    dataObj,
                    new CatalogsResponseListener(this, offset),
                    new CatalogsErrorListener(this));

            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsObjRequest.setShouldCache(false);
            // Added to the application-wide Volley queue; the call returns at once, and Volley
            // delivers the reply later on the main thread.
            BaseApplication.getInstance().getRequestQueue().add(jsObjRequest);
        } catch (JSONException e) {
            // If the request body cannot be built, both progress indicators are cleared so the
            // screen does not stay in a loading state.
            showNetworkError();
            progressWheel.stopSpinning();
            adapter.hideProgress();
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * Shows the empty-state panel only when no catalogs are loaded; INVISIBLE keeps the panel's
     * layout space while it is hidden.
     */
    void updateEmptyState() {
        if (products.isEmpty()) {
            emptyStateLayout.setVisibility(View.VISIBLE);
        } else {
            emptyStateLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the panel without checking whether the list is empty.
     */
    void hideEmptyState() {
        emptyStateLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Restarts from the first page unless the spinning wheel shows a load is already running.
     */
    public void reloadIfNotLoading() {
        if (!progressWheel.isSpinning()) {
            fetchCatalogs("0");
        }
    }

    final void showNetworkError() {
        Toast.makeText(getActivity(), "Internet connection error. Please make sure you are connected and try again.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends any queued Mixpanel events before the fragment goes away.
        analytics.flush();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (InventoryActivity) getActivity();
    }
}
