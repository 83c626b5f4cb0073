package com.tencent.hlyyb.common.service;

/**
 * Where the service's servers are.
 */
public class Settings {
    /** system property holding the schedule server's URL */
    public static final String SCHEDULE_URL = "hlyyb.schedule.url";

    public final String scheduleUrl;

    public Settings(String scheduleUrl) {
        this.scheduleUrl = scheduleUrl;
    }
}
