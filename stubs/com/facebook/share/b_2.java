// Stand-in for the Facebook SDK's Sharer.Result (named only obfuscated, com.facebook.share.b_2): a share's result.
package com.facebook.share;

public class b_2 {
}
