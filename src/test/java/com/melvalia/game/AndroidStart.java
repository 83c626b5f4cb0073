/*
 * Boots the app under Robolectric as a phone's launcher would and prints what ends up on screen.
 * launch reads the merged manifest path from the test config and finds the activity with a
 * MAIN/LAUNCHER filter. It then builds that activity and follows each activity it starts until
 * none is started, returning the last controller. The start test prints the final window's flags,
 * its view tree, and what the SDK and analytics classes recorded. MainActivityTest reuses launch
 * for its setup, and main runs the class through JUnitCore and exits with 0 on success and 1
 * otherwise.
 */
package com.melvalia.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gdt.SplashActivity;
import com.perfectgames.mysdk.SDK;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.manifest.ActivityData;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.manifest.IntentFilterData;

import java.io.InputStream;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Starts the Android app under Robolectric as a phone does: the manifest's launcher activity,
 * then each activity it starts. Prints what is on screen and what the SDK stand-in was asked.
 * main runs this class through JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidStart {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AndroidStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Launches the manifest's launcher activity (MAIN, LAUNCHER), follows the activities it starts
     * and returns the last one. Robolectric runs without a resource APK here, so its package manager
     * knows no intent filters: the launcher is looked up in the manifest test_config.properties names.
     */
    static ActivityController<? extends Activity> launch() throws Exception {
        Properties config = new Properties();
        try (InputStream in =
                AndroidStart.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            // A missing resource gives a null stream, and load then throws, so the test config
            // must be on the classpath.
            config.load(in);
        }
        AndroidManifest manifest =
                new AndroidManifest(Paths.get(config.getProperty("android_merged_manifest")), null, null);
        Intent intent = null;
        for (ActivityData activity : manifest.getActivityDatas().values()) {
            for (IntentFilterData filter : activity.getIntentFilters()) {
                // If several activities declare the launcher filter, the last one found wins,
                // because the loop keeps overwriting intent.
                if (filter.getActions().contains(Intent.ACTION_MAIN)
                        && filter.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                    intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                            .setClassName(RuntimeEnvironment.getApplication(), activity.getName());
                }
            }
        }
        ActivityController<? extends Activity> controller = null;
        // With no launcher in the manifest, intent stays null and launch returns null.
        while (intent != null) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup drives create, start, resume and visible, so an activity started in any of
            // those steps is recorded before getNextStartedActivity is asked.
            controller = Robolectric.buildActivity(type, intent).setup();
            System.out.println("started " + type.getName()
                    + (controller.get().isFinishing() ? " (finished)" : ""));
            // getNextStartedActivity also removes the intent it returns, so each started activity
            // is followed once. The loop ends at the first activity that starts nothing.
            intent = shadowOf(controller.get()).getNextStartedActivity();
        }
        return controller;
    }

    @Test
    public void start() throws Exception {
        System.out.println("application " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity activity = launch().get();
        Window window = activity.getWindow();
        // The flags come from the final activity's window, so they show what the end of the chain
        // set.
        int flags = window.getAttributes().flags;
        System.out.println("on screen: " + activity.getClass().getName()
                + ", no title " + window.hasFeature(Window.FEATURE_NO_TITLE)
                + ", full screen " + ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0)
                + ", keep screen on " + ((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
        print(activity.findViewById(android.R.id.content), "  ");
        SDK sdk = SDK.getInstance();
        System.out.println("SplashActivity.SPLASH_TYPE " + SplashActivity.SPLASH_TYPE
                + ", SDK.TARGET_ACTIVITY " + SDK.TARGET_ACTIVITY);
        System.out.println("SDK was asked:");
        for (String call : sdk.calls) {
            System.out.println("  " + call);
        }
        System.out.println("SDK overlay layout: " + name(sdk.layout));
        System.out.println("analytics events: " + MobclickAgent.events);
    }

    private static void print(View view, String indent) {
        System.out.println(indent + name(view) + " " + view.getWidth() + "x" + view.getHeight() + " "
                + (view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.GONE ? "gone" : "invisible"));
        // Recursion goes depth-first, adding two spaces of indent per level.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String name(View view) {
        // The identity hash tells apart views of the same class in the printed tree.
        return view.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(view));
    }
}
