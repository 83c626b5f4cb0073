/*
 * Checks MainActivity's platform calls against the recording SDK class and MobclickAgent's event
 * list under Robolectric. Each test starts through AndroidStart.launch, and calls is the SDK's
 * recorded list, shared with the activity's sdk until a test swaps it. Overlay visibility changes
 * are posted to the activity's handler, so tests run the main looper with idle before checking
 * them.
 */
package com.melvalia.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gdt.SplashActivity;
import com.perfectgames.mysdk.SDK;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<?> controller;
    private MainActivity activity;
    private List<String> calls;

    @Before
    public void start() throws Exception {
        // MobclickAgent.events is static, so it is cleared here to let each test see only its own
        // events.
        MobclickAgent.events.clear();
        controller = AndroidStart.launch();
        activity = (MainActivity) controller.get();
        calls = activity.sdk.calls;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherReachesFullScreenGameWithAdOverlay() {
        SDK sdk = SDK.getInstance();
        assertSame(MyApplication.mSdk, sdk);
        assertArrayEquals(new String[]{"YOUR_CSJ_APP_ID", "YOUR_CSJ_SPLASH_ID", "YOUR_CSJ_BANNER_ID",
                "YOUR_CSJ_INTER_ID", "xx"}, sdk.adConfig[0]);
        assertArrayEquals(new String[]{"YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_ID", "YOUR_GDT_BANNER_ID",
                "YOUR_GDT_INTER_ID", "YOUR_GDT_REWARD_ID"}, sdk.adConfig[1]);
        assertEquals(2, SplashActivity.SPLASH_TYPE);
        assertEquals(MainActivity.class.getName(), SDK.TARGET_ACTIVITY);

        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup game = (ViewGroup) content.getChildAt(0);
        assertEquals(2, game.getChildCount());
        assertTrue(game.getChildAt(0) instanceof GLSurfaceView);
        assertSame(activity.layout, game.getChildAt(1));
        assertSame(activity.layout, sdk.layout);
        // Index 1 means exactly one SDK call comes before init during launch.
        assertEquals("init " + MainActivity.class.getName(), calls.get(1));
    }

    @Test
    public void adsOverlayFollowsShowAndHideThroughHandler() {
        RelativeLayout overlay = activity.layout;
        activity.hideAds();
        // The overlay is still visible right after hideAds, because the change is posted and lands
        // only when the looper runs.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idle();
        assertEquals(View.GONE, overlay.getVisibility());
        activity.showAds();
        idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());

        activity.hideAds();
        // With a new SDK in place, showAds leaves the overlay gone. The new SDK's list starts
        // empty, so only the calls made from here on appear in the last assertion.
        activity.sdk = new SDK(activity.getApplication());
        activity.showAds();
        idle();
        assertEquals(View.GONE, overlay.getVisibility());

        activity.initAd();
        activity.changeBannerPosition(true);
        assertEquals(Arrays.asList("isAdOpen", "initAd", "changeBannerPosition true"), activity.sdk.calls);
    }

    @Test
    public void gamePauseRecordsEventAndAsksForInterstitial() {
        // Of the four states 0 to 3, the assertions expect three to record an event and three to
        // ask for an interstitial.
        for (int state = 0; state <= 3; state++) {
            activity.gamePause(state, 1);
        }
        assertEquals(Arrays.asList("game_pass", "pause", "game_fail"), MobclickAgent.events);
        assertEquals(3, calls.stream().filter("showInterAd"::equals).count());
    }

    @Test
    public void privacyOpensFeedbackForNegativeType() {
        // A negative type is expected to open feedback instead, while 0 and 1 pass through with
        // their number.
        activity.showPrivacy(-1);
        activity.showPrivacy(0);
        activity.showPrivacy(1);
        assertEquals(Arrays.asList("showFeedback", "showPrivacy 0", "showPrivacy 1"),
                calls.subList(calls.size() - 3, calls.size()));
    }

    @Test
    public void restOfListenerForwardsToSdk() {
        // Clearing first keeps only this test's calls, so the list can be compared whole.
        calls.clear();
        activity.rate();
        assertFalse(activity.commentGame());
        assertFalse(activity.isVideoAvaiable());
        assertFalse(activity.hasRewardVideo());
        assertTrue(activity.isAdOpen());
        activity.esc();
        // Pausing and resuming the controller drives onPause and onResume, which the activity
        // forwards to the SDK.
        controller.pause().resume();
        activity.onBackPressed();
        // onBackPressed adds no SDK call and does not finish the activity.
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("rate", "showGameComment", "isVideoReady", "isAdOpen", "esc",
                "onPause", "onResume"), calls);

        // RATE goes through the handler, so the store intent appears only after idle.
        activity.mHandler.sendEmptyMessage(activity.RATE);
        idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.sevenstar.carspa",
                store.getDataString());
    }
}
