// Stand-in for the Facebook SDK's GraphResponse (com.facebook.GraphResponse, also named com.facebook.am):
// b() is getJSONObject (null on error), a() getError.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;
    private final o error;

    GraphResponse(JSONObject json, o error) {
        this.json = json;
        this.error = error;
    }

    public JSONObject b() {
        return json;
    }

    public o a() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response: graphObject: " + json + ", error: " + error + "}";
    }
}
