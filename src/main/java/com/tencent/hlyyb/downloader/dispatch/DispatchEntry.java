package com.tencent.hlyyb.downloader.dispatch;

/**
 * One dispatched URL and whether it could be built.
 */
public class DispatchEntry {
    public final boolean valid;
    public final String url;

    public DispatchEntry(boolean valid, String url) {
        this.valid = valid;
        this.url = url;
    }
}
