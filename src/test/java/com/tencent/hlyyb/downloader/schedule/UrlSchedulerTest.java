/*
 * Exercises UrlScheduler's source bookkeeping with no server. The tests cover adding backup, group
 * and pending sources, the order selectSource moves through them, how pickSourceExcluding skips
 * excluded or failed group sources, and how setHostValue replaces backups. Robolectric supplies
 * the network type used to key host values.
 */
package com.tencent.hlyyb.downloader.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.hlyyb.common.net.NetworkState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlSchedulerTest {
    private static final String MAIN = "http://cdn.example.com:8080/x/a.apk";
    private static final String ORIGIN = "http://origin.example.com/a.apk";
    private UrlScheduler s;
    private String net;

    @Before
    public void setUp() {
        NetworkState.refresh();
        net = NetworkState.getNetType();
        s = new UrlScheduler(MAIN, 1234);
    }

    @Test
    public void sourcesAreAddedAndReported() {
        // Only the host is returned, without the port; the main source alone counts as one source.
        assertEquals("cdn.example.com", s.getHost2());
        assertEquals(1, s.getSourceCount());
        s.setOriginUrl(ORIGIN);
        s.addHostValue(net, "");
        s.addHostValue("", "mirror.example.com");
        s.addHostValueWithPriority(net, "", 0);
        s.setHostValue("", "mirror.example.com");
        // Host values with an empty network or empty host are ignored, so no extra sources exist
        // yet.
        assertFalse(s.hasSources());
        s.addHostValue(net, "mirror.example.com");
        s.addHostValueWithPriority(net, "g2.example.com", 1);
        // Priority 0 makes a first-group source and 1 a second-group one. An explicit port such as
        // 9090 is kept instead of 8080.
        s.addHostValueWithPriority(net, "g1.example.com:9090", 0);
        DownloadSource pending = new DownloadSource("http://p.example.com/a.apk", SourceType.MAIN);
        s.addPendingSource(pending);

        assertTrue(s.hasSources() && pending.queued);
        assertEquals(3, s.getSourceCount());
        assertEquals(1, s.getPendingCount());
        assertEquals("http://mirror.example.com:8080/x/a.apk", s.getSourceByType(SourceType.BACKUP).url);
        // Each entry is a number, a comma, a URL and a semicolon. Here main is 0, origin 1, first
        // group 4, second group 5 and backup 2, listed in that order. The pending source is not
        // included.
        assertEquals("0," + MAIN + ";1," + ORIGIN + ";4,http://g1.example.com:9090/x/a.apk;"
                + "5,http://g2.example.com:8080/x/a.apk;2,http://mirror.example.com:8080/x/a.apk;", s.describeSources());
        DownloadSource mirror = s.selectSource(net, null, false, false, true, true);
        assertEquals("http://mirror.example.com:8080/x/a.apk", mirror.url);
        // Selecting with the mirror as current yields the pending source as the next step.
        assertSame(pending, s.selectSource(net, mirror, false, false, true, true));
        DownloadSource g1 = s.pickSourceExcluding(new ArrayList(), false);
        assertEquals("http://g1.example.com:9090/x/a.apk", g1.url);
        // From the first-group source, plain selection moves on to the second-group one.
        assertEquals("http://g2.example.com:8080/x/a.apk", s.selectSource(net, g1, false, false, false, false).url);
    }

    @Test
    public void selectSourceFallsFromPrimaryToTheTypeCycleAndNeverToNull() {
        // With only the main source present, selection returns it rather than null.
        assertSame(s.mainSource, s.selectSource(net, null, false, false, true, true));
        s.setOriginUrl(ORIGIN);
        s.addHostValue(net, "mirror.example.com");
        s.addHostValueWithPriority(net, "g1.example.com", 0);
        s.addHostValueWithPriority(net, "g2.example.com", 1);
        DownloadSource g1 = s.pickSourceExcluding(new ArrayList(), false);
        DownloadSource g2 = s.pickSourceExcluding(new ArrayList(), true);
        // Setting the fourth flag while on a group source returns to main, as moving on from the
        // last group source does.
        assertSame(s.mainSource, s.selectSource(net, g1, false, true, false, false));
        assertSame(s.mainSource, s.selectSource(net, g2, false, false, false, false));
        // Main then origin then backup then main again form the type cycle.
        assertSame(s.originSource, s.selectSource(net, s.mainSource, false, false, false, false));
        DownloadSource mirror = s.selectSource(net, s.originSource, false, false, false, false);
        assertEquals(SourceType.BACKUP, mirror.type);
        assertSame(s.mainSource, s.selectSource(net, mirror, false, false, false, false));
        // The third flag set while on main skips origin and goes to the backup.
        assertSame(mirror, s.selectSource(net, s.mainSource, true, false, false, false));
    }

    @Test
    public void pickSourceExcludingSkipsExcludedAndFailedSources() {
        // Without any group source there is nothing to pick, so the result is null.
        assertNull(s.pickSourceExcluding(new ArrayList(), false));
        s.addHostValueWithPriority(net, "g2.example.com", 1);
        s.addHostValueWithPriority(net, "g1.example.com", 0);
        s.addHostValue(net, "mirror.example.com");
        DownloadSource g1 = s.pickSourceExcluding(new ArrayList(), false);
        DownloadSource g2 = s.pickSourceExcluding(new ArrayList(), true);
        assertEquals(SourceType.GROUP_FIRST, g1.type);
        assertEquals(SourceType.GROUP_SECOND, g2.type);
        g1.failed = true;
        // A failed first-group source is skipped even when the first group is asked for.
        assertSame(g2, s.pickSourceExcluding(new ArrayList(), false));
        List exclude = Arrays.asList(g2);
        // With the second-group source excluded, the pick falls to the backup mirror.
        assertEquals("http://mirror.example.com:8080/x/a.apk", s.pickSourceExcluding(exclude, true).url);
    }

    @Test
    public void setHostValueReplacesTheBackupsAndCarriesTheOrigin() {
        s.setOriginUrl(ORIGIN);
        s.addHostValue(net, "a.example.com");
        s.setHostValue(net, "b.example.com:81");
        // setHostValue drops the earlier backup a.example.com, leaving one source.
        assertEquals(1, s.getSourceCount());
        DownloadSource preferred = s.getSourceByType(SourceType.MAIN);
        assertEquals("http://b.example.com:81/x/a.apk", preferred.url);
        DownloadSource fallback = s.getSourceByType(SourceType.ORIGIN_BACKUP);
        // The replacement host also builds an origin backup from the origin path. Selection moves
        // to it from the preferred source.
        assertEquals("http://b.example.com:81/a.apk", fallback.url);
        assertSame(fallback, s.selectSource(net, preferred, false, false, false, false));
    }
}
