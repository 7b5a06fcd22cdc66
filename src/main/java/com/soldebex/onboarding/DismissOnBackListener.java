/*
 * Key listener for the share-shop dialog that consumes the back key, so pressing back leaves the
 * dialog open; every other key is passed on by returning false.
 */
package com.soldebex.onboarding;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissOnBackListener implements DialogInterface.OnKeyListener {

    final ShareShopDialog dialog;

    DismissOnBackListener(ShareShopDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return false;
    }
}
