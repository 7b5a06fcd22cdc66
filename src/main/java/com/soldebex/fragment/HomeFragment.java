/*
 * Builds the seller dashboard from shared preferences. When a seller is signed in with a store ID,
 * it inflates the shop tiles, wires each tile to a listener class holding a back-reference to this
 * fragment, and posts a store request whose StoreResponseListener later attaches the share
 * actions; otherwise it inflates a start screen, and section 2 shows an about layout. The
 * exhibition banner follows the EXHIBITION_BANNER preference, which is rechecked on each resume,
 * and a receiver for the exhibition fetch-complete action is registered only between onResume and
 * onPause. Listeners read package-private fields such as context, prefs and the share layouts
 * directly, so these must be set before a click can arrive.
 */
package com.soldebex.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.percent.PercentFrameLayout;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.main.AppConstants;
import com.soldebex.main.ExhibitionService;
import com.soldebex.utils.AppHelper;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a seller's home page
 */
public class HomeFragment extends Fragment {
    /**
     * overlay and progressBar are assigned only on the start-shop branch of inflateShopView and
     * stay null on the shop dashboard.
     */
    LinearLayout overlay = null;
    ProgressBar progressBar;
    SharedPreferences prefs;
    /**
     * Set in onCreateView and read by every listener class; it is null before the view is created.
     */
    Context context;
    private BaseApplication app;
    MixpanelAPI analytics;

    /**
     * Set in onAttach; StoreResponseListener casts it to MainActivity to update the toolbar.
     */
    Activity activity;

    private CallbackManager callbackManager;
    /**
     * Created only for section 0 by setupFacebookShare. shareExhibitionLink and
     * FacebookShareClickListener both call show on it.
     */
    com.facebook.share.widget.ShareDialog shareDialog;
    private String userId;
    /**
     * Reset to null at the start of onCreateView and assigned only after inflation returns, so
     * code running inside inflateShopView sees null.
     */
    ViewGroup rootView;
    LinearLayout wrapperLayout;
    PercentFrameLayout bannerContainer;
    /**
     * These four layouts get click listeners only after the store request succeeds, so taps on
     * them do nothing before that.
     */
    LinearLayout copyLayout, fbShareLayout, waShareLayout, commonShareLayout;
    private ProgressDialog progressDialog;
    /**
     * The banner URL that refreshExhibitionBanner last acted on; comparing against it skips
     * reloading an unchanged banner.
     */
    private String exhibitionBannerUrl;
    /**
     * Created in the constructor, so it exists before any banner load or cancel.
     */
    private ExhibitionBannerTarget bannerTarget;
    RelativeLayout buyersVersionTile;

    /**
     * Opens the exhibition share chooser, built at field initialisation with this fragment.
     */
    View.OnClickListener shareClickListener = new ShareOptionsClickListener(this);

    /**
     * Convenience factory that creates the fragment with both prompts turned off.
     */
    public static HomeFragment newInstance(String sectionTitle, int sectionNumber) {
        return newInstance(false, sectionTitle, sectionNumber, false);
    }

    public HomeFragment() {
        bannerTarget = new ExhibitionBannerTarget(this);
    }

