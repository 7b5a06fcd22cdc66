// Shown once the shop is made: congratulates the seller and offers to add a first product or catalogue.
package com.soldebex.onboarding;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.soldebex.R;
import com.soldebex.app.BaseApplication;

public class HandHoldingActivity extends AppCompatActivity {
    MixpanelAPI tracker;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_holding);
        // Kept so the listeners can use this activity as their context.
        context = this;
        // The tracker is taken from the application, not created here.
        tracker = ((BaseApplication) getApplication()).getMixpanelApi();
        findViewById(R.id.btn_add_product).setOnClickListener(new AddProductClickListener(this));
        findViewById(R.id.add_catalogue).setOnClickListener(new AddCatalogueClickListener(this));
        // Tracked on every onCreate, so a recreation such as a rotation counts again.
        tracker.track("Hand Holding Screen Opened");
    }
}
