package com.soldebex.share;

import com.soldebex.fbutils.FbPageItem;

import java.util.HashMap;

// Captures the generic type of the stored page map for JSON serialization.
class PageMapTypeToken extends com.google.gson.reflect.TypeToken<HashMap<String, FbPageItem>> {

    final FbShareActivity activity;

    /**
     * The activity is stored, but the captured type depends only on the generic argument.
     */
    PageMapTypeToken(FbShareActivity activity) {
        this.activity = activity;
    }
}
