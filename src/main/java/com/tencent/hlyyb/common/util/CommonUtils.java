package com.tencent.hlyyb.common.util;

import com.tencent.hlyyb.common.http.client.RequestConfig;

/**
 * Small helpers.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** timeouts for service requests: 10 s to connect, 10 s to read */
    public static RequestConfig getRequestConfig() {
        return new RequestConfig(10000, 10000);
    }

    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }
}
