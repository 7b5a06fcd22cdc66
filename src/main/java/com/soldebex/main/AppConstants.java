package com.soldebex.main;

public class AppConstants {

    public static final CharSequence[] SORT_OPTIONS = new CharSequence[]{"Distance", "Popularity", "New Arrivals"};
    public static final CharSequence[] DISTANCE_VALIDITY_OPTIONS = new CharSequence[]{"Distance", "Validity"};
    public static final CharSequence[] PRICE_SORT_OPTIONS = new CharSequence[]{"Price - high to low", "Price - low to high", "Brand", "Popularity"};
    public static final CharSequence[] GENDER_OPTIONS = new CharSequence[]{"Male", "Female", "Kids"};
    public static int DEFAULT_FILTER = 0;
    public static int SELECTED_INDEX = 0;
    public static int DEFAULT_WIDTH = 160;
    public static int DEFAULT_HEIGHT = 200;
    public static String LATITUDE = "12.907774";
    public static String LONGITUDE = "77.644259";
    public static String ADDRESS = "12 Sample Street, Example Town";
    public static String ALBUM_NAME = "FB_ALBUM_NAME";
    public static String EXHIBITION_URL = "http://shop.example/exhibition";
}
