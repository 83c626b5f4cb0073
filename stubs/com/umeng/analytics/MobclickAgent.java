package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the analytics SDK (outside code that can't be had here): it sends nothing and
 * keeps each event it is asked to record, in order.
 */
public class MobclickAgent {
    public static final List<String> events = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }
}
