/*
 * Sends one blocking HTTP exchange and keeps its status for logging. create picks the target URL.
 * execute opens the connection, writes the body for a POST and reads the whole reply into an
 * HttpResponse, then copies that response's httpCode and errorCode into the request. report logs
 * those codes with tag, requestType and costTime, so it shows the last execute, and both codes
 * read 0 before any execute. costTime is public and only read here, so the caller sets it.
 */
package com.tencent.hlyyb.common.http.client;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.hlyyb.common.service.Settings;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * A synchronous HTTP request over HttpURLConnection.
 */
public class HttpRequest {
    private final String url;
    private final boolean isGet;
    private final byte[] body;
    private final int requestType;
    private final RequestConfig config;
    private String tag = "";
    private int httpCode;
    private int errorCode;
    public long costTime;

    private HttpRequest(String url, boolean isGet, byte[] body, int requestType, RequestConfig config) {
        this.url = url;
        this.isGet = isGet;
        this.body = body;
        this.requestType = requestType;
        this.config = config;
    }

    /**
     * @param url          the address; when empty and useSettings is set, the schedule server of the settings
     * @param isGet        GET, or else POST with body
     * @param requestType  the kind of request, for the report
     */
    public static HttpRequest create(String url, boolean isGet, Map<String, String> headers, byte[] body, int requestType,
                                     RequestConfig config, boolean useSettings, Settings settings) {
        // The settings URL is used only when url is null or empty and useSettings is true.
        // Otherwise url is kept as given, even when empty, and settings is never read, so it may
        // be null then.
        String target = TextUtils.isEmpty(url) && useSettings ? settings.scheduleUrl : url;
        return new HttpRequest(target, isGet, body, requestType, config);
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** Never throws: a failed exchange gives errorCode ERROR_IO. */
    public HttpResponse execute() {
        HttpResponse rsp = new HttpResponse();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(config.connectTimeout);
            conn.setReadTimeout(config.readTimeout);
            if (!isGet) {
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            rsp.httpCode = conn.getResponseCode();
            // Codes of 400 and up carry their body on the error stream, which can be null. In that
            // case body becomes an empty array, not null.
            InputStream in = rsp.httpCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream is = in) {
                    is.transferTo(buf);
                }
            }
            rsp.body = buf.toByteArray();
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a timeout, leaves body null. httpCode stays
            // 0 unless the status had already been read.
            rsp.errorCode = HttpResponse.ERROR_IO;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Copied so that report can log the outcome without the response object.
        httpCode = rsp.httpCode;
        errorCode = rsp.errorCode;
        return rsp;
    }

    /** Logs the outcome of the request. */
    public void report(boolean success) {
        Log.i("HttpRequest", tag + " type=" + requestType + " http=" + httpCode + " error=" + errorCode
                + " cost=" + costTime + "ms success=" + success);
    }
}
