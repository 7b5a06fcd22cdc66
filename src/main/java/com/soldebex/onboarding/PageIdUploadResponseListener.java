/*
 * Handles the page update answer. Without success it shows a connection error. With success, it
 * records that a page is set, tags analytics with the page name, starts the shop-link service when
 * a preference asks for it, and moves the flow to STORE_EDITED.
 */
package com.soldebex.onboarding;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;

import org.json.JSONObject;

// seller/chat/update_page answer {success}: the imported page is the shop's default page; then hand-holding.
class PageIdUploadResponseListener implements Response.Listener<JSONObject> {
    final CreateShopActivity activity;
    final Context context;
    final String pageName;

    PageIdUploadResponseListener(CreateShopActivity activity, Context context, String pageName) {
        this.activity = activity;
        this.context = context;
        this.pageName = pageName;
    }

    @Override
    public void onResponse(JSONObject response) {
        if (activity.destroyed) return;
        activity.hideProgress();
        if (!response.has("success")) {
            activity.showConnectionError();
            return;
        }
        // This flag is written only after the server answered with success.
        activity.prefs.edit().putBoolean("IS_FB_PAGE_SET", true).apply();
        ((com.soldebex.app.BaseApplication) activity.getApplication()).registerSuperProperty("Page Name", pageName);
        // The service starts only when UPDATE_FB_SHOP_URL_CTA is true; an absent key counts as
        // false.
        if (activity.prefs.getBoolean("UPDATE_FB_SHOP_URL_CTA", false)) {
            context.startService(new Intent(context, ShopUrlCtaService.class));
        }
        // The step is updated before advanceFlow is called, so the flow continues from the edited
        // store.
        activity.flowState = OnboardingStep.STORE_EDITED;
        activity.advanceFlow();
    }
}
