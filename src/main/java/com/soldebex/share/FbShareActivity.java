/*
 * Shows a preview of a Facebook post for products, a catalog, a coupon or a set of exhibition
 * images, then hands the share to FbShareService. onCreate reads the intent extras, picks a wall
 * or page target and resolves a ShareType. It then fills an FbShareBuilder; catalog shares first
 * shorten their link with an asynchronous call before the builder is bound into the photo preview.
 * Wall and page setup each request missing Facebook permissions through LoginManager, and the
 * login results return through onActivityResult into callbackManager. The profile name and picture
 * are cached in SharedPreferences as JSON for one week and are otherwise fetched with a Graph
 * batch request.
 */
package com.soldebex.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.HttpMethod;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.soldebex.LayoutIds;
import com.soldebex.R;
import com.soldebex.ViewIds;
import com.soldebex.app.BaseApplication;
import com.soldebex.coupon.Coupon;
import com.soldebex.fbutils.FbPageItem;
import com.soldebex.fbutils.FbPageStore;
import com.soldebex.fbutils.FbShareBuilder;
import com.soldebex.fbutils.FbShareManager;
import com.soldebex.fbutils.FbWallItem;
import com.soldebex.fbutils.ShareType;
import com.soldebex.main.AppConstants;
import com.soldebex.model.Product;
import com.soldebex.ui.FloatingScrollView;
import com.soldebex.utils.MixpanelEvent;
import com.squareup.picasso.Picasso;

import logging.core.AppLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Most listener and callback fields are separate classes that receive this activity in their
 * constructors, and many members are package-private rather than private.
 */
public class FbShareActivity extends AppCompatActivity {

    /**
     * prependShareText reads whatever this view already shows and puts the album description in
     * front of it.
     */
    TextView shareText;
    Button pasteButton;
    ImageView displayPicture;
    LinearLayout card;
    View photoLayout;
    private Button copyButton;
    private TextView timestamp;
    TextView username;
    /**
     * The text the user types here is sent to the service as FB_SHARE_TEXT when startShareService
     * runs.
     */
    protected EditText inputShareText;

    /**
     * Created only when the intent carries EXTRA_SHARE_TYPE; setupPageShare still checks it for
     * null and finishes with an error action if it is missing.
     */
    protected FbPageStore fbPagesManager;
    Context context;
    String text;
    protected SharedPreferences prefs;
    private HashMap<String, Object> mixpanelProps;
    boolean hasPendingShare;
    private MixpanelEvent mixpanelEvent;
    int[] sizes;
    /**
     * Layout resource found by reflection in loadPhotoLayout; if the lookup fails it keeps its
     * previous value.
     */
    int photoLayoutRes;

    /**
     * The preview has at most four photo slots. With more images, the fourth slot shows "+N" where
     * N is the image count minus overflowOffset; for example 7 images gives 7 - 3 = +4, which
     * covers the fourth image and the three beyond it.
     */
    private final int maxPhotos = 4;
    private final int overflowOffset = maxPhotos - 1;

    /**
     * Stays null until bindShareManager runs, and startShareService wraps whatever it holds at
     * that time.
     */
    private FbShareManager productShareManager;

    private ProgressDialog progressDialog;

    private FloatingScrollView scrollView;
    private CallbackManager callbackManager;

    com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel;
    ActivityPendingAction pendingAction;
    private BaseApplication app;
    /**
     * Kept so onDestroy can cancel a page fetch that is still running.
     */
    private FetchPagesTask pagesFetchTask;
    private ShareType shareKind;

    Gson gson;

    /**
     * Kind of share target, whether it is a Page or Wall share
     */
    ShareTarget shareTarget = ShareTarget.WALL;

    View.OnClickListener shareClickListener = new ShareClickListener(this);

    FacebookCallback<LoginResult> loginCallback = new LoginCallback(this);

    private View.OnClickListener copyClickListener = new CopyTextClickListener(this);

