// Stand-in for the Facebook SDK's GraphRequestBatch.Callback (named only obfuscated, com.facebook.ak).
package com.facebook;

public interface ak {
    void a(GraphRequestBatch batch);
}