    /**
     * Stores all four values in the arguments bundle so they survive fragment recreation;
     * onCreateView reads them back.
     */
    public static HomeFragment newInstance(boolean openHeadPrompt, String sectionTitle, int sectionNumber, boolean openBannerShareDialog) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("title", sectionTitle);
        args.putInt("section_number", sectionNumber);
        args.putBoolean("OPEN_MEESHO_HEAD_PROMPT", openHeadPrompt);
        args.putBoolean("OPEN_BANNER_SHARE_DIALOG", openBannerShareDialog);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments set through newInstance; getArguments() returns null for a fragment
        // built with the bare constructor.
        boolean show_default_prompt = getArguments().getBoolean("OPEN_MEESHO_HEAD_PROMPT");
        boolean show_share_prompt = getArguments().getBoolean("OPEN_BANNER_SHARE_DIALOG");
        rootView = null;
        int section_number = getArguments().getInt("section_number");
        context = getContext();
        app = (BaseApplication) getActivity().getApplication();
        analytics = app.getMixpanelApi();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("USER_ID", "");
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Loading...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Only section numbers 0 and 2 produce a view; any other number makes this method return
        // null.
        switch (section_number) {
            case 0:
                // Must run before shareExhibitionLink below, which shows content on the dialog
                // created here.
                setupFacebookShare();
                // rootView is still null during this call, so the unread badge updated inside it
                // is filled in later, by onResume.
                rootView = (ViewGroup) inflateShopView(inflater, container);
                if (show_share_prompt) shareExhibitionLink();
                getActivity().setTitle(R.string.title_section13);
                // Comes after rootView is assigned, because the tutorial looks up its tiles in
                // rootView.
                if (show_default_prompt) showMoreTileTutorial();
                break;
            case 2:
                rootView = (ViewGroup) inflateAboutView(inflater, container);
                getActivity().setTitle(R.string.title_section10);
                break;
        }
        return rootView;
    }

    /**
     * Builds the More-tile prompt and hands the builder, the scroll view and the tile to a
     * ScrollOnLayoutListener registered as a global layout listener, so the prompt is handled
     * after the view tree is laid out. Hiding the prompt triggers OthersPromptListener.
     */
    private void showMoreTileTutorial() {
        final LinearLayout tile = (LinearLayout) rootView.findViewById(R.id.prompt_tile_others);
        uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder tutorial = new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder(getActivity())
                .setPrimaryText("Tap on More")
                .setCaptureTouchEventOnFocal(true)
                .setPrimaryTextTypeface(com.afollestad.materialdialogs.util.TypefaceHelper.get(getActivity(), "DINNextLTPro-Medium.otf"))
                .setBackgroundColour(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.prompt_bg))
                .setOnHidePromptListener(new OthersPromptListener(this));
        final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        scrollView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ScrollOnLayoutListener(this, scrollView, tutorial, tile));
    }

    final void showConnectionError() {
        Toast.makeText(context, "Internet connection error. Please make sure you are connected and try again.", Toast.LENGTH_LONG).show();
    }

    private View inflateAboutView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }

    /**
     * onActivityResult passes results to callbackManager, which is how share results reach the
     * LogShareCallback registered here.
     */
    private void setupFacebookShare() {
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new com.facebook.share.widget.ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new LogShareCallback(this));
    }

    private View inflateShopView(LayoutInflater inflater, ViewGroup container) {
        View root = null;
        // When the flag is absent or false, the layout without the supply tile is used, and that
        // tile is never looked up.
        boolean isSupplyEnabled = prefs.getBoolean("IS_SUPPLY_ENABLED", false);

        boolean isSellerSignedIn = prefs.getBoolean("IS_SELLER_SIGNED_IN", false);
        String sellerStoreId = prefs.getString("SELLER_STORE_ID", "");
        // Both the seller flag and a non-empty store ID are required; onResume applies the same
        // test before tracking the dashboard view.
        if (isSellerSignedIn && sellerStoreId.length() > 0) {
            //Shop is created. Show shop home

            final String userId = prefs.getString("USER_ID", "");

            // Analytics and crash-report identities are set only when a user ID is stored.
            if (!userId.isEmpty()) {
                analytics.identify(userId);
                analytics.getPeople().identify(userId);
                analytics.getPeople().set("$distinct_id", userId);

                com.crashlytics.android.Crashlytics.setUserIdentifier(userId);
                com.crashlytics.android.Crashlytics.setString("Store ID", prefs.getString("SELLER_STORE_ID", ""));
            }

            int layout = R.layout.fragment_shop_home;
            if (!isSupplyEnabled) {
                layout = R.layout.fragment_shop_home_without_meesho_supply;
            }
            root = inflater.inflate(layout, container, false);
            copyLayout = (LinearLayout) root.findViewById(R.id.deep_link_url_share_copy);
            fbShareLayout = (LinearLayout) root.findViewById(R.id.deep_link_url_share_fb_img);
            waShareLayout = (LinearLayout) root.findViewById(R.id.deep_link_url_share_wa_img);
            commonShareLayout = (LinearLayout) root.findViewById(R.id.deep_link_url_share_common);
            wrapperLayout = (LinearLayout) root.findViewById(R.id.ll_wrapper);

            // wrapperLayout is assigned just above, so hideExhibitionBanner can remove the banner
            // container from it during this call.
            refreshExhibitionBanner();

            // The store ID is already known to be non-empty here. If the seller ID is empty, no
            // request is sent, and the share layouts keep no listeners.
            if (prefs.getString("SELLER_STORE_ID", "").length() > 0 && prefs.getString("SELLER_ID", "").length() > 0) {
                String storeId = prefs.getString("SELLER_STORE_ID", "");
                String sellerId = prefs.getString("SELLER_ID", "");
                //refresh shop details from server
                fetchSellerStore(storeId, sellerId);
            }

            RelativeLayout tile_shop = (RelativeLayout) root.findViewById(R.id.tile_shop);
            tile_shop.setOnClickListener(new EditShopClickListener(this));

            RelativeLayout tile_products = (RelativeLayout) root.findViewById(R.id.tile_products);
            tile_products.setOnClickListener(new InventoryClickListener(this));

            RelativeLayout tile_subscribers = (RelativeLayout) root.findViewById(R.id.tile_subscribers);
            tile_subscribers.setOnClickListener(new CustomerListClickListener(this));

            RelativeLayout tile_orders = (RelativeLayout) root.findViewById(R.id.tile_orders);
            tile_orders.setOnClickListener(new OrderListClickListener(this));

            buyersVersionTile = (RelativeLayout) root.findViewById(R.id.tile_buyers_version);
            // This first listener is replaced by a StoreLinkClickListener once the store response
            // arrives.
            buyersVersionTile.setOnClickListener(new ShopNotCreatedClickListener(this));

            if (isSupplyEnabled) {
                RelativeLayout tile_supply = (RelativeLayout) root.findViewById(R.id.tile_meesho_supply);
                tile_supply.setOnClickListener(new SupplyTileClickListener(this));
            }

            RelativeLayout tile_updates = (RelativeLayout) root.findViewById(R.id.tile_updates);
            // rootView is null during onCreateView, so on first creation this call changes
            // nothing; onResume refreshes the badge.
            updateUnreadCounter();
            tile_updates.setOnClickListener(new UpdatesClickListener(this));

            RelativeLayout tile_coupons = (RelativeLayout) root.findViewById(R.id.tile_coupons);
            tile_coupons.setOnClickListener(new CouponsClickListener(this));

            RelativeLayout tile_others = (RelativeLayout) root.findViewById(R.id.tile_others);
            tile_others.setOnClickListener(new OthersClickListener(this));

        } else {
            //Shop is not created. Show get started screen
            root = inflater.inflate(R.layout.fragment_start_shop, container, false);

            // Both views start hidden; GetStartedClickListener shows them for a user who is
            // already signed in.
            progressBar = (ProgressBar) root.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);

            overlay = (LinearLayout) root.findViewById(R.id.overlay);
            overlay.setVisibility(View.GONE);

            Button getStarted = (Button) root.findViewById(R.id.btn_get_started);
            getStarted.setOnClickListener(new GetStartedClickListener(this));
        }

        return root;
    }

    private void showExhibitionBanner() {
        // Called only when the preference exists. Tagging the request with the context groups it
        // with other loads made from this screen.
        final String banner = prefs.getString("EXHIBITION_BANNER", null);
        com.squareup.picasso.Picasso.with(context)
                .load(banner)
                .tag(context)
                .into(bannerTarget);
    }

    /**
     * Cancels any pending banner load first. bannerContainer is set outside this method, and if it
     * or wrapperLayout is null, only the cancel happens.
     */
    private void hideExhibitionBanner() {
        if (bannerTarget != null) {
            com.squareup.picasso.Picasso.with(context).cancelRequest(bannerTarget);
        }
        if (wrapperLayout != null && bannerContainer != null) {
            wrapperLayout.removeView(bannerContainer);
        }
    }

    /**
     * If the dialog cannot show link content, nothing happens. Requires shareDialog from
     * setupFacebookShare.
     */
    void shareExhibitionLink() {
        if (com.facebook.share.widget.ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new com.facebook.share.model.ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(AppConstants.EXHIBITION_URL))
                    .build();
            shareDialog.show(content);
        }
    }

    private void updateUnreadCounter() {
        String unreadUpdates = prefs.getString("UNREAD_UPDATES", ",");
        timber.log.Timber.d("Unread update_ids: %s", unreadUpdates);
        // Unread ids are stored comma-separated with a leading and trailing comma
        int unread = unreadUpdates.length() - unreadUpdates.replaceAll(",", "").length() - 1;
        if (rootView != null) {
            TextView textView = (TextView) rootView.findViewById(R.id.tv_unread_counter);
            FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.unread_counter);
            if (textView != null) {
                // INVISIBLE hides the badge but keeps its space in the layout.
                if (unread == 0) {
                    frameLayout.setVisibility(View.INVISIBLE);
                } else {
                    frameLayout.setVisibility(View.VISIBLE);
                    textView.setText(unread + "");
                }
            }
        }
    }

    /**
     * Shows the progress dialog first, then posts the store request. StoreResponseListener handles
     * the reply and dismisses the dialog.
     */
    private void fetchSellerStore(String storeId, String sellerId) {

        progressDialog.show();

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("id", userId);
            jsonObject.put("seller_id", sellerId);
            jsonObject.put("store_id", storeId);
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            // The request timestamp is built from the current date and time at the moment of the
            // call.
            String reqId = DateFormat.format("ddMMyyyyThhmmss", new Date()).toString();
            jsonObject.put("timestamp", reqId);

            com.android.volley.toolbox.JsonObjectRequest req = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST, ApiConfig.apiBaseUrl + "seller/store",
                    jsonObject, new StoreResponseListener(this), new ErrorResponseListener(this));

            // 30 000 ms timeout, no retries and no caching, so each call reaches the server
            // exactly once.
            req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            req.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(req);
        } catch (JSONException je) {
            Log.e("STORELY", "Json Request creation failed");
            showConnectionError();
            je.printStackTrace();
        }
    }

    /**
     * Records a share in Mixpanel: it updates first and last share dates, increments the
     * per-channel counter in both the app and the people profile, and logs a "Store shares" event.
     */
    final void trackShare(String share_type) {
        final String today = AppHelper.utcTimestamp();

        Map<String, Object> superProperties = new HashMap<>();
        Map<String, Object> peopleProperties = new HashMap<>();

        // The flag defaults to true and is cleared on the first call, so the first-share date is
        // written only once while these preferences last.
        if (prefs.getBoolean("IS_STORE_FIRST_SHARE", true)) {
            prefs.edit().putBoolean("IS_STORE_FIRST_SHARE", false).apply();
            superProperties.put("Store's First Share Date", today);
            peopleProperties.put("Store's First Share Date", today);
        }
        superProperties.put("Store's Last Share Date", today);
        peopleProperties.put("Store's Last Share Date", today);

        // A share_type outside the four cases increments no counter but is still logged in the
        // event below.
        switch (share_type) {
            case "Copy_Url":
                app.incrementPeopleProperty("Copy Link Total Shares", 1.0);
                analytics.getPeople().increment("Copy Link Total Shares", 1.0);
                break;
            case "Facebook":
                app.incrementPeopleProperty("FB Total Shares", 1.0);
                analytics.getPeople().increment("FB Total Shares", 1.0);
                break;
            case "Whatsapp":
                app.incrementPeopleProperty("WhatsApp Total Shares", 1.0);
                analytics.getPeople().increment("WhatsApp Total Shares", 1.0);
                break;
            case "Unknown":
                app.incrementPeopleProperty("Other Total Shares", 1.0);
                analytics.getPeople().increment("Other Total Shares", 1.0);
                break;
        }

        Map<String, Object> event = new HashMap<>();
        event.put("Share Type", share_type);
        event.put("Share Date", today);

        // Super properties are registered before the event is tracked, so they are attached to
        // this event.
        analytics.registerSuperPropertiesMap(superProperties);
        analytics.getPeople().setMap(peopleProperties);
        analytics.trackMap("Store shares", event);

    }

    /**
     * Reads the general sign-in flag through context, separately from the seller flags used for
     * the dashboard.
     */
    final boolean isSignedIn() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("IS_SIGNED_IN", false);
    }

    /**
     * Can be called repeatedly; it does nothing when the dialog is missing or already closed.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null unless section 0 ran setupFacebookShare, so other sections skip forwarding.
        if (callbackManager != null)
            callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so the receiver is active only while the
        // fragment is resumed.
        android.support.v4.content.LocalBroadcastManager.getInstance(context).registerReceiver(exhibitionReceiver,
                new IntentFilter(ExhibitionService.FETCH_COMPLETE_ACTION));
        updateUnreadCounter();

        boolean isSellerSignedIn = prefs.getBoolean("IS_SELLER_SIGNED_IN", false);
        String sellerStoreId = prefs.getString("SELLER_STORE_ID", "");
        if (isSellerSignedIn && sellerStoreId.length() > 0) {

            // The analytics instance is fetched again from the application before "View Dashboard"
            // is tracked.
            analytics = ((BaseApplication) getActivity().getApplication()).getMixpanelApi();
            analytics.track("View Dashboard");
        }
        // Runs on every resume, which picks up a banner preference that changed while the fragment
        // was paused.
        refreshExhibitionBanner();
    }

    @Override
    public void onPause() {
        super.onPause();
        android.support.v4.content.LocalBroadcastManager.getInstance(context).unregisterReceiver(exhibitionReceiver);
    }

    /**
     * Acts only when the URL differs from the last one seen. Starting from null with the
     * preference absent, null equals null and nothing happens. Once the preference is set to "a",
     * the URL differs and the banner is shown; if it is later removed, "a" versus null hides the
     * banner.
     */
    final void refreshExhibitionBanner() {
        final String newBannerUrl = prefs.getString("EXHIBITION_BANNER", null);
        if (!equalsNullSafe(exhibitionBannerUrl, newBannerUrl)) {
            if (prefs.contains("EXHIBITION_BANNER")) {
                showExhibitionBanner();
            } else {
                hideExhibitionBanner();
            }
        }
        exhibitionBannerUrl = newBannerUrl;
    }

    /**
     * Treats two nulls as equal and a single null as unequal; otherwise it compares with
     * String.equals.
     */
    private static boolean equalsNullSafe(String left, String right) {
        if (left == null && right == null) return true;
        if (left == null || right == null) return false;
        return left.equals(right);
    }

    /**
     * Returns false, without starting anything, when the package has no launch intent; otherwise
     * it adds the launcher category and starts the intent.
     */
    public static boolean launchPackage(Context context, String packageName) {
        Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (i == null)
            return false;
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends queued analytics events and closes the progress dialog before the fragment is
        // destroyed.
        analytics.flush();
        dismissProgressDialog();
    }

    /**
     * Registered and unregistered with LocalBroadcastManager in onResume and onPause for
     * ExhibitionService's fetch-complete action.
     */
    BroadcastReceiver exhibitionReceiver = new ReloadReceiver(this);
}
