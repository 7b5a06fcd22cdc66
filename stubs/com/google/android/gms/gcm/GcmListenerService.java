// Stand-in for Play services' GcmListenerService (com.google.android.gms.gcm.GcmListenerService): nothing arrives
// from Google here; a test delivers a push by calling onMessageReceived(from, data) on the service.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {
    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
