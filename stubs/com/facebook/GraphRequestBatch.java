// Stand-in for the Facebook SDK's GraphRequestBatch (com.facebook.GraphRequestBatch, also named com.facebook.aj):
// h() is executeAsync: every request is sent at once, then on the main thread each request's callback runs,
// followed by the batch callbacks (com.facebook.ak).
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GraphRequestBatch {
    private final GraphRequest[] requests;
    private final List<ak> callbacks = new ArrayList<>();

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = requests;
    }

    public void addCallback(ak callback) {
        callbacks.add(callback);
    }

    public void h() {
        final GraphResponse[] responses = new GraphResponse[requests.length];
        for (int i = 0; i < requests.length; i++) {
            responses[i] = requests[i].send();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < requests.length; i++) {
                    if (requests[i].callback != null) {
                        requests[i].callback.onCompleted(responses[i]);
                    }
                }
                for (ak callback : callbacks) {
                    callback.a(GraphRequestBatch.this);
                }
            }
        });
    }
}
