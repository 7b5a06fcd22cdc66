/*
 * Shows the intro layout and attaches the done button's listener, which is given this activity.
 */
package com.soldebex.head;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.soldebex.R;
import com.soldebex.app.BaseApplication;

/**
 * Explains why the WhatsApp bubble needs the accessibility permission.
 */
public class AccessibilityIntroActivity extends AppCompatActivity {
    MixpanelAPI mixpanel;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessibility_intro);
        // context and mixpanel are set before the listener is attached, so they are in place when
        // the listener, which holds this activity, runs.
        context = this;
        mixpanel = ((BaseApplication) getApplication()).getMixpanelApi();
        findViewById(R.id.btn_done).setOnClickListener(new IntroClickListener(this));
    }
}
