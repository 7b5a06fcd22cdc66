/*
 * Shows a switch for the WhatsApp bubble and keeps it in step with both the stored BUBBLE_SWITCH
 * preference and whether the accessibility service is enabled. User toggles are handled by
 * SwitchCheckedListener, and the help image by SettingsShopClickListener; both are given this
 * activity. Back goes to a fresh launcher task when the screen was opened with the deep-link flag.
 */
package com.soldebex.head;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.soldebex.R;
import com.soldebex.app.BaseApplication;
import com.soldebex.main.LauncherActivity;
import com.soldebex.utils.AppHelper;

/**
 * Turns the WhatsApp bubble on or off.
 */
public class MeeshoHeadSettingsActivity extends AppCompatActivity {
    MixpanelAPI mixpanel;
    Context context;
    Snackbar snackbar;
    AppHelper appHelper;
    View accessibilityHint;
    SharedPreferences prefs;
    View rootView;
    private SwitchCompat bubbleSwitch;
    /**
     * Created once in onCreate and attached again in each onResume.
     */
    private SwitchCheckedListener switchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meesho_head_settings);
        context = this;
        mixpanel = ((BaseApplication) getApplication()).getMixpanelApi();
        appHelper = new AppHelper(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        rootView = findViewById(R.id.root_view);
        accessibilityHint = findViewById(R.id.image_help);
        accessibilityHint.setOnClickListener(new SettingsShopClickListener(this));
        bubbleSwitch = (SwitchCompat) findViewById(R.id.whatsapp_bubble_switch);
        switchListener = new SwitchCheckedListener(this);
    }

    // the switch shows the bubble's saved state each time the seller comes back (e.g. from the system settings)
    @Override
    protected void onResume() {
        super.onResume();
        // The switch shows on only when both conditions hold. A saved "on" with the accessibility
        // service turned off still shows off.
        boolean on = appHelper.isAccessibilityServiceEnabled() && prefs.getBoolean("BUBBLE_SWITCH", false);
        // The listener is detached while the saved state is restored, so setChecked does not run
        // the toggle handling as if the seller had flipped the switch.
        bubbleSwitch.setOnCheckedChangeListener(null);
        bubbleSwitch.setChecked(on);
        bubbleSwitch.setOnCheckedChangeListener(switchListener);
        // The help image is hidden only when the bubble is already on.
        if (on) {
            accessibilityHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // When the extra is set, back restarts at LauncherActivity in a cleared task so the
        // launcher can route again. Otherwise back behaves normally.
        if (getIntent().getBooleanExtra("DEEP_LINK_SET_BACK_TO_HOME", false)) {
            Intent intent = new Intent(context, LauncherActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
