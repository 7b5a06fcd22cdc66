/*
 * Parses a successful catalog response into a new Catalog on the selection screen, turning each
 * product entry into a Product appended to the activity's shared product list, then refreshes the
 * adapter, the selection action and the empty-state view. Each product takes its ids, name,
 * prices, image and shipping fields from its own entry, but takes quantity, description, creation
 * time and the three category levels from the catalog payload itself. A response with an error key
 * only shows the connection error, and a parse failure is logged while the products added so far
 * stay in place.
 */
package com.soldebex.seller;

import com.android.volley.Response.Listener;
import com.soldebex.model.Catalog;
import com.soldebex.model.Product;
import com.soldebex.model.Variation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class CatalogFetchListener implements Listener<JSONObject> {
    final MultiProductSelectionActivity activity;

    CatalogFetchListener(MultiProductSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject object) {
        handleCatalogResponse(object);
    }

    public void handleCatalogResponse(JSONObject response){
        // Returns before touching any view if the activity is finishing; otherwise the wheel stops
        // whether the response succeeded or failed.
        if(activity.isFinishing()) return;
        activity.progressWheel.stopSpinning();
        Timber.d("fetchAndUpdateCatalog Response %s", response.toString());
        if(response.has("error")){
            activity.showConnectionError();
        }
        else{
            try{
                JSONObject catalogPayload = response.getJSONObject("data");
                activity.catalog = new Catalog();
                activity.catalog.name = catalogPayload.getString("name");
                activity.catalog.storeCatalogId = catalogPayload.getString("store_catalog_id");
                JSONArray productList = catalogPayload.getJSONArray("products");
                for(int i = 0; i < productList.length(); i++){
                    JSONObject product = productList.getJSONObject(i);
                    List<Variation> sizeItemList = new ArrayList<>();
                    // Variations are optional, and without them the product keeps an empty list.
                    // Each quantity arrives as a string, so "3" parses to 3 while "3.0" throws
                    // NumberFormatException, which the catch below handles.
                    if(product.has("variations")){
                        JSONArray sizeArray = product.getJSONArray("variations");
                        for(int slot = 0; slot < sizeArray.length(); slot++){
                            JSONObject sizeItem = sizeArray.getJSONObject(slot);
                            String sizeName = sizeItem.getString("name");
                            int quantity = Integer.parseInt(sizeItem.getString("quantity"));
                            sizeItemList.add(Variation.create(sizeName, quantity));
                        }
                    }
                    Timber.d("sizeItemList, %s", sizeItemList);
                    // A JSON null offer price becomes the empty string, and isNull also treats a
                    // missing key as null.
                    String offerPrice = "";
                    if(!product.isNull("offer_price")){
                        offerPrice = product.getString("offer_price");
                    }
                    // The same variation list goes into both variation arguments, and the single
                    // image URL is wrapped in an immutable one-element list.
                    Product baseProduct = Product.create(
                            product.getString("product_id"),
                            product.getString("store_product_id"),
                            activity.catalog.storeCatalogId,
                            product.getString("product_name"),
                            product.getString("price"),
                            offerPrice,
                            product.getString("valid"),
                            catalogPayload.getInt("quantity"),
                            sizeItemList,
                            sizeItemList,
                            Collections.unmodifiableList(Arrays.asList(product.getString("product_image"))),
                            product.getString("shipping_time"),
                            product.getString("delivery_charges"),
                            catalogPayload.getString("description"),
                            catalogPayload.getString("created"),
                            catalogPayload.getString("category_id"),
                            catalogPayload.getString("category_name"),
                            catalogPayload.getString("sub_category_id"),
                            catalogPayload.getString("sub_category_name"),
                            catalogPayload.getString("sub_sub_category_id"),
                            catalogPayload.getString("sub_sub_category_name")
                            );
                    activity.products.add(baseProduct);
                    // Rebuilds the adapter's view-type list from the current product count after
                    // each product is added.
                    activity.productAdapter.resetItems();
                }
                // The catalog gets a reference to the activity's list, not a copy, so later
                // changes to activity.products also show in the catalog.
                activity.catalog.products = activity.products;
                activity.updateActionSelect(0);
                activity.updateProductView(activity.productAdapter.getItemCount() != 0);
            }catch (JSONException | NumberFormatException je){
                Timber.e(je, je.getMessage());
            }
        }
    }
}
