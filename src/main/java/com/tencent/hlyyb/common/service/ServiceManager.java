package com.tencent.hlyyb.common.service;

import android.util.Log;

/**
 * The service's settings and events.
 */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /** The settings as they stand: the schedule server is the system property hlyyb.schedule.url. */
    public Settings getSettings() {
        return new Settings(System.getProperty(Settings.SCHEDULE_URL, ""));
    }

    /** Logs a service event (2: a schedule request finished). */
    public void notifyEvent(int event) {
        Log.i("ServiceManager", "event " + event);
    }
}
