/*
 * Turns a schedule answer into sources on its UrlScheduler, and counts the latch down on both
 * success and failure. onResult registers each ip under the current network key and builds the
 * matching URL on the main source. It then splits the buildable URLs into group 0 (priority 0 or
 * less) and group 1 and stores them with the reported ips and the fetch time.
 */
package com.tencent.hlyyb.downloader.schedule;

import android.os.SystemClock;

import com.tencent.hlyyb.common.net.NetworkState;
import com.tencent.hlyyb.downloader.dispatch.DispatchEntry;
import com.tencent.hlyyb.downloader.dispatch.DispatchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

/**
 * Takes a schedule answer into its UrlScheduler and releases the scheduler's latch.
 */
class DispatchCallback implements DispatchListener {
    private final UrlScheduler scheduler;
    private final CountDownLatch latch;

    DispatchCallback(UrlScheduler scheduler, CountDownLatch latch) {
        this.scheduler = scheduler;
        this.latch = latch;
    }

    @Override
    public void onResult(List<String> ip, int port, int timeout, long ttl, List<Integer> priority, JSONObject extra) {
        try {
            String net = NetworkState.getNetType();
            List<DispatchEntry> entries = new ArrayList<>();
            Map<String, Integer> first = new HashMap<>();
            Map<String, Integer> second = new HashMap<>();
            for (int i = 0; i < ip.size(); i++) {
                String host = ip.get(i);
                // An IPv6 address contains ':' and needs brackets before a port or URL path can
                // follow. For example, ::1 with port 8080 becomes [::1]:8080.
                if (host.indexOf(':') >= 0) {
                    host = "[" + host + "]";
                }
                // A port of 0 or less adds no port, so rehost keeps the main URL's own port.
                String value = port > 0 ? host + ":" + port : host;
                int p = priority.get(i);
                scheduler.addHostValueWithPriority(net, value, p);
                String url = HostEntry.rehost(scheduler.mainSource.url, value);
                entries.add(new DispatchEntry(url != null, url));
                if (url != null) {
                    (p <= 0 ? first : second).put(url, p);
                }
            }
            // Empty groups are left out, so groupedSources has no key for a group that produced no
            // URL.
            Map<Integer, Map<String, Integer>> groups = new HashMap<>();
            if (!first.isEmpty()) {
                groups.put(0, first);
            }
            if (!second.isEmpty()) {
                groups.put(1, second);
            }
            scheduler.dispatchList = entries;
            scheduler.groupedSources = groups;
            scheduler.remoteIp = extra.optString("remoteIp", "");
            scheduler.localIp = extra.optString("localIp", "");
            scheduler.lastFetchTime = SystemClock.elapsedRealtime();
            scheduler.hasDispatched = true;
        } finally {
            // Counting down in finally releases any waiter even when an entry fails partway;
            // fields already set stay set.
            latch.countDown();
        }
    }

    @Override
    public void onFailure() {
        latch.countDown();
    }
}
