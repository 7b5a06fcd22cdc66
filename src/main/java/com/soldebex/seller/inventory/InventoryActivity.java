/*
 * Hosts the seller inventory screen, a ViewPager with active and inactive tabs for products and
 * for catalogs. onCreate reads the launch extras (starting tab, snack messages, notification
 * data), wires the tab labels, pager and buttons, and may show a blocking loading dialog.
 * Fragments hand their loaded lists back through addProductsList and addCatalogsList. Once one
 * list per tab has arrived, checkItemsLists closes the dialog and then either prompts the upload
 * button when everything is empty or schedules the flip of the newest row. Tab moves go through
 * setViewpagerPosition, which stores the indicator-animation flag before moving the pager. A
 * deletion result clears the collected lists and asks each existing fragment to reload.
 */
package com.soldebex.seller.inventory;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldebex.R;
import com.soldebex.app.BaseApplication;
import com.soldebex.gcmutils.NotificationData;
import com.soldebex.main.MainActivity;
import com.soldebex.model.Catalog;
import com.soldebex.model.Product;
import com.soldebex.model.StockStatus;
import com.soldebex.onboarding.ShareShopDialog;
import com.soldebex.utils.AppHelper;
import com.soldebex.utils.SelectionCounter;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.Map;

import org.parceler.Parcels;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class InventoryActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and used for colors and for building intents.
     */
    Context context;
    /**
     * Taken from the application in onCreate and flushed in onDestroy.
     */
    MixpanelAPI mixpanelAPI;
    private BaseApplication mApplication;
    /**
     * Only results that carry data and use this code are handled in onActivityResult; all others
     * go to the superclass.
     */
    private static final int REQUEST_CODE_PRODUCTS_DELETED = 0;
    // current tab state
    InventoryTab lastTabState = InventoryTab.PRODUCTS_ACTIVE;
    //fragments
    ActiveProductsFragment activeProductsFragment;
    /**
     * Any fragment reference may be null; every use in this class checks for null first.
     */
    InventoryFragment nonActiveProductsFragment;
    ActiveCatalogsFragment activeCatalogsFragment;
    InactiveCatalogueFragment nonActiveCatalogsFragment;
    //views
    private TextView tab_products;
    private TextView tab_catalogues;
    private TextView tab_active;
    private TextView tab_inactive;
    private View tab_indicator;
    private FloatingActionButton fab;
    private ViewPager pager;

    private InventoryPagerAdapter adapter;
    /**
     * Compared with MainActivity's simple name in onBackPressed to choose between a normal back
     * and a fresh MainActivity task.
     */
    private String lastActivity;
    /**
     * Colors for the selected and unselected group labels, used by updateTabUI.
     */
    private int tabActiveTextColor;
    private int tabInActiveTextColor;
    /**
     * Written by setViewpagerPosition before each pager move; starts as true.
     */
    boolean doAnimateIndicator = true;
    /**
     * Created lazily on first show and reused afterwards.
     */
    private ProgressDialog pDialog;

    // pairs of active and inactive fragment data
    ArrayList<ArrayList<Product>> productsLists = new ArrayList<>();
    /**
     * Each side collects at most half as many lists as there are InventoryTab values;
     * checkItemsLists waits until both sides together hold one list per tab.
     */
    ArrayList<ArrayList<Catalog>> catalogsLists = new ArrayList<>();
    // event listeners
    ViewPager.OnPageChangeListener onPageChange = new InventoryPageChangeListener(this);

    static {
        // Runs once at class load, before any instance exists, so vector drawables can be loaded
        // from resources on older platforms.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_inventory);

        // Null when the activity was started without extras; every read below is guarded, and the
        // string defaults of "" make missing extras count as empty.
        Bundle intent = getIntent().getExtras();

        NotificationData notificationData = null;
        String uploadFailedSnackText="";
        String uploadFailedOnGoingText="";
        InventoryItemType pagerPageIndex=null;

        if(intent!=null){
            lastActivity     = intent.getString("LAST_ACTIVITY","");
            uploadFailedSnackText= intent.getString("INVENT_UPLOAD_FAILED_SNACK", "");
            uploadFailedOnGoingText= intent.getString("INVENT_UPLOAD_ONGOING_SNACK", "");
            // Stays null when the extra is absent, which leaves the pager on the page setAdapter
            // selected.
            pagerPageIndex = (InventoryItemType) intent.getSerializable("INVENT_TYPE");
            notificationData = Parcels.unwrap(intent.getParcelable("NOTIFICATION_DATA"));
        }

        context             =this;
        mApplication        = (BaseApplication) getApplication();
        mixpanelAPI         = mApplication.getMixpanelApi();

        tabActiveTextColor  = getResources().getColor(R.color.white);
        tabInActiveTextColor= getResources().getColor(R.color.meesho_white_disabled);

                tab_products        = (TextView)    findViewById(R.id.tab_products);
                tab_catalogues      = (TextView)    findViewById(R.id.tab_catalogues);
                tab_active          = (TextView)    findViewById(R.id.tab_active);
                tab_inactive        = (TextView)    findViewById(R.id.tab_inactive);
                tab_indicator       = (View)        findViewById(R.id.tab_indicator);

                tab_products.        setOnClickListener(new ProductsTabClickListener(this));
                tab_catalogues.      setOnClickListener(new CatalogsTabClickListener(this));
                tab_active.          setOnClickListener(new ToggleTabClickListener(this));
                tab_inactive.        setOnClickListener(new InactiveTabClickListener(this));

                ((ImageView) findViewById(R.id.tab_delete)).setOnClickListener(new DeleteInventoryClickListener2(this));

        adapter = new InventoryPagerAdapter(this, getSupportFragmentManager());

        pager = (ViewPager) findViewById(R.id.pager);
        // With a limit of one less than the tab count, every page is created and kept, not only
        // neighbours; for example, four tabs give a limit of 3. checkItemsLists relies on this,
        // because it waits for a list from every tab.
        pager.setOffscreenPageLimit(InventoryTab.values().length - 1);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(onPageChange);

        // set active fragment if extra was sent
        if (pagerPageIndex == InventoryItemType.PRODUCT) {
            showActiveProductsFragment();
        } else if(pagerPageIndex == InventoryItemType.CATALOGUE) {
            showActiveCatalogsFragment();
            // The ongoing-upload message is shown only when the catalogue tab was requested.
            if(!uploadFailedOnGoingText.isEmpty()){
                showSnack(uploadFailedOnGoingText);
            }
        }

        // A failed-upload message always switches to the active catalogs tab, whatever INVENT_TYPE
        // asked for.
        if(!uploadFailedSnackText.isEmpty()){
            showActiveCatalogsFragment();
            showSnack(uploadFailedSnackText);
        }

        if(notificationData!=null){
            AppHelper appHelper = new AppHelper(this);
            Map<String, Object> notificationProperties = mApplication.buildNotificationProperties(notificationData.getScreen());
            // Logs the notification open with properties built from its target screen, then runs
            // the show methods named by its components.
            mixpanelAPI.trackMap("Notification Clicked",notificationProperties);
            appHelper.invokeShowMethods(notificationData.getComponents());

            if(notificationData.getExtras()!=null) {
                if (notificationData.getExtras().getBoolean("FLIP_MOST_RECENT_PRODUCT_ROW",false)) {
                    // Read by checkItemsLists; the non-cancelable dialog stays up until every
                    // tab's list has arrived.
                    flipMostRecentRow=true;
                    showProgressDialog();
                }
            }
        }


        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new UploadDialogClickListener(this));
        findViewById(R.id.action_back).setOnClickListener(new BackClickListener2(this));

         // The handholding dialog takes precedence, so at most one of the two dialogs is shown.
         if (intent != null && intent.getBoolean("FROM_HANDHOLDING")) {
            ShareShopDialog.show3(this);
        } else if(notificationData!=null && notificationData.isShowDialog()) {
             AppHelper appHelper = new AppHelper(this);
             appHelper.showDialogWithTitle(notificationData.getTitle(),notificationData.getMessage());
         }
    }

    private void promptFabTapTarget(){
        // The prompt does not dismiss itself; checkItemsLists dismisses it once any list has
        // items.
        prompt = new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder(this)
                .setTarget(fab)
                .setPrimaryTextTypeface(com.afollestad.materialdialogs.util.TypefaceHelper.get(this, "DINNextLTPro-Medium.otf"))
                .setSecondaryTextTypeface(com.afollestad.materialdialogs.util.TypefaceHelper.get(this, "DINNextLTPro-Regular.otf"))
                .setPrimaryText("Upload Products & Catalogs")
                .setSecondaryText("Tap this to start adding Products to your Shop")
                .setCaptureTouchEventOnFocal(false)
                .setAutoDismiss(false)
                .setBackgroundColour(ContextCompat.getColor(context, R.color.prompt_bg))
                .setOnHidePromptListener(new InventoryTouchListener(this))
                .show();
    }

    /**
     * Null until promptFabTapTarget first runs.
     */
    private uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt prompt;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        timber.log.Timber.d("requestCode:%d resultCode:%d", requestCode, resultCode);
        // A result without data, or with another request code, goes to the superclass; a result
        // with this code but not RESULT_OK is only logged.
        if (data != null && requestCode == REQUEST_CODE_PRODUCTS_DELETED) {
            if (resultCode == RESULT_OK) {
                boolean itemsDeleted = data.getBooleanExtra("ARE_ITEMS_DELETED", false);
                if (itemsDeleted) {
                    fetchAgainInventory();
                }
            } else {
                timber.log.Timber.e("resultCode:%d", resultCode);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    void fetchAgainInventory() {
        // Both collections are cleared first so the lists from reloaded fragments pass the size
        // caps in addProductsList and addCatalogsList, and checkItemsLists can fire again.
        productsLists.clear();
        catalogsLists.clear();
        fetchAgainAllProducts();
        fetchAgainAllCatalogs();
    }

    void fetchAgainAllProducts() {
        // Only fragments that exist are asked to reload; the call used differs per fragment.
        if (activeProductsFragment != null) {
            activeProductsFragment.refreshProducts();
        }
        if (nonActiveProductsFragment != null) {
            nonActiveProductsFragment.reloadIfIdle();
        }
    }

    void fetchAgainAllCatalogs() {
        if (activeCatalogsFragment != null) {
            activeCatalogsFragment.reloadIfNotLoading();
        }
        if (nonActiveCatalogsFragment != null){
            nonActiveCatalogsFragment.reload();
        }
    }

    final void showInventoryUploadDialog() {
        // The dialog is told whether the active products fragment exists and holds at least one
        // product.
        InventoryUploadDialog
                .newInstance(activeProductsFragment != null && activeProductsFragment.getProductCount() > 0)
                .show(getFragmentManager(), "inventoryUploadChooser");
    }

    final void showActiveProductsFragment() {
        // Skips the move when the pager already shows the target page, and otherwise asks for an
        // animated indicator.
        if (pager.getCurrentItem() != InventoryTab.PRODUCTS_ACTIVE.value) {
            setViewpagerPosition(InventoryTab.PRODUCTS_ACTIVE, true);
        }
    }

    final void showActiveCatalogsFragment() {
        if (pager.getCurrentItem() != InventoryTab.CATALOGS_ACTIVE.value) {
            setViewpagerPosition(InventoryTab.CATALOGS_ACTIVE, true);
        }
    }

    /**
     * When doAnimateTextColor is false, the product and catalog label colors stay as they are; the
     * active and inactive label colors are always updated for the given tab.
     */
    final void updateTabUI(InventoryTab inventoryTab, boolean doAnimateTextColor) {
        if (inventoryTab.isProducts()) {
            if (doAnimateTextColor) {
                tab_products.setTextColor(tabActiveTextColor);
                tab_catalogues.setTextColor(tabInActiveTextColor);
            }
            if (inventoryTab == InventoryTab.PRODUCTS_ACTIVE) {
                activeOnInactiveOff();
            } else {
                activeOffInactiveOn();
            }
        } else {
            if (doAnimateTextColor) {
                tab_products.setTextColor(tabInActiveTextColor);
                tab_catalogues.setTextColor(tabActiveTextColor);
            }
            if (inventoryTab == InventoryTab.CATALOGS_ACTIVE) {
                activeOnInactiveOff();
            } else {
                activeOffInactiveOn();
            }
        }
    }

    /**
     * Sizes and places the indicator under the active and inactive labels from the pager position,
     * scroll offset and both label widths, with width and x computed by SelectionCounter.
     */
    final void updateTabIndicator(int position, float positionOffset) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tab_indicator.getLayoutParams();
        int activeWidth = tab_active.getWidth();
        float activeLeft = tab_active.getX();
        int inActiveWidth = tab_inactive.getWidth();
        int tempWidth = SelectionCounter.getIndicatorWidth(positionOffset, activeWidth, inActiveWidth);
        float tempPosition = SelectionCounter.getIndicatorX(position, positionOffset, activeWidth, inActiveWidth,
                activeLeft, tempWidth);
        params.width = tempWidth;
        tab_indicator.setLayoutParams(params);
        tab_indicator.setX(tempPosition);
    }

    private void activeOnInactiveOff() {
        tab_active.setTextColor(ContextCompat.getColor(context, R.color.meesho));
        tab_inactive.setTextColor(ContextCompat.getColor(context, R.color.tab_text_color));
    }

    private void activeOffInactiveOn() {
        tab_active.setTextColor(ContextCompat.getColor(context, R.color.tab_text_color));
        tab_inactive.setTextColor(ContextCompat.getColor(context, R.color.meesho));
    }


    public void showItemMovedAnimation(Object object, StockStatus newInventoryState, int activePosition) {
        // The current page decides the item kind, so object must be a Product on product tabs and
        // a Catalog on catalog tabs, or a cast below throws ClassCastException.
        boolean isProduct = InventoryTab.fromPosition(pager.getCurrentItem()).isProducts();

        if (isProduct) {
            // The item is first removed from the inactive list of the current group, even when it
            // is then inserted into that same list.
            if(nonActiveProductsFragment !=null)
            nonActiveProductsFragment.removeProduct((Product) object);
        } else if(nonActiveCatalogsFragment!=null){
            nonActiveCatalogsFragment.removeCatalogue((Catalog) object);
        }

        switch (newInventoryState) {
            case ACTIVE:
                if (isProduct) {
                    // The one-argument overload decides whether the indicator animates;
                    // activePosition is the index at which the item is inserted.
                    setViewpagerPosition(InventoryTab.PRODUCTS_ACTIVE);
                    if(activeProductsFragment!=null)
                    activeProductsFragment.addProduct((Product) object,activePosition);
                } else {
                    setViewpagerPosition(InventoryTab.CATALOGS_ACTIVE);
                    if(activeCatalogsFragment!=null)
                    activeCatalogsFragment.addProduct((Catalog) object,activePosition);
                }
                break;
            case IN_ACTIVE:
            // Inactive and out-of-stock items both go to the inactive tab of their group.
            case OUT_OF_STOCK:
                if (isProduct) {
                    setViewpagerPosition(InventoryTab.PRODUCTS_INACTIVE);
                    if(nonActiveProductsFragment!=null)
                    nonActiveProductsFragment.insertProduct((Product) object,activePosition);
                } else {
                    setViewpagerPosition(InventoryTab.CATALOGS_INACTIVE);
                    if(nonActiveCatalogsFragment!=null)
                    nonActiveCatalogsFragment.insertCatalogue((Catalog) object,activePosition);
                }
                break;
            default:
                Log.d("LOCAL_WIZARD", "showItemMovedAnimation invalid newInventoryState:" + newInventoryState);
                break;
        }
    }


    void setViewpagerPosition(InventoryTab inventoryTab) {
        // Animates only when switching between the product and catalog groups; for example,
        // PRODUCTS_ACTIVE to PRODUCTS_INACTIVE does not animate and CATALOGS_ACTIVE to
        // PRODUCTS_ACTIVE does. The jump from CATALOGS_INACTIVE to PRODUCTS_ACTIVE is the one
        // exception and does not animate.
        boolean doAnimateIndicator = !areSameState(lastTabState, inventoryTab);
        if (inventoryTab == InventoryTab.PRODUCTS_ACTIVE && lastTabState == InventoryTab.CATALOGS_INACTIVE) {
            doAnimateIndicator = false;
        }

        setViewpagerPosition(inventoryTab, doAnimateIndicator);

    }

    void setViewpagerPosition(InventoryTab inventoryTab, boolean doAnimateIndicator) {
        // The flag is stored before setCurrentItem so it is already in place when the pager's
        // page-change callbacks run.
        this.doAnimateIndicator = doAnimateIndicator;
        pager.setCurrentItem(inventoryTab.value);
    }

    boolean areSameState(InventoryTab tab1, InventoryTab tab2) {
        // True when both tabs belong to the same group, whether or not they are the active or
        // inactive one.
        return tab1.isCatalogs() == tab2.isCatalogs();
    }

    public void showSnack(String message) {
        // The layout must contain a CoordinatorLayout with the id cl_root.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.cl_root);
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                .show();

    }

    @Override
    public void onBackPressed() {

        // A plain back is used only when the activity was opened from MainActivity. Otherwise
        // MainActivity is started in a new task that clears the existing stack, the handholding
        // flag is passed on, and this activity finishes.
        if (lastActivity!=null && lastActivity.equals(MainActivity.class.getSimpleName())) {
            super.onBackPressed();
        } else {
            boolean isHandholding = getIntent().getBooleanExtra("FROM_HANDHOLDING", false);
            startActivity(new Intent(context, MainActivity.class).putExtra("FROM_HANDHOLDING", isHandholding)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        }

    }

    /**
     * Registered in onResume and unregistered in onPause, so catalog-upload broadcasts are
     * received only while the activity is in the foreground.
     */
    BroadcastReceiver catalogUploadReceiver = new FetchAgainReceiver(this);

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(catalogUploadReceiver, new IntentFilter("CATALOG_UPLOAD_SUCCESS_BROADCAST"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(catalogUploadReceiver);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font settings apply to this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends any queued analytics events before the activity goes away.
        mixpanelAPI.flush();
    }

    /**
     * Set in onCreate from the notification extras and checked once all lists have arrived.
     */
    boolean flipMostRecentRow;

    void flipMostRecent(){
        // The Handler is bound to the calling thread's looper, and the runnable runs 300 ms later.
        final Handler handler = new Handler();
        handler.postDelayed(new ActiveTabRefreshRunnable(this), 300);
    }

    void addProductsList(ArrayList<Product> productArrayList) {
        // Lists beyond the cap are dropped without a check; with four tab values, for example, a
        // third product list is ignored.
        if (productsLists.size() < (InventoryTab.values().length / 2)) {
            productsLists.add(productArrayList);
            checkItemsLists();
        }
    }

    void addCatalogsList(ArrayList<Catalog> catalogArrayList) {
        if (catalogsLists.size() < (InventoryTab.values().length / 2)) {
            catalogsLists.add(catalogArrayList);
            checkItemsLists();
        }
    }

    private void checkItemsLists() {
        // Fires only when the total equals the tab count exactly; the caps stop it from firing
        // again until fetchAgainInventory clears the lists.
        if (productsLists.size() + catalogsLists.size() == InventoryTab.values().length) {
            hideProgressDialog();

            // When every tab is empty, the upload button is highlighted and the empty-state views
            // are hidden. When any tab has items, a previous prompt is dismissed and the pending
            // row flip runs if requested.
            if (areAllItemListsEmpty()) {
                promptFabTapTarget();
                hideEmptyStates();
            } else {
                if(prompt!=null) {
                    prompt.dismiss();
                }

                if(flipMostRecentRow) {
                    flipMostRecent();
                }
            }
        }
    }

    private void hideEmptyStates() {
        if (activeProductsFragment != null) {
            activeProductsFragment.hideEmptyState();
        }
        if (activeCatalogsFragment != null) {
            activeCatalogsFragment.hideEmptyState();
        }
        if (nonActiveProductsFragment != null) {
            nonActiveProductsFragment.hideEmptyState();
        }
        if (nonActiveCatalogsFragment != null) {
            nonActiveCatalogsFragment.hideEmptyState();
        }
    }

    private boolean areAllItemListsEmpty() {
        // Returns true when no lists exist at all; it is only called after every tab has reported.
        for (ArrayList<Product> items : productsLists) {
            if (!items.isEmpty()) {
                return false;
            }
        }

        for (ArrayList<Catalog> items : catalogsLists) {
            if (!items.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    final boolean isProductsVisible() {
        // Treats pager pages 0 and 1 as the product tabs, using their indices directly rather than
        // InventoryTab values.
        return pager.getCurrentItem() == 0 || pager.getCurrentItem() == 1;
    }

    private void showProgressDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(this);
            pDialog.setIndeterminate(true);
            pDialog.setMessage("Loading...");
            // The dialog cannot be closed by the user and stays up until hideProgressDialog runs.
            pDialog.setCancelable(false);
            pDialog.setCanceledOnTouchOutside(false);
        }
        pDialog.show();
    }

    private void hideProgressDialog() {
        // Does nothing when the dialog was never created or is not showing.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }
}
