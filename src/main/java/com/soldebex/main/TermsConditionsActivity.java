/*
 * Shows the terms and conditions web page inside the FAQ screen's layout, with a toolbar whose up
 * arrow goes back. onCreate binds the toolbar and gives the WebView a TermsWebViewClient built
 * around this activity. It then requests the page and starts the progress wheel spinning.
 * Calligraphy wraps the base context in attachBaseContext, before any view is inflated.
 */
package com.soldebex.main;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.soldebex.R;
import com.pnikosis.materialishprogress.ProgressWheel;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

// Terms & conditions page in a WebView (same screen shape as FaqActivity).
public class TermsConditionsActivity extends AppCompatActivity {
    ProgressWheel progressWheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.terms_conditions));

        progressWheel = (ProgressWheel) findViewById(R.id.wheel);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new TermsWebViewClient(this));
        webView.loadUrl("https://www.storefront.example/terms");
        progressWheel.spin();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
