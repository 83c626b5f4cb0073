/*
 * Runs UrlScheduler.requestSchedule against a local schedule server under Robolectric. The tests
 * check what the request carries and how the answer becomes dispatched sources. They also check
 * that a failed or invalid answer leaves the scheduler empty without long waits, and that a failed
 * host mark depends on the network type. Each test gets a fresh server and schedule URL setting,
 * both removed afterwards.
 */
package com.tencent.hlyyb.downloader.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.hlyyb.common.net.NetworkState;
import com.tencent.hlyyb.common.service.Settings;
import com.tencent.hlyyb.downloader.dispatch.DispatchEntry;
import com.tencent.hlyyb.stub.ScheduleServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UrlSchedulerScheduleTest {
    private ScheduleServer server;

    @Before
    public void setUp() throws Exception {
        server = new ScheduleServer();
        System.setProperty(Settings.SCHEDULE_URL, server.url());
        // Re-reads the network state so the network type seen by each test is current.
        NetworkState.refresh();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(Settings.SCHEDULE_URL);
    }

    @Test
    public void requestScheduleTurnsTheAnswerIntoDispatchedSources() throws Exception {
        UrlScheduler s = new UrlScheduler("http://localhost:8080/x/a.apk", 1234);
        long start = System.nanoTime();
        s.requestSchedule(1);
        // The whole request, answer included, must finish in under 10 s, measured in milliseconds.
        assertTrue((System.nanoTime() - start) / 1000000 < 10000);

        JSONObject sent = server.requests.get(0);
        assertEquals("http://localhost:8080/x/a.apk", sent.getString("url"));
        assertEquals(1234, sent.getLong("fileSize"));
        // The first request of a scheduler is flagged with firstRequest 1; the second call below
        // sends 0.
        assertEquals(1, sent.getInt("firstRequest"));
        List<String> urls = new ArrayList<>();
        for (Object e : s.copyDispatchList()) {
            urls.add(((DispatchEntry) e).url);
        }
        // The first dispatched URL keeps the port and path but has the host replaced by the
        // answered IP, 127.0.0.1.
        assertEquals("http://127.0.0.1:8080/x/a.apk", urls.get(0));
        assertTrue(s.getGroupedSources(SourceType.GROUP_FIRST).containsKey(urls.get(0)));
        assertEquals("127.0.0.1", s.getRemoteIp());
        assertTrue(s.getLastFetchTime() >= 0);
        List<String> walked = new ArrayList<>();
        String net = NetworkState.getNetType();
        // Walking from the first group pick until the main source comes back must visit the
        // dispatched URLs in list order.
        for (DownloadSource d = s.pickSourceExcluding(new ArrayList(), false); d != s.mainSource;
                d = s.selectSource(net, d, false, false, false, false)) {
            walked.add(d.url);
        }
        assertEquals(urls, walked);

        s.requestSchedule(1);
        assertEquals(0, server.requests.get(1).getInt("firstRequest"));
        // A repeated answer adds no sources; the count stays equal to the dispatched URLs.
        assertEquals(urls.size(), s.getSourceCount());
    }

    @Test
    public void failedOrInvalidAnswerLeavesTheSourcesAndDoesNotWait() {
        long start = System.nanoTime();
        // A file URL still reaches the server once, yet its answer leaves no sources. The second
        // scheduler asks after the server has stopped.
        UrlScheduler noHost = new UrlScheduler("file:///x/a.apk", 1);
        noHost.requestSchedule(1);
        assertEquals(1, server.requests.size());
        server.stop();
        UrlScheduler down = new UrlScheduler("http://localhost/x/a.apk", 1);
        down.requestSchedule(1);
        assertTrue((System.nanoTime() - start) / 1000000 < 10000);
        for (UrlScheduler s : new UrlScheduler[] {noHost, down}) {
            assertEquals(-1, s.getLastFetchTime());
            assertNull(s.copyDispatchList());
            assertFalse(s.hasSources());
            // Both end unfetched (-1), with no dispatch list or sources, and still wanting a
            // refresh.
            assertTrue(s.isNeedRefresh(true));
        }
    }

    @Test
    public void markHostFailedStopsRequestsOnThatNetworkOnly() {
        UrlScheduler s = new UrlScheduler("http://localhost/x/a.apk", 1);
        // Robolectric's default active network reads as mobile here.
        assertEquals("mobile", NetworkState.getNetType());
        s.markHostFailed(true);
        assertFalse(s.isNeedRefresh(true));
        // The failed mark blocks refresh only for the checked case; isNeedRefresh(false) still
        // answers true.
        assertTrue(s.isNeedRefresh(false));
        s.requestSchedule(1);
        assertTrue(server.requests.isEmpty());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once the active network becomes wifi, the mark no longer applies and a refresh is wanted
        // again.
        assertTrue(s.isNeedRefresh(true));
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network, no refresh is wanted and requestSchedule sends nothing.
        assertFalse(s.isNeedRefresh(true));
        s.requestSchedule(1);
        assertTrue(server.requests.isEmpty());
    }
}
