package com.tencent.hlyyb.downloader.schedule;

/**
 * Type codes of a DownloadSource.
 */
public final class SourceType {
    /** the URL the scheduler was built for */
    public static final int MAIN = 0;
    /** the URL given by setOriginUrl */
    public static final int ORIGIN = 1;
    /** the main URL on a host value of a HostEntry */
    public static final int BACKUP = 2;
    /** the origin URL on a host value of a HostEntry */
    public static final int ORIGIN_BACKUP = 3;
    /** a dispatched source of group 1 (priority 0) */
    public static final int GROUP_FIRST = 4;
    /** a dispatched source of group 2 */
    public static final int GROUP_SECOND = 5;

    private SourceType() {
    }

    /**
     * Starts a new walk over the types; DownloadSource.nextType keeps no state, so there is nothing to clear.
     */
    public static void reset() {
    }
}
