// Stand-in for Play services' InstanceIDListenerService (com.google.android.gms.iid.InstanceIDListenerService):
// a test calls onTokenRefresh() on the service to stand for a token refresh.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class InstanceIDListenerService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
