/*
 * Decides how to share the chosen products when the share button is tapped. A single product, or
 * the whole catalog, goes straight back to the caller as the activity result; any other group is
 * sent as a list of ids to generateShareLink, whose reply returns it later. Selecting nothing
 * counts as selecting everything.
 */
package com.soldebex.seller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soldebex.model.Product;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class ShareSelectionClickListener implements View.OnClickListener {
    final MultiProductSelectionActivity activity;

    ShareSelectionClickListener(MultiProductSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ArrayList<Product> share_products = new ArrayList<Product>();
        for(int i = 0; i < activity.products.size(); i++){
            // Keeps the order of activity.products, not the order in which items were selected.
            if(activity.selectedIds.contains(activity.products.get(i).getId())) share_products.add(activity.products.get(i));
        }
        // With none or all selected, the activity's own list is used, so a catalog with more than
        // one product takes the full-catalog branch below; for example, 5 of 5 selected goes there
        // instead of to the server.
        if(share_products.size() == 0 || share_products.size() == activity.products.size()) share_products = activity.products;
        try{
            // A single product needs no link, even when it is the whole list.
            if(share_products.size() == 1){
                Intent intent = new Intent();
                intent.putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", share_products);
                if(!activity.catalogId.isEmpty()) intent.putExtra("CATALOG_NAME", activity.catalog.name);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            else if(share_products.equals(activity.products) && !activity.catalogId.isEmpty()){
                Timber.d("all share");
                Intent intent = new Intent();
                intent.putExtra("STRING_SELLER_SHARE_PRODUCT_LIST", share_products);
                intent.putExtra("FULL_CATALOG_SHARE", true);
                intent.putExtra("CATALOG_NAME", activity.catalog.name);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            else{
                // The request body is {"data": {"products": [{"id": ...}, ...]}}, plus catalog_id
                // when a catalog is present.
                JSONArray idArray = new JSONArray();
                for(Product product : share_products){
                    JSONObject obj = new JSONObject();
                    obj.put("id", product.getId());
                    idArray.put(obj);
                }
                JSONObject data = new JSONObject();
                data.put("products", idArray);
                if(!activity.catalogId.isEmpty()) data.put("catalog_id", activity.catalogId);
                JSONObject request = new JSONObject();
                request.put("data", data);
                activity.generateShareLink(share_products, request);
            }
        }catch (JSONException je){
            Timber.e(je, je.getMessage());
        }
    }
}
