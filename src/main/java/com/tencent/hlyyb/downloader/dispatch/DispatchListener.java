package com.tencent.hlyyb.downloader.dispatch;

import java.util.List;

import org.json.JSONObject;

/**
 * Receives the answer of a schedule request.
 */
public interface DispatchListener {
    /**
     * @param ip       candidate hosts or ips, best first
     * @param port     port for them; 0 keeps the URL's port
     * @param timeout  advised timeout in ms
     * @param ttl      seconds the answer stays good
     * @param priority group of each ip (0 = first group), aligned with ip
     * @param extra    remoteIp / localIp
     */
    void onResult(List<String> ip, int port, int timeout, long ttl, List<Integer> priority, JSONObject extra);

    void onFailure();
}
