// Stand-in for the Android support library's LocalBroadcastManager (android.support.v4.content.LocalBroadcastManager):
// in-process broadcasts, delivered on the main thread to the receivers whose IntentFilter matches.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BroadcastReceiver> receivers = new ArrayList<>();
    private final List<IntentFilter> filters = new ArrayList<>();

    private LocalBroadcastManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        // a new Application (a new test) gets a fresh manager
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            // The support class keeps its first instance for the whole process, whatever context
            // is passed later.
            instance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return instance;
    }
    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }
    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i) == receiver) {
                receivers.remove(i);
                filters.remove(i);
            }
        }
    }
    // Sends the broadcast; returns whether any receiver matched.
    public synchronized boolean sendBroadcast(final Intent intent) {
        boolean matched = false;
        for (int i = 0; i < receivers.size(); i++) {
            IntentFilter filter = filters.get(i);
            // The MIME type here is read straight from the intent, while the support class
            // resolves it through the content resolver, so a type implied only by the data URI
            // does not match here.
            if (filter.match(intent.getAction(), intent.getType(), intent.getScheme(), intent.getData(),
                    intent.getCategories(), "LocalBroadcastManager") >= 0) {
                final BroadcastReceiver receiver = receivers.get(i);
                matched = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (receivers.contains(receiver)) {
                            receiver.onReceive(appContext, intent);
                        }
                    }
                });
            }
        }
        return matched;
    }
}
