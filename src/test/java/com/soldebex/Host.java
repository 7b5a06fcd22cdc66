package com.soldebex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The host's part under Robolectric: runs the main looper while the app waits on the stand-in server, and reads screens. */
public final class Host {
    private Host() {
    }

    /** Runs the main looper until the condition holds (at most ten seconds). */
    public static boolean waitFor(BooleanSupplier condition) {
        // A wall-clock limit, so the time spent in condition checks counts toward the ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the callbacks posted to the main thread before each check. Without this,
            // responses delivered there would never arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                // Gives background threads time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Opens the activity that activity started last, as Android would. */
    public static Activity follow(Activity activity) throws ClassNotFoundException {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, or when the intent names no component.
        if (next == null || next.getComponent() == null) return null;
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Built from the same intent, so the new screen sees the extras it was started with.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The texts, hints and descriptions of the visible views, one a line. */
    public static String screenText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Invisible and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) out.append(text.getText()).append('\n');
            else if (view instanceof EditText && text.getHint() != null) out.append("[").append(text.getHint()).append("]\n");
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            out.append("(").append(view.getContentDescription()).append(")\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** Waits for the notification with this title and returns it (null if none came). */
    public static android.app.Notification notification(String title) {
        android.app.NotificationManager manager = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification[] found = new android.app.Notification[1];
        // A one-slot array, because the lambda cannot assign a local variable. The last matching
        // notification wins. The result is null when none arrives within the wait.
        waitFor(() -> {
            for (android.app.Notification n : shadowOf(manager).getAllNotifications()) {
                if (title.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)))) found[0] = n;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
