/*
 * Starts a local schedule server and points the schedule URL setting at it. It then runs the
 * nested Run test through JUnit so that Robolectric's runner is applied. Run builds a scheduler,
 * asks the server once and prints which sources get chosen in turn. Afterwards main reports the
 * requests the server saw and any failure traces, and exits with the test outcome.
 */
package com.tencent.hlyyb.downloader.schedule;

import com.tencent.hlyyb.common.net.NetworkState;
import com.tencent.hlyyb.common.service.Settings;
import com.tencent.hlyyb.downloader.dispatch.DispatchEntry;
import com.tencent.hlyyb.stub.ScheduleServer;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: starts the schedule server stand-in on 127.0.0.1, then (under Robolectric, as
 * UrlScheduler needs android.os.SystemClock) builds a scheduler for a URL, adds a host value and a pending
 * source, requests a schedule and prints the sources it then selects.
 */
public class ScheduleExample {
    public static void main(String[] args) throws Exception {
        ScheduleServer server = new ScheduleServer();
        // Set before the scheduler is built, so its schedule request goes to this local server.
        System.setProperty(Settings.SCHEDULE_URL, server.url());
        System.out.println("schedule server stand-in: " + server.url());
        Result result = JUnitCore.runClasses(Run.class);
        System.out.println("the server was asked: " + server.requests);
        server.stop();
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // The exit code is 0 only when Run passed, so a script can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {
        @Test
        public void run() {
            String net = NetworkState.getNetType();
            UrlScheduler s = new UrlScheduler("http://localhost:8080/files/app.apk", 1048576);
            s.addHostValue(net, "backup.localhost:8081");
            s.addPendingSource(new DownloadSource("http://localhost:8082/files/app.apk", SourceType.MAIN));
            s.requestSchedule(1);
            // A negative last fetch time means no usable answer was applied; the schedule tests
            // show -1 in that case.
            if (s.getLastFetchTime() < 0) {
                throw new AssertionError("no schedule answer");
            }

            System.out.println("network: " + net + ", remote ip: " + s.getRemoteIp());
            for (Object e : s.copyDispatchList()) {
                System.out.println("dispatched: " + ((DispatchEntry) e).url);
            }
            System.out.println("sources: " + s.describeSources());
            // With no current source, the host-ranked backup is chosen first; passing that choice
            // back in then yields the pending source.
            DownloadSource d = s.selectSource(net, null, false, false, true, true);
            System.out.println("host-ranked: " + d);
            System.out.println("pending:     " + s.selectSource(net, d, false, false, true, true));
            // Walks the dispatched sources from the first group pick until the selection falls
            // back to the main source, which ends the loop.
            for (d = s.pickSourceExcluding(new ArrayList(), false); d != s.mainSource;
                    d = s.selectSource(net, d, false, false, false, false)) {
                System.out.println("dispatched (type " + d.type + "): " + d);
            }
            System.out.println("then main:   " + d);
        }
    }
}
