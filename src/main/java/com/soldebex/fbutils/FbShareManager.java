/*
 * Tracks the upload of share images for an album, one ProductShareItem per product. Each item maps
 * image URLs to an uploaded flag in insertion order and becomes published once every flag is true.
 * The manager always works on the first unpublished item in list order: getNextImageUrl names that
 * item's first unuploaded image and updateNextUploaded marks that same image. Calling the two in
 * turn therefore walks every image once. The counts over all items report progress, and the
 * Context is held only in memory and is not parceled.
 */
package com.soldebex.fbutils;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.parceler.Parcel;

/**
 * This is not thread safe
 */
@Parcel
public class FbShareManager {
    public ArrayList<ProductShareItem> shareItems;
    public String albumId = "";
    public String albumName = "";
    public String albumDescription = "";

    private Context context;

    ShareType shareType;

    public FbShareManager() {
    }

    public FbShareManager(Context context, ShareType shareType, String albumName, String albumDescription,
                          ArrayList<ProductShareItem> shareItemArrayList){
        this.context = context;
        this.shareType = shareType;
        this.albumName = albumName;
        this.albumDescription = albumDescription;

        // Copies the list but not the items, so progress marked here shows in the caller's item
        // objects.
        this.shareItems = new ArrayList<>(shareItemArrayList);
    }

    public ArrayList<String> getImages() {
        ArrayList<String> images = new ArrayList<>();
        // Needs shareItems to be set, either by the full constructor or by a parcel read; the
        // no-arg constructor leaves it null.
        for (ProductShareItem item: shareItems) {
            images.addAll(item.images.keySet());
        }
        return images;
    }

    /**
     * Stops at the first unpublished item: published, unpublished, published gives 1. Since
     * updateNextUploaded publishes items in list order, this counts completed products.
     */
    public int getUploadedProductsCount() {
        int count = 0;
        for (ProductShareItem item: shareItems) {
            if (item.isPublished) {
                count += 1;
            } else {
                return count;
            }
        }
        return count;
    }

    /**
     * Counts true flags over all items; isUploadRemaining compares this with the total to tell
     * whether any image is still pending.
     */
    public int getUploadedImagesCount() {
        int count = 0;
        for (ProductShareItem item: shareItems) {
            final LinkedHashMap<String, Boolean> imagesMap = item.images;
            for (Map.Entry<String, Boolean> entry : imagesMap.entrySet()) {
                if (entry.getValue()) count += 1;
            }
        }
        return count;
    }

    public int getTotalImagesCount() {
        int count = 0;
        for (ProductShareItem item: shareItems) {
            count += item.images.size();
        }
        return count;
    }

    public boolean isUploadRemaining() {
        return getUploadedImagesCount() != getTotalImagesCount();
    }

    /**
     * Returns null once every item is published. An unpublished item with no false flag, such as
     * one with an empty image map, gives an empty string.
     */
    public String getNextImageUrl() {
        String nextUrl = null;
        for (ProductShareItem item: shareItems) {
            if (!item.isPublished) {
                nextUrl = item.getNextImageUrl();
                break;
            }
        }
        return nextUrl;
    }

    public void updateNextUploaded() {
        for (ProductShareItem item: shareItems) {
            if (!item.isPublished) {
                item.setNextImageUploaded();
                break;
            }
        }
    }



    @Parcel
    public static class ProductShareItem {
        boolean isPublished;
        LinkedHashMap<String, Boolean> images;

        /**
         * Leaves images null; the parcel reader fills it in.
         */
        public ProductShareItem(){

        }

        public ProductShareItem(ArrayList<String> imageUrls) {
            this.isPublished = false;
            // Repeated URLs collapse into one key, so the item can hold fewer images than the list
            // it was given.
            images = new LinkedHashMap<>();
            for (String imageUrl: imageUrls) {
                images.put(imageUrl, false);
            }
        }

        public ProductShareItem(String imageUrl) {
            this.isPublished = false;
            images = new LinkedHashMap<>();
            images.put(imageUrl, false);
        }

        public String getNextImageUrl() {
            String nextUrl = "";
            for (Map.Entry<String, Boolean> entry : images.entrySet()) {
                if (!entry.getValue()) {
                    nextUrl = entry.getKey();
                    break;
                }
            }
            return nextUrl;
        }

        /**
         * Example: {a:true, b:false} sets b to true; every flag is then true, so the item becomes
         * published. Nothing happens if no flag is false.
         */
        public void setNextImageUploaded() {
            for (Map.Entry<String, Boolean> entry : images.entrySet()) {
                if (!entry.getValue()) {
                    entry.setValue(true);
                    if (allEntriesTrue(images.entrySet())) {
                        isPublished = true;
                    }
                    break;
                }
            }
        }

        private static boolean allEntriesTrue(Set<Map.Entry<String, Boolean>> imagesSet) {
            boolean allTrue = true;
            for (Map.Entry<String, Boolean> entry : imagesSet) {
                if (!entry.getValue()) {
                    allTrue = false;
                    break;
                }
            }
            return allTrue;
        }



        @Override
        public String toString() {
            return "ProductShareItem{" +
                    "isPublished=" + isPublished +
                    ", images=" + images +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "FbShareManager{" +
                "context=" + context +
                ", shareItems=" + shareItems +
                ", albumId='" + albumId + '\'' +
                ", albumName='" + albumName + '\'' +
                ", albumDescription='" + albumDescription + '\'' +
                ", shareType=" + shareType +
                '}';
    }
}
