// Builds the FbShareManager for a Facebook album share: the images (one share item per product, or the coupon's
// or exhibition's images), the album name and the album text. For product shares the text lists the products and
// the shop link, and, when the seller's phone is valid, a shortened WhatsApp "order" link to that phone
// (shortenUrl; its answer's id is handed back through setPageId).
package com.soldebex.fbutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.soldebex.app.ApiConfig;
import com.soldebex.coupon.Coupon;
import com.soldebex.model.Product;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class FbShareBuilder {
    private final Context context;
    private final ShareType shareType;
    private final SharedPreferences prefs;
    private String shareLink;
    private String orderLink;
    private String albumName;
    /**
     * Starts empty, and setAlbumDescription turns null into empty, so build can always start its
     * StringBuilder from it.
     */
    private String albumDescription = "";
    private ArrayList<Product> products;
    private ArrayList<String> images;

    public FbShareBuilder(Context context, ShareType shareType) {
        this.context = context;
        this.shareType = shareType;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public FbShareBuilder setShareLink(String shareLink) {
        this.shareLink = shareLink;
        return this;
    }

    public FbShareBuilder setProducts(ArrayList<Product> products) {
        this.products = products;
        return this;
    }

    /**
     * setCoupon and setImages both fill images, so whichever is called last wins; build reads
     * images only when products is null.
     */
    public FbShareBuilder setCoupon(Coupon coupon) {
        this.images = coupon.getImages();
        return this;
    }

    public FbShareBuilder setAlbumName(String albumName) {
        this.albumName = albumName;
        return this;
    }

    public FbShareBuilder setAlbumDescription(String albumDescription) {
        this.albumDescription = albumDescription == null ? "" : albumDescription;
        return this;
    }

    public FbShareBuilder setImages(ArrayList<String> images) {
        this.images = images;
        return this;
    }

    // The shortened order link.
    public void setPageId(String link) {
        this.orderLink = link;
    }

    /**
     * Keeps only the digits of the stored phone number, and a missing number gives an empty
     * string. Example: "(012) 345-6789" becomes "0123456789", 10 digits, so isPhoneInvalid is
     * false.
     */
    private String phone() {
        return prefs.getString("PHONE_NUMBER", "").replaceAll("[^0-9]", "");
    }

    public boolean isPhoneInvalid() {
        return phone().length() != 10;
    }

    /**
     * Also sets albumName to catalogName, even when that is null. The link puts 91 before the
     * digits and URL-encodes a message naming the catalog, or for null the stored store name. It
     * returns an okhttp3.Call that is not yet started, so nothing is sent until the caller
     * executes or enqueues it.
     */
    public okhttp3.Call shortenUrl(String catalogName) {
        albumName = catalogName;
        String longUrl = "https://api.whatsapp.com/send?phone=91" + phone() + "&text="
                + Uri.encode("Hi, I want to order from " + (catalogName == null ? prefs.getString("STORE_NAME", "") : catalogName));
        JSONObject body = new JSONObject();
        try {
            body.put("longUrl", longUrl);
        } catch (JSONException e) {
            // Putting a string under a fixed key does not normally throw; if it does, the checked
            // exception is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        Request request = new Request.Builder().url(ApiConfig.urlShortenerUrl)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        return new OkHttpClient().newCall(request);
    }

    /**
     * With products, the description becomes the original text plus one "name - Rs. price" line
     * per product, then the optional links. The discounted price is used when non-empty. Example:
     * description "New in\n", product Shirt at 499 and share link L give "New in\nShirt - Rs.
     * 499\n\nBuy here: L".
     */
    public FbShareManager build() {
        ArrayList<FbShareManager.ProductShareItem> items = new ArrayList<>();
        if (products != null) {
            StringBuilder text = new StringBuilder(albumDescription);
            for (Product product : products) {
                // Each product becomes one share item holding its own copy of that product's image
                // list.
                items.add(new FbShareManager.ProductShareItem(new ArrayList<>(product.images())));
                String price = TextUtils.isEmpty(product.getDiscountedPrice()) ? product.getPrice() : product.getDiscountedPrice();
                text.append(product.getName()).append(" - Rs. ").append(price).append('\n');
            }
            if (shareLink != null) text.append("\nBuy here: ").append(shareLink);
            if (orderLink != null) text.append("\nOrder on WhatsApp: ").append(orderLink);
            albumDescription = text.toString();
            // An empty product list leaves albumName null here, so the store-name fallback below
            // applies.
            if (albumName == null) albumName = products.isEmpty() ? null : products.get(0).getName();
        } else if (images != null) {
            items.add(new FbShareManager.ProductShareItem(images));
        }
        // Final fallback on every path; with neither products nor images set, the manager gets
        // this name and an empty item list.
        if (albumName == null) albumName = prefs.getString("STORE_NAME", "");
        return new FbShareManager(context, shareType, albumName, albumDescription, items);
    }
}
