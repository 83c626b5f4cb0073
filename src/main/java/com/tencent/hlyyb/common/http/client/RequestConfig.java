/*
 * Holds the two timeouts that HttpRequest.execute passes to HttpURLConnection, where zero means no
 * timeout.
 */
package com.tencent.hlyyb.common.http.client;

/**
 * Timeouts of an HttpRequest, in milliseconds.
 */
public class RequestConfig {
    public final int connectTimeout;
    public final int readTimeout;

    public RequestConfig(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }
}
