// Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget.ShareDialog): canShow is always true;
// show records the content in `shown` and reports success to the registered callback later on the main thread. Takes the framework Fragment,
// which the support Fragment and DialogFragment stand-ins extend, or an Activity.
package com.facebook.share.widget;

import android.app.Activity;
import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {
    // Every content shown, oldest first; tests read it.
    public static final List<ShareLinkContent> shown = new ArrayList<>();
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Fragment fragment) {
    }

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    /**
     * The CallbackManager is ignored here; the SDK delivers the share result through it from
     * onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        shown.add(content);
        final FacebookCallback<Sharer.Result> target = callback;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onSuccess(new Sharer.Result());
                }
            });
        }
    }
}
