// Stand-in for Android Upload Service's ServerResponse (net.gotev.uploadservice.ServerResponse):
// the HTTP code and body of the upload's answer.
package net.gotev.uploadservice;

public class ServerResponse {
    /**
     * The library exposes this through getHttpCode(); here it is package-private.
     */
    final int httpCode;
    private final byte[] body;

    ServerResponse(int httpCode, byte[] body) {
        this.httpCode = httpCode;
        this.body = body;
    }

    public byte[] getBody() {
        return body;
    }
}
