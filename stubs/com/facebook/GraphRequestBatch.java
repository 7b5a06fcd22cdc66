// Stand-in for the Facebook SDK's GraphRequestBatch (com.facebook.GraphRequestBatch): executeAsync sends every
// request at once, then on the main thread each request's callback runs, followed by the batch callbacks.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GraphRequestBatch {
    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }

    private final GraphRequest[] requests;
    private final List<Callback> callbacks = new ArrayList<>();

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = requests;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    /**
     * Unlike the SDK, which returns a GraphRequestAsyncTask and sends in the background, this stub
     * returns nothing and blocks the calling thread while sending.
     */
    public void executeAsync() {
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
                for (Callback callback : callbacks) {
                    callback.onBatchCompleted(GraphRequestBatch.this);
                }
            }
        });
    }
}
