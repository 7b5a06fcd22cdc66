package com.soldebex.main;

import android.support.v4.content.ContextCompat;
import android.view.ViewTreeObserver;

import com.soldebex.R;
import com.soldebex.utils.AppHelper;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OthersActivity activity;

    GlobalLayoutListener(OthersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        if (activity.rowBubbleLl.getWidth() != 0) {
            activity.rowBubbleLl.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            uk.co.a.a.m showcase = new uk.co.a.a.m(activity.activity).a(activity.rowBubbleLl)
                    .a(com.afollestad.materialdialogs.util.TypefaceHelper.get(activity.activity, "DINNextLTPro-Medium.otf"))
                    .b(activity.rowBubbleLl.getWidth() / 2f)
                    .a("Tap here to access Meesho Bubble settings")
                    .a(true)
                    .a((float) AppHelper.spToPx(22))
                    .a(ContextCompat
                            .getColor(activity.context, R.color.prompt_bg_dark))
                    .a(new HeadShowcaseListener(this));
            showcase.b();
        }
    }
}
