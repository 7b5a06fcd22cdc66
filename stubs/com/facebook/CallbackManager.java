// Stand-in for the Facebook SDK's CallbackManager (com.facebook.CallbackManager; its Factory was also named
// com.facebook.l). The login and share stand-ins hand their results straight to the registered callbacks, so no
// activity result belongs to it: onActivityResult reports false.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
