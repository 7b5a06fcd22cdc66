// Stand-in for the Facebook SDK's GraphResponse (com.facebook.GraphResponse): getJSONObject is null on error.
package com.facebook;

import org.json.JSONObject;

/**
 * Unlike the SDK's class, has no getConnection or getRawResponse.
 */
public class GraphResponse {
    private final JSONObject json;
    private final FacebookRequestError error;

    GraphResponse(JSONObject json, FacebookRequestError error) {
        this.json = json;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return json;
    }

    public FacebookRequestError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + json + ", error: " + error + "}";
    }
}
