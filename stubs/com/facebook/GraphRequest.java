// Stand-in for the Facebook SDK's GraphRequest (com.facebook.GraphRequest): the Graph API is answered by the seller
// API stand-in server. A request is sent as METHOD {graphBaseUrl}{path}?{parameters}&access_token={token}; the JSON
// answer becomes the GraphResponse, or its error when the answer holds "error": {"code", "message"}.
// executeAsync sends at once and runs the callback later on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class GraphRequest {
    // Base URL of the Graph stand-in; the start and the tests point it at the stand-in server.
    public static String graphBaseUrl = "http://127.0.0.1/graph";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken token;
    private final String path;
    private final Bundle parameters;
    private final HttpMethod method;
    final Callback callback;

    public GraphRequest(AccessToken token, String path, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = path;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    public GraphResponse executeAndWait() {
        GraphResponse response = send();
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }

    /**
     * Unlike the SDK, the request goes out on the calling thread before this returns; only the
     * callback waits for the main thread.
     */
    public void executeAsync() {
        final GraphResponse response = send();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    GraphResponse send() {
        try {
            // Parameters always go in the query string, for POST too, where the SDK posts them in
            // the body.
            StringBuilder query = new StringBuilder();
            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(parameters.get(key)), "UTF-8")).append('&');
                }
            }
            query.append("access_token=").append(token == null ? "" : URLEncoder.encode(token.getToken(), "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) new URL(graphBaseUrl + path + "?" + query).openConnection();
            connection.setRequestMethod(method.name());
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            JSONObject error = json.optJSONObject("error");
            if (error != null) {
                return new GraphResponse(null, new FacebookRequestError(error.optInt("code"), error.optString("message")));
            }
            return new GraphResponse(json, null);
        } catch (Exception e) {
            return new GraphResponse(null, new FacebookRequestError(-1, e.toString()));
        }
    }
}
