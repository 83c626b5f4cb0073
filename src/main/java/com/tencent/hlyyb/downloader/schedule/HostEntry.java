/*
 * Keeps, for one network key, the sources a UrlScheduler can fall back to, each built by rehosting
 * the owner's main URL onto a host value. Dispatched values go to sources, with every GROUP_FIRST
 * ahead of every GROUP_SECOND, and nextSource walks them in order. Plain values go to
 * backupSources, and getSourceByType hands out preferredSource or fallbackSource. Each new source
 * takes the next id from the owner's shared counter. The methods that read or change the lists
 * synchronize on the entry.
 */
package com.tencent.hlyyb.downloader.schedule;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The sources of one network key of a UrlScheduler: dispatched sources in group order (sources)
 * and the main URL on alternative hosts (backupSources).
 */
class HostEntry {
    private final UrlScheduler owner;
    final List<DownloadSource> sources = new ArrayList<>();
    final List<DownloadSource> backupSources = new ArrayList<>();
    DownloadSource preferredSource;
    DownloadSource fallbackSource;
    volatile boolean failedPrimary;
    volatile boolean failedBackup;

    HostEntry(UrlScheduler owner, String key) {
        this.owner = owner;
    }

    /**
     * Puts value (a host or ip, with an optional :port) in place of the host and port of base.
     * Returns null when either cannot be parsed.
     */
    static String rehost(String base, String value) {
        try {
            URL b = new URL(base);
            URL v = new URL(b.getProtocol() + "://" + value);
            int port = v.getPort() != -1 ? v.getPort() : b.getPort();
            return new URL(b.getProtocol(), v.getHost(), port, b.getFile()).toString();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    private DownloadSource newSource(String url, int type) {
        DownloadSource ds = new DownloadSource(url, type);
        ds.sourceId = owner.idCounter.getAndIncrement();
        return ds;
    }

    private static boolean containsUrl(List<DownloadSource> list, String url) {
        for (DownloadSource ds : list) {
            if (ds.url.equals(url)) {
                return true;
            }
        }
        return false;
    }

    synchronized DownloadSource nextSource(DownloadSource cur) {
        if (sources.isEmpty()) {
            return null;
        }
        int i = sources.indexOf(cur);
        // A cur that is not in the list gives index -1 and so returns the first source. The last
        // source returns null, which ends the walk.
        return i == sources.size() - 1 ? null : sources.get(i + 1);
    }

    synchronized DownloadSource getSourceByType(int type) {
        // MAIN and BACKUP map to preferredSource and every other type maps to fallbackSource;
        // either may be null.
        return type == SourceType.MAIN || type == SourceType.BACKUP ? preferredSource : fallbackSource;
    }

    synchronized void addValue(String value) {
        String url = rehost(owner.mainSource.url, value);
        // Duplicates are matched on the whole rehosted URL, so one host with two different ports
        // yields two sources.
        if (url == null || containsUrl(backupSources, url)) {
            return;
        }
        DownloadSource ds = newSource(url, SourceType.BACKUP);
        backupSources.add(ds);
        if (preferredSource == null) {
            preferredSource = ds;
        }
    }

    synchronized void addValueWithPriority(String value, int priority) {
        String url = rehost(owner.mainSource.url, value);
        if (url == null || containsUrl(sources, url)) {
            return;
        }
        int type = priority <= 0 ? SourceType.GROUP_FIRST : SourceType.GROUP_SECOND;
        int at = sources.size();
        if (type == SourceType.GROUP_FIRST) {
            // A GROUP_FIRST source goes right after the existing GROUP_FIRST run, and a
            // GROUP_SECOND source goes to the end. Arrival order is therefore kept within each
            // group.
            at = 0;
            while (at < sources.size() && sources.get(at).type == SourceType.GROUP_FIRST) {
                at++;
            }
        }
        sources.add(at, newSource(url, type));
    }

    synchronized void setValue(String value) {
        String url = rehost(owner.mainSource.url, value);
        if (url == null) {
            return;
        }
        // Replaces all backups with this single value. fallbackSource is rebuilt, or cleared when
        // there is no origin URL or it cannot be rehosted.
        backupSources.clear();
        preferredSource = newSource(url, SourceType.BACKUP);
        backupSources.add(preferredSource);
        String origin = owner.originSource == null ? null : rehost(owner.originSource.url, value);
        fallbackSource = origin == null ? null : newSource(origin, SourceType.ORIGIN_BACKUP);
    }

    synchronized List<DownloadSource> getSources() {
        List<DownloadSource> all = new ArrayList<>(sources);
        all.addAll(backupSources);
        return all;
    }

    @Override
    public synchronized String toString() {
        List<DownloadSource> all = getSources();
        if (fallbackSource != null) {
            all.add(fallbackSource);
        }
        StringBuilder sb = new StringBuilder();
        for (DownloadSource ds : all) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(ds.type).append(',').append(ds.url);
        }
        return sb.toString();
    }
}
