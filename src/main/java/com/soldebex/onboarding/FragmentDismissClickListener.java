/*
 * Click handler that closes the share dialog, allowing state loss so the close still works after
 * the state is saved.
 */
package com.soldebex.onboarding;

import android.view.View;

class FragmentDismissClickListener implements View.OnClickListener {
    final ShareShopDialog dialog;

    FragmentDismissClickListener(ShareShopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