    private View.OnClickListener pasteClickListener = new PasteClickListener(this);
    /**
     * The link-shortening request, kept so onDestroy can cancel it if the activity closes before
     * the response arrives.
     */
    private okhttp3.Call shareLinkCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_fb_share);

        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        app = (BaseApplication) this.getApplication();
        mixpanel = app.getMixpanelApi();

        gson = new Gson();

        // find the Facebook card view
        card = (LinearLayout) findViewById(R.id.fbCard);

        // Runs before the extras check, so the card layout listener is registered even on the path
        // that shows an error and finishes.
        registerLayoutListener();

        Bundle extras = getIntent().getExtras();
        // Without extras or without EXTRA_SHARE_TYPE, the screen cannot decide what to share, so
        // it shows a toast and finishes.
        if (extras != null && extras.containsKey("EXTRA_SHARE_TYPE")) {
            // Any value other than EXTRA_SHARE_TYPE_WALL, including the fallback, selects a page
            // share.
            String type = extras.getString("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_PAGE");

            if (type.equals("EXTRA_SHARE_TYPE_WALL")) {
                shareTarget = ShareTarget.WALL;
            } else {
                shareTarget = ShareTarget.PAGE;
            }

            // An unchecked cast; it yields null when the extra is absent, and the null value is
            // still forwarded to the service.
            mixpanelProps = (HashMap) extras.getSerializable("MIXPANEL_PROPS");
            mixpanelEvent = extras.getParcelable("MIXPANEL_EVENT");

            /**
             * If we have to show the coupon, get the coupon and other params needed to show a coupon as a share
             */
            final Coupon coupon = (Coupon) Parcels.unwrap(extras.getParcelable("COUPON_ITEM"));
            String albumName = extras.getString(AppConstants.ALBUM_NAME);
            String fbShareText = extras.getString("FB_SHARE_TEXT");

            /**
             * ArrayList of Products to share
             */
            final ArrayList<Product> sharingProductList = extras.getParcelableArrayList("STRING_SELLER_SHARE_PRODUCT_LIST");

            /**
             * ArrayList of images for sharing using exhibition creative feature
             */
            final ArrayList<String> images = extras.getStringArrayList("EXHIBITION_CREATIVE");
            final String multiShareLink = extras.getString("MULTI_SHARE_LINK");
            // A non-null catalog name is what makes resolveShareKind pick a catalog share type.
            final String catalogName = extras.getString("CATALOG_NAME", null);

            final boolean shareFullCatalog = extras.getBoolean("FULL_CATALOG_SHARE");
            final boolean shareSupply = extras.getBoolean("SUPPLY_SHARE", false);

            scrollView = (FloatingScrollView) findViewById(R.id.scroll_view);
            CoordinatorLayout rootView = (CoordinatorLayout) findViewById(R.id.cl_root);
            // Attaches the floating scroll view to the coordinator root.
            scrollView.attachTo(this, rootView);

            inputShareText = (EditText) findViewById(R.id.input_share_text);
            shareText = (TextView) findViewById(R.id.share_text);
            copyButton = (Button) findViewById(R.id.btn_copy);
            pasteButton = (Button) findViewById(R.id.btn_paste);
            timestamp = (TextView) findViewById(R.id.timestamp);
            username = (TextView) findViewById(R.id.username);
            displayPicture = (ImageView) findViewById(R.id.displayPicture);

            copyButton.setOnClickListener(copyClickListener);
            pasteButton.setOnClickListener(pasteClickListener);

            // Must exist before setupPageShare below, which reads pages and the default page from
            // it.
            fbPagesManager = new FbPageStore(context);

            // The callback manager is registered before the wall or page setup because either may
            // launch a Facebook login, and its result only reaches loginCallback through
            // onActivityResult.
            callbackManager = CallbackManager.Factory.create();
            LoginManager instance = LoginManager.getInstance();
            instance.registerCallback(callbackManager, loginCallback);

            if (shareTarget == ShareTarget.WALL) {
                setupWallShare();
            } else if (shareTarget == ShareTarget.PAGE) {
                setupPageShare();
            }

            // The share kind depends on which extras are present: catalog name first, then product
            // list, then coupon, and exhibition otherwise.
            shareKind = resolveShareKind(catalogName, shareFullCatalog, sharingProductList, coupon, shareSupply, images);
            // build FbShareManager object based on inputs
            FbShareBuilder shareBuilder = new FbShareBuilder(this, shareKind);

            // Only kinds for which isCatalogShare is true get the share link and products set
            // here; coupon and exhibition kinds get their own fields.
            if (shareKind.isCatalogShare()) {
                // catalog
                shareBuilder.setShareLink(multiShareLink)
                        .setProducts(sharingProductList);
            } else if (shareKind == ShareType.COUPON) {
                shareBuilder.setCoupon(coupon)
                        .setAlbumName(albumName)
                        .setAlbumDescription(fbShareText);
            } else if (shareKind == ShareType.EXHIBITION) {
                // The image list is copied into a new ArrayList before it is handed to the
                // builder.
                shareBuilder.setImages(new ArrayList<>(images))
                        .setAlbumDescription(fbShareText);
            }

            // Non-catalog shares, or catalog shares where the builder reports an invalid phone,
            // are bound at once. The rest wait for the shortened URL, and FbShareCallback receives
            // the builder for that later step.
            if (!shareKind.isCatalogShare() || shareBuilder.isPhoneInvalid()) {
                bindShareManager(shareBuilder);
            } else {
                // shorten url and then bind share build
                showProgress("Fetching Share Link...");

                // Stored so that onDestroy can cancel the request if it is still pending.
                shareLinkCall = shareBuilder.shortenUrl(catalogName);
                shareLinkCall.enqueue(new FbShareCallback(this, shareBuilder));
            }

            findViewById(R.id.btn_share).setOnClickListener(shareClickListener);
            // Tracked on every successful open, including when the page or wall setup above has
            // started a login.
            mixpanel.track("Facebook Share Screen Opened");

            this.findViewById(R.id.btn_back).setOnClickListener(new CloseClickListener(this));
        } else {
            Toast.makeText(context, "Unexpected Error. Please try again later", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Builds the share manager, inflates the photo layout that matches the image count, loads the
     * images and puts the album description in front of the share text. loadPhotoLayout must run
     * before bindPhotos because bindPhotos looks up its views inside photoLayout.
     */
    void bindShareManager(FbShareBuilder shareBuilder) {
        productShareManager = shareBuilder.build();

        int imageCount = productShareManager.getImages().size();
        loadPhotoLayout(imageCount);
        bindPhotos(imageCount);

        // prepend share text
        prependShareText(productShareManager.albumDescription);
    }

    /**
     * Passes the manager, share kind, analytics data, target, typed text and default page to
     * FbShareService, then finishes so the upload runs outside this screen.
     */
    final void startShareService() {
        Intent intent = new Intent(context, FbShareService.class);
        intent.putExtra("PRODUCT_SHARE_MANAGER", Parcels.wrap(productShareManager));
        intent.putExtra("SHARE_TYPE", shareKind);
        intent.putExtra("MIXPANEL_PROPS", mixpanelProps);
        intent.putExtra("MIXPANEL_EVENT", mixpanelEvent);
        intent.putExtra("FB_SHARE_TYPE", shareTarget);
        intent.putExtra("FB_SHARE_TEXT", inputShareText.getText().toString());
        // For wall shares there may be no default page, and the result of getDefaultPage is
        // wrapped as it is.
        intent.putExtra("FB_PAGE_ITEM", Parcels.wrap(fbPagesManager.getDefaultPage()));
        startService(intent);

        // finish activity
        finish();
    }

    /**
     * Clamps the count to four and picks the field facebook_share_photo_N from LayoutIds by
     * reflection; for example 6 images becomes 4 and uses facebook_share_photo_4, while 2 images
     * uses facebook_share_photo_2.
     */
    private void loadPhotoLayout(int imageCount) {
        imageCount = imageCount > maxPhotos ? maxPhotos : imageCount;
        ViewStub stub = (ViewStub) findViewById(R.id.stub);

        try {
            Field layoutField = LayoutIds.class.getField("facebook_share_photo_"+imageCount);
            // The field is static, so it is read with a null instance.
            photoLayoutRes = layoutField.getInt(null);
        } catch (IllegalAccessException e) {
        } catch (NoSuchFieldException e) {
            AppLogger.info("Field doesn't exist in R.layout");
        }

        // The ViewStub is inflated once here; its layout resource must be set before inflate.
        stub.setLayoutResource(photoLayoutRes);

        // Inflate the layout
        photoLayout = stub.inflate();
    }

    /**
     * Fills the slots product_image_1 to product_image_4 in order with images at the same index.
     * It stops at the first slot the inflated layout lacks, so a layout chosen for two images
     * loads only two.
     */
    private void bindPhotos(int imageCount) {
        for (int i = 0; i < maxPhotos; i++) {
            try {
                Field field = ViewIds.class.getField("product_image_"+(i+1));
                int viewId = field.getInt(null);

                ImageView imgView = (ImageView) photoLayout.findViewById(viewId);
                // A missing view means the layout has no more slots, so the loop ends rather than
                // loading into null.
                if (imgView == null) {
                    break;
                }

                Picasso.with(this)
                        .load(productShareManager.getImages().get(i))
                        .into(imgView);
            } catch (IllegalAccessException e) {
            } catch (NoSuchFieldException e) {
                AppLogger.info("Field doesn't exist in R.layout, index is %d", i);
                break;
            }
        }

        // The count test uses the unclamped image count, so the overlay only appears when images
        // were left out.
        if (imageCount > maxPhotos) {
            // show image overlay
            int count = imageCount - overflowOffset;
            showRemainingCount(count);
        }
    }

    /**
     * Reveals the overlay and counter inside the inflated photo layout and shows the remaining
     * number with a leading plus sign.
     */
    private void showRemainingCount(int remaining) {
        TextView tvRemaining = (TextView) photoLayout.findViewById(R.id.tvRemaining);
        ImageView overlay = (ImageView) photoLayout.findViewById(R.id.photoOverlay);
        tvRemaining.setVisibility(View.VISIBLE);
        overlay.setVisibility(View.VISIBLE);

        String text = "+"+remaining;
        tvRemaining.setText(text);
    }

    /**
     * Works by precedence. A catalog name decides FULL or SUBSET by shareFullCatalog. A product
     * list with shareSupply gives SUPPLY_SINGLE_PRODUCT for one item, otherwise
     * SUPPLY_PSEUDO_CATALOG or SUPPLY_MULTIPLE_PRODUCTS by the same flag. For example, a null
     * name, three products, shareSupply true and shareFullCatalog false give
     * SUPPLY_MULTIPLE_PRODUCTS.
     */
    private ShareType resolveShareKind(String catalogName, boolean shareFullCatalog, ArrayList<Product> sharingProductList, Coupon coupon, boolean shareSupply, ArrayList<String> images) {
        if (catalogName != null) {
            if (shareFullCatalog) {
                return ShareType.FULL_CATALOG;
            } else {
                return ShareType.SUBSET_CATALOG;
            }
        } else if (sharingProductList != null) {
            if (shareSupply) {
                if (sharingProductList.size() == 1) {
                    return ShareType.SUPPLY_SINGLE_PRODUCT;
                } else {
                    if (shareFullCatalog) {
                        return ShareType.SUPPLY_PSEUDO_CATALOG;
                    } else {
                        return ShareType.SUPPLY_MULTIPLE_PRODUCTS;
                    }
                }
            } else {
                // An empty list is not size one, so it falls into the multiple-products branch.
                if (sharingProductList.size() == 1) {
                    return ShareType.SINGLE_PRODUCT;
                } else {
                    return ShareType.MULTIPLE_PRODUCTS;
                }
            }
        } else if (coupon != null) {
            return ShareType.COUPON;
        } else {
            return ShareType.EXHIBITION;
        }
    }

    /**
     * Returns the name currently shown on the card, which is either a wall user name or a page
     * name.
     */
    String getUsername() {
        return username.getText().toString();
    }

    void prependShareText(CharSequence template) {
        String fbReferralCode = shareText.getText().toString();
        AppLogger.info("existingText %s", fbReferralCode);

        // Each call adds the template again in front of the current text, so calling this twice
        // repeats the description.
        shareText.setText(template + fbReferralCode);
    }

    /**
     * A global layout listener is called on every layout pass of the card's view tree, not only
     * the first.
     */
    private void registerLayoutListener() {
        ViewTreeObserver observer = card.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new CardPositionListener(this));
    }

    /**
     * Checks permissions in order: user_photos read permission first, then publish_actions. Each
     * missing one starts a login and returns; metadata loads only when both are granted.
     */
    void setupWallShare() {
        // check for required permissions
        if (!hasPhotoPermission()) {
            AppLogger.info("No photos permissions");
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_photos"));
        } else if (!hasWallPermission()) {
            AppLogger.info("No wall publish permissions");
            LoginManager.getInstance().setDefaultAudience(DefaultAudience.EVERYONE)
                    .logInWithPublishPermissions(this, Arrays.asList("publish_actions"));
        } else {
            // Seconds, to match the units isCacheExpired expects for the stored timestamp.
            long timestamp = System.currentTimeMillis()/1000;
            String fbWallMetadataStr = prefs.getString("FB_WALL_META_DATA", null);

            FbWallItem fbWallItem = null;
            if (fbWallMetadataStr != null) {
                fbWallItem = gson.fromJson(fbWallMetadataStr, FbWallItem.class);
            }
            AppLogger.info("fbWallMetadataStr %s", fbWallMetadataStr);
            AppLogger.info("fbWallItem %s", fbWallItem);

            // Uses the cached name and picture only when the cached timestamp is within the
            // one-week limit.
            if (fbWallItem != null && !isCacheExpired(fbWallItem.getTimestamp(), timestamp)) {
                AppLogger.info("using cached wall metadata");
                dismissProgress();
                findViewById(R.id.ll_root).setVisibility(View.VISIBLE);

                username.setText(fbWallItem.getName());
                Picasso.with(context).load(fbWallItem.getPictureUrl()).into(displayPicture);
            } else {
                AppLogger.info("cache busted, fetching wall metadata");
                showProgress("Loading");
                // All content stays hidden until the batch callback has the profile data.
                findViewById(R.id.ll_root).setVisibility(View.GONE); /* Hide all views while loading */

                Bundle args = new Bundle();
                args.putBoolean("redirect", false); // retrieve json response and not redirect
                args.putString("type", "large");

                // profileCallback and pictureCallback are field initializers, so they are already
                // set when onCreate runs even though they are declared lower in the class.
                GraphRequest request1 = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me", null, HttpMethod.GET, profileCallback);
                GraphRequest request2 = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/picture", args, HttpMethod.GET, pictureCallback);
                GraphRequestBatch batch = new GraphRequestBatch(request1, request2);
                // The batch callback runs once after both requests in the batch have finished.
                batch.addCallback(new WallPostCallback(this));
                batch.executeAsync();
            }

            // Runs on both the cached path and the fetch path.
            showCurrentDate();
        }
    }

    /**
     * Requires a non-null default page, which setupPageShare ensures before calling it. The cache
     * is a JSON map keyed by page ID, so each page keeps its own timestamp.
     */
    void loadPageMetadata() {
        long timestamp = System.currentTimeMillis()/1000;
        FbPageItem defaultPage = fbPagesManager.getDefaultPage();
        String defaultPageId = defaultPage.getPageId();

        String pagesMetaDataMapStr = prefs.getString("FB_PAGES_META_DATA_MAP", null);
        // A Gson type token is needed because the map's generic type is erased at runtime.
        Type type = new PageMapTypeToken(this).getType();
        HashMap<String, FbPageItem> pagesMetaDataMap;

        if (pagesMetaDataMapStr != null) {
            pagesMetaDataMap = gson.fromJson(pagesMetaDataMapStr, type);
        } else {
            pagesMetaDataMap = new HashMap<>();
        }

        FbPageItem chosenFbPageItem = null;
        if (pagesMetaDataMap.containsKey(defaultPageId)) {
            chosenFbPageItem = pagesMetaDataMap.get(defaultPageId);
        }

        AppLogger.info("pagesMetaDataMapStr %s", pagesMetaDataMapStr);
        AppLogger.info("chosenFbPageItem %s", chosenFbPageItem);

        // Same one-week rule as the wall path, applied to the entry for the default page only.
        if (chosenFbPageItem != null && !isCacheExpired(chosenFbPageItem.getTimestamp(), timestamp)) {
            AppLogger.info("using cached page metadata");
            dismissProgress();
            findViewById(R.id.ll_root).setVisibility(View.VISIBLE);

            username.setText(chosenFbPageItem.getPageName());
            Picasso.with(context).load(chosenFbPageItem.getProfilePictureUrl()).into(displayPicture);
        } else {
            AppLogger.info("cache busted, fetching page metadata");

            Bundle args = new Bundle();
            args.putBoolean("redirect", false); // retrieve json response and not redirect
            args.putString("type", "large");

            GraphRequest request1 = new GraphRequest(AccessToken.getCurrentAccessToken(), "/"+defaultPageId, null, HttpMethod.GET, profileCallback);
            GraphRequest request2 = new GraphRequest(AccessToken.getCurrentAccessToken(), "/"+defaultPageId+"/picture", args, HttpMethod.GET, pictureCallback);
            GraphRequestBatch batch = new GraphRequestBatch(request1, request2);
            // The page ID, the decoded map and its type are handed to the batch callback.
            batch.addCallback(new SavePageCallback(this, defaultPageId, pagesMetaDataMap, type));
            batch.executeAsync();
        }

        showCurrentDate();
    }

    /**
     * Checks if the last fetched time has crossed
     * the time threshold i.e 1 week
     *
     * @param lastFetchTimestamp time in seconds
     * @param currentTimestamp time in seconds
     *
     * @return true if cache expired
     */
    private boolean isCacheExpired(long lastFetchTimestamp, long currentTimestamp) {
        // A timestamp of -1 always counts as expired. Otherwise the limit is 604800 seconds: a
        // last fetch at 1000 with now at 605801 differs by 604801 and is expired, while a
        // difference of exactly 604800 is not.
        return lastFetchTimestamp == -1 || (currentTimestamp - lastFetchTimestamp) > 7*24*3600;
    }

    private void showCurrentDate() {
        Date currentDate = new Date();
        // Locale.US keeps the month name in English whatever the device language is.
        String date = new SimpleDateFormat("dd MMMM yyyy", Locale.US).format(currentDate);
        timestamp.setText(date);
    }

    /**
     * Works through the prerequisites in order: page store, photo permission, manage and publish
     * page permissions, at least one page, and a chosen default page. The first missing one
     * triggers a login, fetch, dialog or finish, and only when all are met does it load page
     * metadata.
     */
    void setupPageShare() {
        if (fbPagesManager == null) {
            AppLogger.error("publishPage invalid fbPagesManager");
            pendingAction = ActivityPendingAction.PENDING_ACTION_ERROR;
            finish();
        } else if (!hasPhotoPermission()) {
            AppLogger.info("No photos permissions");
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("user_photos"));
        } else if (!hasPagePermissions()) {
            AppLogger.info("No pages permissions");
            LoginManager.getInstance().setDefaultAudience(DefaultAudience.EVERYONE)
                    .logInWithPublishPermissions(this, Arrays.asList("manage_pages", "publish_pages"));
        } else if (fbPagesManager.getPages().size() == 0) {
            if (fbPagesManager.isLoaded()) {
                AppLogger.info("No FB Pages available");
                pendingAction = ActivityPendingAction.PENDING_ACTION_ERROR;

                new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                        .content(R.string.no_page_ownership)
                        .positiveText("Close")
                        .onPositive(new FinishOnPositiveCallback(this))
                        .show();
            } else {
                findViewById(R.id.ll_root).setVisibility(View.GONE); /* Hide all views while loading */
                showProgress("Loading");
                fetchPages();
            }
        } else if (fbPagesManager.getDefaultPage() == null) {
            List<FbPageItem> pages = fbPagesManager.getPages();
            // Names are built in the same order as getPages, so a selected index lines up with the
            // page list.
            CharSequence[] items = new CharSequence[pages.size()];
            for (int i=0; i < pages.size(); i++) {
                items[i] = pages.get(i).getPageName();
            }

            // Showing a dialog on a finishing activity can fail because its window is going away,
            // so the picker is skipped then.
            if (!isFinishing()) {
                new com.afollestad.materialdialogs.MaterialDialog.Builder(this)
                        .title("Select Facebook Page")
                        .items(items)
                        .negativeText("Cancel")
                        .itemsCallback(new PageSelectedCallback(this))
                        .onNegative(new FinishOnNegativeCallback(this))
                        .cancelable(false)
                        .show();
            }
        } else {
            loadPageMetadata();
        }
    }

    /**
     * Clears cached pages before the task runs, and keeps the task so onDestroy can cancel it.
     */
    private void fetchPages() {
        fbPagesManager.clearPages();
        pagesFetchTask = new FetchPagesTask(new ShareResultCallback(this));
        pagesFetchTask.execute();
    }

    private boolean hasPhotoPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // check if access token exists and has photo permission
        return accessToken != null && accessToken.getPermissions().contains("user_photos");
    }

    private boolean hasPagePermissions() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // check if access token exists and has manage/publish pages permissions
        return accessToken != null && accessToken.getPermissions().contains("publish_pages")
                && accessToken.getPermissions().contains("manage_pages");
    }

    /**
     * Unlike the other checks this does not test the token for null. It is only reached after
     * hasPhotoPermission is true, which requires a token.
     */
    private boolean hasWallPermission() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // check if access token has user publish wall permission
        return accessToken.getPermissions().contains("publish_actions");
    }

    /**
     * The dialog is created once and reused, so the message given on first creation stays; a later
     * call with "Loading" still shows the earlier text.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Both Graph callbacks are created with this activity and shared by the wall and page batch
     * requests.
     */
    GraphRequest.Callback profileCallback = new FetchPageNameCallback(this);

    GraphRequest.Callback pictureCallback = new FetchPictureCallback(this);

    /**
     * Facebook login results arrive here, and callbackManager is null when onCreate bailed out
     * before creating it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /* This is needed for Facebook sign in */
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showSnackbar(String message) {
        CoordinatorLayout rootView = (CoordinatorLayout) findViewById(R.id.cl_root);
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mixpanel.flush();

        // Cancels background work that would otherwise call back into a destroyed activity.
        if (pagesFetchTask != null) {
            pagesFetchTask.cancel(true);
        }

        if (shareLinkCall != null) {
            shareLinkCall.cancel();
        }
    }

    final void showInternetError() {
        showToast("Internet connection. Please make sure you are connected to internet and try again.");
    }

    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy wraps the base context so that inflated views pick up its configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
