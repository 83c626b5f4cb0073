package com.tencent.hlyyb.common.http.client;

/**
 * The outcome of an HttpRequest: errorCode is 0 unless the exchange itself failed.
 */
public class HttpResponse {
    public static final int ERROR_IO = -1;

    public int httpCode;
    public int errorCode;
    public byte[] body;
}
