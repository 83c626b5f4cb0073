/*
 * Creates the process-wide SDK instance when the application starts, before any activity, and
 * registers two ad id sets with it. Both arrays list the app, splash, banner, interstitial and
 * reward ids in the same order, so an id's position identifies its slot. It also sets the splash
 * type and records MainActivity's name in a static SDK field.
 */
package com.melvalia.game;

import androidx.multidex.MultiDexApplication;

import com.gdt.SplashActivity;
import com.perfectgames.mysdk.SDK;

public class MyApplication extends MultiDexApplication {
    public static SDK mSdk;

    private final String GDT_APP_ID="YOUR_GDT_APP_ID";
    private final String GDT_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    private final String GDT_BANNER_ID = "YOUR_GDT_BANNER_ID";
    private final String GDT_INTER_ID = "YOUR_GDT_INTER_ID";
    private final String GDT_REWARD_ID = "YOUR_GDT_REWARD_ID";
    private final String CSJ_APP_ID = "YOUR_CSJ_APP_ID";
    private final String CSJ_SPLASH_ID = "YOUR_CSJ_SPLASH_ID";
    private final String CSJ_BANNER_ID = "YOUR_CSJ_BANNER_ID";
    private final String CSJ_INTER_ID = "YOUR_CSJ_INTER_ID";
    private final String CSJ_REWARD_ID = "xx";

    @Override
    public void onCreate() {
        super.onCreate();
        mSdk = new SDK(this);
        mSdk.setAdConfig(
                new String[]{CSJ_APP_ID,CSJ_SPLASH_ID,CSJ_BANNER_ID,CSJ_INTER_ID,CSJ_REWARD_ID},
                new String[]{GDT_APP_ID,GDT_SPLASH_ID,GDT_BANNER_ID,GDT_INTER_ID,GDT_REWARD_ID}
                );
        SplashActivity.SPLASH_TYPE = 2;
        // This must equal MainActivity's fully qualified class name, because the string is not
        // checked at compile time.
        SDK.TARGET_ACTIVITY = "com.melvalia.game.MainActivity";
    }
}
