// Stand-in for the Facebook SDK's Sharer (com.facebook.share.Sharer): Result is a share's result.
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
