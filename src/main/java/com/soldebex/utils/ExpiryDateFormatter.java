package com.soldebex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Formats a coupon's expiry date the way the server keeps it (yyyy-MM-dd HH:mm:ss, as AppHelper.parseDateTime reads it back)
public class ExpiryDateFormatter {

    public static String format(Date date) {
        // Locale.ENGLISH keeps ASCII digits on any device locale. The time is in the device's
        // default zone. A new formatter per call shares no state between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(date);
    }
}
