// Stand-in for the Facebook SDK's ShareDialog (named only obfuscated, com.facebook.share.a.a_2): a(Class) is
// canShow (always true), a(CallbackManager, callback) registerCallback, a(content) show. Showing records the
// content in `shown` and reports success to the callback later on the main thread. Takes the framework Fragment,
// which the support Fragment and DialogFragment stand-ins extend, or an Activity.
package com.facebook.share.a;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.b_2;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    // Every content shown, oldest first; tests read it.
    public static final List<ShareLinkContent> shown = new ArrayList<>();
    private FacebookCallback<b_2> callback;

    public a_2(Fragment fragment) {
    }

    public a_2(Activity activity) {
    }

    public static boolean a(Class<?> contentType) {
        return true;
    }

    public void a(CallbackManager callbackManager, FacebookCallback<b_2> callback) {
        this.callback = callback;
    }

    public void a(ShareLinkContent content) {
        shown.add(content);
        final FacebookCallback<b_2> target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onSuccess(new b_2());
                }
            });
        }
    }
}
