/*
 * Handles one page of the product listing: on success it parses the page's products with the
 * application's Gson, appends them to the activity's list, and refreshes the adapter, the
 * selection action and the empty-state view. The listener is bound to the page index it requested,
 * and page "0" replaces the list instead of appending to it. After any of the handled outcomes,
 * unless the activity is finishing, the wheel stops and the loading row is hidden.
 */
package com.soldebex.seller;

import com.android.volley.Response.Listener;
import com.soldebex.main.MeeshoApplication;
import com.soldebex.model.Product;
import com.soldebex.utils.AppHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class ProductsFetchListener implements Listener<JSONObject> {
    final MultiProductSelectionActivity activity;
    final String pageIndex;

    ProductsFetchListener(MultiProductSelectionActivity activity, String pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResponse(JSONObject object) {
        handleProductsResponse(object);
    }

    public void handleProductsResponse(JSONObject response){
        if(activity.isFinishing()) return;
        Timber.d("fetchAndUpdateProducts Response %s", response.toString());
        if(response.has("error")){
            activity.showConnectionError();
        }
        else{
            try{
                // Clearing happens before parsing, so a first page that fails to parse leaves the
                // list empty.
                if(pageIndex.equals("0")) activity.products.clear();
                JSONArray productsArray = response.getJSONObject("data").getJSONArray("products");
                String countStr = response.getJSONObject("data").getString("count");
                // A non-numeric count is logged and leaves the previous selectionCount in place
                // without failing the page.
                try{
                    activity.selectionCount = Integer.parseInt(countStr);
                }catch (NumberFormatException nfe){
                    Timber.e(nfe, nfe.getMessage());
                }
                ArrayList<Product> productList = (ArrayList<Product>) ((MeeshoApplication)activity.getApplication()).getGson().fromJson(productsArray.toString(), AppHelper.productListType());
                activity.products.addAll(productList);
                activity.productAdapter.resetItems();
                activity.updateActionSelect(0);
                activity.updateProductView(activity.productAdapter.getItemCount() != 0);
            }catch (JSONException je){
                activity.showConnectionError();
                Timber.e(je, je.getMessage());
            }
        }
        activity.progressWheel.stopSpinning();
        activity.productAdapter.hideProgress();
    }
}
