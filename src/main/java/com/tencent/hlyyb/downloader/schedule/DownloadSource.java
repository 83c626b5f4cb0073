package com.tencent.hlyyb.downloader.schedule;

/**
 * One URL a download can be fetched from, with its SourceType code.
 */
public class DownloadSource {
    public final String url;
    public final int type;
    public int sourceId;
    /** set by the downloader when this source failed */
    public boolean failed;
    /** set when the source sits in the scheduler's pending queue */
    public boolean queued;

    public DownloadSource(String url, int type) {
        this.url = url;
        this.type = type;
    }

    /** a dispatched source, kept in HostEntry.sources */
    public static boolean isPrimaryType(int type) {
        return type == SourceType.GROUP_FIRST || type == SourceType.GROUP_SECOND;
    }

    /** a source that HostEntry.getSourceByType gives */
    public static boolean isHostType(int type) {
        return type == SourceType.BACKUP || type == SourceType.ORIGIN_BACKUP;
    }

    /** the next type in the cycle MAIN, ORIGIN, BACKUP, ORIGIN_BACKUP; any other type goes to MAIN */
    public static int nextType(int type, boolean reverseOrder) {
        if (type < SourceType.MAIN || type > SourceType.ORIGIN_BACKUP) {
            return SourceType.MAIN;
        }
        return reverseOrder ? (type + 3) % 4 : (type + 1) % 4;
    }

    @Override
    public String toString() {
        return url;
    }
}
