package com.soldebex.seller.inventory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.soldebex.R;
import com.soldebex.app.ApiConfig;
import com.soldebex.app.BaseApplication;
import com.soldebex.model.Catalog;
import com.soldebex.model.Product;
import com.soldebex.share.FbShareActivity;
import com.soldebex.share.ManageWaShareActivity;
import com.soldebex.utils.AppHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddCatalogSuccessActivity extends AppCompatActivity {

    private String sellerId;
    private String storeId;

    Context context;
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    com.mixpanel.android.mpmetrics.MixpanelAPI mixpanel;
    private BaseApplication app;

    private final int wallRequestCode = 1;
    private final int pageRequestCode = 2;
    private final int whatsappRequestCode = 3;

    Catalog catalogue;
    String catalogueId;
    boolean destroyed = false;
    String lastActivity;

    private TextView titleView;
    private TextView priceView;
    private TextView quantityView;
    private TextView productsView;

    private ImageView thumbnail1;
    private ImageView thumbnail2;
    private LinearLayout thumbnail2Layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_catalog_success);
        context = this;
        app = (BaseApplication) getApplication();
        mixpanel = app.getMixpanelApi();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        sellerId = prefs.getString("SELLER_ID","");
        storeId = prefs.getString("SELLER_STORE_ID","");

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            catalogueId = extras.getString("SELLER_CATALOGUE_ID", "");
            lastActivity = extras.getString("LAST_ACTIVITY", "");
        }

        thumbnail1 = (ImageView) findViewById(R.id.card_thumbnail_image_1);
        thumbnail2 = (ImageView) findViewById(R.id.card_thumbnail_image_2);
        thumbnail2Layout = (LinearLayout) findViewById(R.id.card_thumbnail_image_2_ll);
        titleView = (TextView) findViewById(R.id.title);
        priceView = (TextView) findViewById(R.id.price);
        quantityView = (TextView) findViewById(R.id.quantity);
        productsView = (TextView) findViewById(R.id.tv_products);

        findViewById(R.id.action_share_fb_wall).setOnClickListener(new SelectProductsFirstClickListener(this));
        findViewById(R.id.action_share_fb_page).setOnClickListener(new SelectProductsSecondClickListener(this));
        findViewById(R.id.action_share_whatsapp).setOnClickListener(new SelectProductsLimitClickListener(this));
        findViewById(R.id.action_share_others).setOnClickListener(new ActionClickListener(this));
        findViewById(R.id.btn_add_product).setOnClickListener(new AddAnotherProductClickListener(this));
        findViewById(R.id.add_catalogue).setOnClickListener(new AddCatalogueClickListener(this));
        ImageView crossButton = (ImageView) findViewById(R.id.cross);
        crossButton.getDrawable().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        crossButton.setOnClickListener(new BackClickListener(this));

        fetchCatalogue();
    }

    final void shareCatalogue(){
        String shopIdentifier, shareMessage, shopName, shopUrl;
        shopIdentifier = prefs.getString("SELLER_STORE_IDENTIFIER","");
        shopName = prefs.getString("STORE_NAME","");
        shopUrl = "http://"+shopIdentifier+".storefront.example/catalog/"+catalogue.catalogId;
        String singleProductShare = context.getResources().getString(R.string.share_msg_product_without_size)
                .replace("product_name",catalogue.name)
                .replace("product_price",
                    (TextUtils.isEmpty(catalogue.offerPrice)? catalogue.price :
                        catalogue.offerPrice+" ("+Integer.toString(catalogue.discountPercent)+"% Off)"))
                .replace("shop_name", shopName);
        String catalogShareWa = context.getResources().getString(R.string.share_msg_multiple_products_wa)
                .replace("shop_url",shopUrl);

        shareMessage = singleProductShare +"\n\n"+catalogShareWa;
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        startActivity(Intent.createChooser(sendIntent,"Share catalog"));

        String shareDateStr = AppHelper.utcTimestamp();
        HashMap<String, Object> mixpanelProps = new HashMap<>();
        mixpanelProps.put("Share Date", shareDateStr);
        mixpanelProps.put("Catalogue Name", catalogue.name);
        mixpanelProps.put("Share Type", "Other");
        mixpanelProps.put("Images Selected", "All");
        trackShare(mixpanelProps);

    }

    private void fetchCatalogue() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        String lastSeen = "0";
        String CATALOG_LIMIT = "30";
        try {
            jsonObject.put("seller_id", sellerId);
            jsonObject.put("store_id", storeId);
            jsonObject.put("catalog_id", catalogueId);
            jsonObject.put("last_seen", lastSeen);
            jsonObject.put("limit", CATALOG_LIMIT);
            jsonObject.put("access_token", "YOUR_ACCESS_TOKEN");
            jsonObject.put("timestamp", DateFormat.format("ddMMyyyyThhmmss", new Date()).toString());
            timber.log.Timber.d("fetch_catalog %s", jsonObject);
            // Create a new request
            com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(Request.Method.POST,ApiConfig.apiBaseUrl + "seller/fetch_catalog",jsonObject, new CatalogResponseListener(this), new CatalogErrorListener(this));
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            jsonRequest.setShouldCache(false);
            BaseApplication.getInstance().getRequestQueue().add(jsonRequest);
        } catch (JSONException e) {
            hideProgress();
            Log.e("LOCAL_WIZARD", "Json Request creation failed");
            showConnectionError();
            e.printStackTrace();
        }
    }

    final void showCatalogue() {
        String title = catalogue.name;

        com.squareup.picasso.Picasso.with(context).load(catalogue.imageUrls.get(0)).fit().centerCrop().tag(getClass().getName()).into(thumbnail1);
        if (catalogue.imageUrls.size() > 1) {
            com.squareup.picasso.Picasso.with(context).load(catalogue.imageUrls.get(1)).fit().centerCrop().tag(getClass().getName()).into(thumbnail2);
            android.support.percent.PercentRelativeLayout.LayoutParams layoutParams = (android.support.percent.PercentRelativeLayout.LayoutParams) thumbnail1.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            android.support.percent.PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
            percentLayoutInfo.widthPercent = 0.62f;
            percentLayoutInfo.heightPercent = 1.0f;
            percentLayoutInfo.leftMarginPercent = 0.0f;
            thumbnail1.setLayoutParams(layoutParams);

            android.support.percent.PercentRelativeLayout.LayoutParams layoutParams2 = (android.support.percent.PercentRelativeLayout.LayoutParams) thumbnail2Layout.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            android.support.percent.PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo2 = layoutParams2.getPercentLayoutInfo();
            percentLayoutInfo2.widthPercent = 0.62f;
            percentLayoutInfo2.heightPercent = 1.0f;
            percentLayoutInfo2.leftMarginPercent = 0.3f;
            thumbnail2Layout.setLayoutParams(layoutParams2);
        } else {
            android.support.percent.PercentRelativeLayout.LayoutParams layoutParams = (android.support.percent.PercentRelativeLayout.LayoutParams) thumbnail1.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            android.support.percent.PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo = layoutParams.getPercentLayoutInfo();
            percentLayoutInfo.widthPercent = 0.62f;
            percentLayoutInfo.heightPercent = 1.0f;
            percentLayoutInfo.leftMarginPercent = 0.0f;
            thumbnail1.setLayoutParams(layoutParams);

            android.support.percent.PercentRelativeLayout.LayoutParams layoutParams2 = (android.support.percent.PercentRelativeLayout.LayoutParams) thumbnail2Layout.getLayoutParams();
            android.support.percent.PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo2 = layoutParams2.getPercentLayoutInfo();
            percentLayoutInfo2.widthPercent = 0.0f;
            percentLayoutInfo2.heightPercent = 0.0f;
            percentLayoutInfo2.leftMarginPercent = 0.0f;
            thumbnail2Layout.setLayoutParams(layoutParams2);
        }

        titleView.setText(title);
        if(!TextUtils.isEmpty(catalogue.offerPrice)) {
            priceView.setText(catalogue.offerPrice);
        } else {
            priceView.setText(catalogue.price);
        }
        quantityView.setText(Integer.toString(catalogue.productCount));
        if(catalogue.productCount == 1) {
            productsView.setText(" Product");
        }
    }

    private void trackShare(HashMap<String, Object> mixpanelProps) {
        String shareDateStr = AppHelper.utcTimestamp();
        boolean firstShare = prefs.getBoolean("FIRST_CATALOG_SHARE",true);
        if(firstShare){
            app.registerSuperProperty("First Catalogue Share Date", shareDateStr);
            mixpanel.getPeople().set("First Catalogue Share Date",shareDateStr);
            // Store this preference forever
            prefs.edit().putBoolean("FIRST_CATALOG_SHARE",false).apply();
        }
        app.registerSuperProperty("Last Catalogue Share Date", shareDateStr);
        mixpanel.getPeople().set("Last Catalogue Share Date",shareDateStr);

        app.registerSuperProperty("Total Catalogue Shares",1);
        mixpanel.getPeople().increment("Total Catalogue Shares", 1.0);

        mixpanel.trackMap("Catalogue Shared", mixpanelProps);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data!=null) {
            Intent intent;
            Bundle b = data.getExtras();
            if(b!=null){
                ArrayList<Product> productsList = b.getParcelableArrayList("STRING_SELLER_SHARE_PRODUCT_LIST");
                if(productsList != null){

                    String catalogName = b.getString("CATALOG_NAME");
                    String multiShareLink = b.getString("MULTI_SHARE_LINK");

                    boolean fullCatalogShare = b.getBoolean("FULL_CATALOG_SHARE");
                    HashMap<String, Object> mixpanelProps;
                    switch (requestCode) {
                        case wallRequestCode:
                            intent = new Intent(context, FbShareActivity.class);
                            mixpanelProps = buildShareProps(productsList, catalogName, fullCatalogShare, ShareType3.SHARE_TYPE_FACEBOOK_WALL);
                            intent.putExtra("EXTRA_SHARE_TYPE", "EXTRA_SHARE_TYPE_WALL");
                            intent.putExtra("MIXPANEL_PROPS", mixpanelProps);
                            break;
                        case pageRequestCode:
                            intent = new Intent(context, FbShareActivity.class);
                            mixpanelProps = buildShareProps(productsList, catalogName, fullCatalogShare, ShareType3.SHARE_TYPE_FACEBOOK_PAGE);
                            intent.putExtra("MIXPANEL_PROPS", mixpanelProps);
                            intent.putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", productsList);
                            intent.putExtra("EXTRA_SHARE_TYPE","EXTRA_SHARE_TYPE_PAGE");
                            break;
                        case whatsappRequestCode:
                            mixpanelProps = buildShareProps(productsList, catalogName, fullCatalogShare, ShareType3.SHARE_TYPE_WHATSAPP);
                            trackShare(mixpanelProps);
                            intent = new Intent(context, ManageWaShareActivity.class);
                            break;
                        default:
                            timber.log.Timber.w("invalid requestCode: %d", requestCode);
                            return;
                    }

                    intent.putExtra("CATALOG_NAME", catalogName);
                    intent.putExtra("LAST_ACTIVITY", lastActivity);
                    intent.putExtra("MULTI_SHARE_LINK", multiShareLink);
                    intent.putExtra("FULL_CATALOG_SHARE", fullCatalogShare);
                    intent.putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", productsList);
                    startActivity(intent);
                }else{
                    timber.log.Timber.w("productsList null");
                }
            }else{
                timber.log.Timber.w("extras null");
            }
        } else {
            timber.log.Timber.w("Intent %s, resultCode %d", data, resultCode);
        }
    }

    private HashMap<String, Object> buildShareProps(ArrayList<Product> productsList,String catalogName, boolean fullCatalogShare, ShareType3 shareType) {
        String shareDateStr = AppHelper.utcTimestamp();
        HashMap<String, Object> mixpanelProps = new HashMap<>();
        mixpanelProps.put("Share Date", shareDateStr);
        mixpanelProps.put("Catalogue Name", catalogue.name);
        if(shareType==ShareType3.SHARE_TYPE_WHATSAPP){
            mixpanelProps.put("Share Type", "Whatsapp");
        }else{
            mixpanelProps.put("Share Type", "Facebook");
        }
        if(fullCatalogShare){
            mixpanelProps.put("Images Selected", "All");
        }else{
            mixpanelProps.put("Images Selected", productsList.size());
        }
        return mixpanelProps;
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    final void showConnectionError(){
        Toast.makeText(context,"Please make sure you are connected to internet.", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed(){
        Intent intent = new Intent(context, InventoryActivity.class);
        intent.putExtra("LAST_ACTIVITY", AddCatalogSuccessActivity.class.getSimpleName());
        intent.putExtra("INVENT_TYPE", InventoryItemType.CATALOGUE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy(){
        destroyed = true;
        hideProgress();
        super.onDestroy();
        mixpanel.flush();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
