package com.soldebex.main;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {

    final TermsConditionsActivity activity;

    TermsWebViewClient(final TermsConditionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        activity.progressWheel.stopSpinning();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.progressWheel.stopSpinning();
    }
}
