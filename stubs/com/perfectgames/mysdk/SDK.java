package com.perfectgames.mysdk;

import android.app.Activity;
import android.app.Application;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the ad SDK (outside code that can't be had here): it keeps its settings and the
 * overlay layout, records each call in order, and has no ad, video or comment page to show.
 * Ads count as open once they are configured and initialised.
 */
public class SDK {
    public static String TARGET_ACTIVITY;
    private static SDK instance;

    public final Application app;
    public final List<String> calls = new ArrayList<>();
    public boolean hasRewardVideo;
    public String[][] adConfig;
    public RelativeLayout layout;
    private boolean initialised;

    public SDK(Application app) {
        this.app = app;
        instance = this;
    }

    public static SDK getInstance() {
        return instance;
    }

    public void setAdConfig(String[] ids1, String[] ids2) {
        adConfig = new String[][]{ids1, ids2};
        calls.add("setAdConfig " + Arrays.toString(ids1) + " " + Arrays.toString(ids2));
    }

    public void init(Activity activity, RelativeLayout layout) {
        this.layout = layout;
        initialised = true;
        calls.add("init " + activity.getClass().getName());
    }

    public void initAd() {
        initialised = true;
        calls.add("initAd");
    }

    public boolean isAdOpen() {
        calls.add("isAdOpen");
        return adConfig != null && initialised;
    }

    public boolean showInterAd() {
        calls.add("showInterAd");
        return false;
    }

    public boolean isVideoReady() {
        calls.add("isVideoReady");
        return false;
    }

    public boolean showGameComment() {
        calls.add("showGameComment");
        return false;
    }

    public void onResume() {
        calls.add("onResume");
    }

    public void onPause() {
        calls.add("onPause");
    }

    public void rate() {
        calls.add("rate");
    }

    public void esc() {
        calls.add("esc");
    }

    public void showFeedback() {
        calls.add("showFeedback");
    }

    public void showPrivacy(int type) {
        calls.add("showPrivacy " + type);
    }

    public void changeBannerPosition(boolean pos) {
        calls.add("changeBannerPosition " + pos);
    }
}
