/*
 * Turns the catalogue JSON from the server into a Catalog with its Product list, stores it on the
 * edit activity and then asks the activity to fill its form. The data object supplies the
 * catalogue fields, its products array supplies one Product per entry, and the optional variations
 * array supplies one size list shared by the catalogue and every product. A missing key, wrong
 * type or bad number aborts the whole parse and shows the upload error, so fillForm is never
 * reached.
 */
package com.soldebex.seller.inventory;

import com.android.volley.Response;
import com.soldebex.model.Catalog;
import com.soldebex.model.Product;
import com.soldebex.model.Variation;

import logging.core.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CatalogueFetchListener implements Response.Listener<JSONObject> {


    final EditCatalogueActivity activity;

    CatalogueFetchListener(EditCatalogueActivity activity) {


        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleCatalogueResponse(response);

    }

    public void handleCatalogueResponse(JSONObject response) {


        if (activity.isDestroyed) {

            return;
        }

        AppLogger.debug("fetchCatalogueAndUpdateForm response: %s", response);
        // Progress is hidden before parsing, so it is cleared whether the parse succeeds or ends
        // in the upload error.
        activity.hideProgress();
        try {
            JSONObject sellerShopItemJson = response.getJSONObject("data");

            JSONArray products = sellerShopItemJson.getJSONArray("products");
            JSONArray coverImages = sellerShopItemJson.getJSONArray("cover_image");
            ArrayList<String> coverImagesIds = new ArrayList<>();
            // At least one cover image is required: an empty cover_image array makes getString(0)
            // throw a JSONException, which lands in the upload error branch. Only the first two
            // ids are kept.
            coverImagesIds.add(coverImages.getString(0));
            if (coverImages.length() > 1)
                coverImagesIds.add(coverImages.getString(1));

            ArrayList<String> productImages = new ArrayList<>();

            for (int i = 0; i < products.length(); i++)
                productImages.add(products.getJSONObject(i).getString("product_image"));

            // A JSON null offer price is stored as an empty string.
            String offerPrice = sellerShopItemJson.isNull("offer_price") ? "" : sellerShopItemJson.getString("offer_price");
            activity.sellerShopItem = new Catalog(sellerShopItemJson.getString("catalog_id"), sellerShopItemJson.getString("store_catalog_id"), sellerShopItemJson.getString("name"), sellerShopItemJson.getString("price"), offerPrice, products.length(), coverImagesIds);

            List<Variation> sizeList = new ArrayList<>();

            // The presence of a variations key alone marks the catalogue as having variations,
            // even when the array is empty. Each quantity arrives as a string, so a non-numeric
            // one throws NumberFormatException and aborts the parse.
            if (sellerShopItemJson.has("variations")) {
                activity.sellerShopItem.hasVariations = true;
                JSONArray variations = sellerShopItemJson.getJSONArray("variations");
                for (int i = 0; i < variations.length(); i++) {
                    JSONObject currentVariation = variations.getJSONObject(i);
                    Variation size = Variation.create(currentVariation.getString("name"), Integer.parseInt(currentVariation.getString("quantity")));
                    sizeList.add(size);
                }
            }

            // valid is true only for the exact string "1".
            activity.sellerShopItem.valid = sellerShopItemJson.getString("valid").equals("1");
            activity.sellerShopItem.description = sellerShopItemJson.getString("description");
            activity.sellerShopItem.shippingTime = sellerShopItemJson.getString("shipping_time");

            activity.sellerShopItem.categoryId = sellerShopItemJson.getString("category_id");
            activity.sellerShopItem.categoryName = sellerShopItemJson.getString("category_name");
            activity.sellerShopItem.subCategoryName = sellerShopItemJson.getString("sub_category_name");
            activity.sellerShopItem.subSubCategoryName = sellerShopItemJson.getString("sub_sub_category_name");
            activity.sellerShopItem.subCategoryId = sellerShopItemJson.getString("sub_category_id");
            activity.sellerShopItem.subSubCategoryId = sellerShopItemJson.getString("sub_sub_category_id");
            activity.sellerShopItem.deliveryCharges = sellerShopItemJson.getString("delivery_charges");
            activity.sellerShopItem.variations = sizeList;
            // With variations, their quantities are added onto quantity's existing value; for
            // example, sizes with 3 and 5 add 8.
            for (int i = 0; i < activity.sellerShopItem.variations.size(); i++) {
                try {
                    activity.sellerShopItem.quantity += activity.sellerShopItem.variations.get(i).quantity();
                } catch (NumberFormatException e) {
                    AppLogger.error(e, e.getMessage());
                }
            }
            try {
                // Without variations the catalogue-level quantity is used instead; if it is
                // non-numeric it is skipped and quantity keeps its previous value.
                if (!activity.sellerShopItem.hasVariations) {
                    activity.sellerShopItem.quantity = Integer.parseInt(sellerShopItemJson.getString("quantity"));
                }
            } catch (NumberFormatException e) {
            }
            activity.sellerShopItem.productImages = productImages;

            ArrayList<Product> productList = new ArrayList<>();

            // Every product copies the catalogue's quantity, variation list, description, creation
            // time and category fields. Only the id, name, price, offer price, validity, image,
            // shipping time and delivery charges come from the product entry itself.
            for (int i = 0; i < products.length(); i++) {
                JSONObject jsonProduct = products.getJSONObject(i);

                String productOfferPrice = jsonProduct.isNull("offer_price") ? "" : jsonProduct.getString("offer_price");
                Product product = Product.create(jsonProduct.getString("product_id"), jsonProduct.getString("store_product_id"), null, jsonProduct.getString("product_name"), jsonProduct.getString("price"), productOfferPrice, jsonProduct.getString("valid"), activity.sellerShopItem.quantity, sizeList, sizeList, Collections.unmodifiableList(Arrays.asList(new String[]{jsonProduct.getString("product_image")})), jsonProduct.getString("shipping_time"), jsonProduct.getString("delivery_charges"), sellerShopItemJson.getString("description"), sellerShopItemJson.getString("created"), sellerShopItemJson.getString("category_id"), sellerShopItemJson.getString("category_name"), sellerShopItemJson.getString("sub_category_id"), sellerShopItemJson.getString("sub_category_name"), sellerShopItemJson.getString("sub_sub_category_id"), sellerShopItemJson.getString("sub_sub_category_name"));

                productList.add(product);
            }

            activity.sellerShopItem.products = productList;

            // fillForm runs only after every field and the product list are set.
            activity.fillForm();

        } catch (NumberFormatException e1) {
            activity.showUploadError();
            e1.printStackTrace();
        } catch (JSONException e1) {
            activity.showUploadError();
            e1.printStackTrace();
        }
    }
}
