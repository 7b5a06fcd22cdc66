package com.soldebex.main;

import android.text.TextUtils;
import android.view.View;

class ContinueClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    ContinueClickListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(activity.referralEditText.getText())) {
            ReferralCodeDialog.showForCode(activity.activity, activity.referralEditText.getText().toString().trim());
        } else
            activity.resumeFacebookLogin();
    }
}
