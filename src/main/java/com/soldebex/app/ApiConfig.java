/*
 * Holds the app's server addresses as mutable static strings. configureEndpoints picks a
 * development or a production host and fills the base, image upload, multipart upload and four
 * version 2.0 URLs for it, and other code reads these fields afterwards. Until configureEndpoints
 * runs, the three formatted URLs are empty strings and the four version 2.0 URLs are null, so it
 * has to be called before any of them is used.
 */
package com.soldebex.app;

import logging.core.AppLogger;

public class ApiConfig {
    public static String apiBaseUrl = "";

    public static String imageUploadUrl = "";

    public static String multipartUploadUrl = "";

    public static String apiUrlFormat = "http://%s/api/1.0/";

    public static String imageUploadUrlFormat = "http://%s/api/upload_image.php";

    public static String multipartUploadUrlFormat =
            "http://%s/api/upload_image_multipart.php";

    public static String trendingTagsPath = "seller/trending_tags";

    public static String fbGroupsPath = "seller/fb/groups";

    public static String shopNowCtaPath = "seller/store/shop_now_cta";

    public static String productFetchPath = "supply/product/fetch";

    public static String catalogFetchAllPath = "supply/catalog/fetch/all";

    public static String catalogFetchPath = "supply/catalog/fetch";

    public static String productAddPath = "supply/product/add";

    public static String categoryFetchAllPath = "supply/category/fetch/all";

    /**
     * These four are written as whole literals in each branch rather than built from a format, so
     * a host change has to be made both in the format calls and in these strings.
     */
    public static String productFetchAllUrl;
    public static String catalogFetchAllUrl;
    public static String ordersUrl;
    public static String exhibitionUrl;
    public static String urlShortenerUrl = "https://www.googleapis" +
            ".com/urlshortener/v1/url";

    public static void configureEndpoints(boolean debugMode) {
        if (debugMode) {
            apiBaseUrl = String.format(ApiConfig.apiUrlFormat,
                    "dev.seller-api.example");
            imageUploadUrl = String.format(ApiConfig.imageUploadUrlFormat,
                    "dev.seller-api.example");
            multipartUploadUrl = String.format(ApiConfig.multipartUploadUrlFormat,
                    "dev.seller-api.example");

            productFetchAllUrl = "http://dev.seller-api.example/api/2.0/seller/product/fetch/all";
            catalogFetchAllUrl = "http://dev.seller-api.example/api/2.0/seller/catalog/fetch/all";
            exhibitionUrl = "http://dev.seller-api.example/api/2.0/seller/exhibition";
            ordersUrl = "http://dev.seller-api.example/api/2.0/seller/orders";
        } else {
            apiBaseUrl = String.format(ApiConfig.apiUrlFormat,
                    "app.seller-api.example");
            imageUploadUrl = String.format(ApiConfig.imageUploadUrlFormat,
                    "app.seller-api.example");
            multipartUploadUrl =
                    String.format(ApiConfig.multipartUploadUrlFormat,
                            "app.seller-api.example");

            productFetchAllUrl = "http://app.seller-api.example/api/2.0/seller/product/fetch/all";
            catalogFetchAllUrl = "http://app.seller-api.example/api/2.0/seller/catalog/fetch/all";
            exhibitionUrl = "http://app.seller-api.example/api/2.0/seller/exhibition";
            ordersUrl = "http://app.seller-api.example/api/2.0/seller/orders";
        }
        AppLogger.log("API endpoint: %s", apiBaseUrl);
    }
}
