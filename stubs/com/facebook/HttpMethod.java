// Stand-in for the Facebook SDK's HttpMethod (com.facebook.HttpMethod, also named com.facebook.an).
package com.facebook;

/**
 * The SDK also has DELETE.
 */
public enum HttpMethod {
    GET, POST
}
