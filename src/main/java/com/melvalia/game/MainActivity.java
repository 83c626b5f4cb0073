/*
 * Hosts the game in a full-screen activity and passes the game's callbacks on to an ad and rating
 * SDK. onCreate puts the game view in a root RelativeLayout and stacks a second full-size
 * RelativeLayout on top of it. That top layout is handed to the SDK so its ad views draw over the
 * game. Most overrides call the SDK singleton directly, but showing or hiding the overlay goes
 * through mHandler. Resume and pause are forwarded to the SDK as well.
 */
package com.melvalia.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.perfectgames.mysdk.SDK;
import com.velrotra.edibleslime.Game;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends VAndroidLauncher {
    public final int COUNT_2 = 0;
    public final int COUNT_3 = 1;
    /**
     * Message codes for mHandler. The same constants are used by the sendEmptyMessage callers and
     * by the switch in handleMessage, so the two must stay in step.
     */
    final int RATE=0, SHOW_AD=1,HIDE_AD=2,SHARE=3;
    SDK sdk;
    static int pass_count = 0;
    static int fail_count = 0;
    static int pause_count = 0;
    RelativeLayout layout;
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what){
                case RATE:
                    intent =new Intent();
                    // Opens a store page through an implicit ACTION_VIEW intent. startActivity
                    // throws ActivityNotFoundException if no app can handle it.
                    intent.setData( Uri.parse( "https://play.google.com/store/apps/details?id=com.sevenstar.carspa") );
                    intent.setAction( Intent.ACTION_VIEW );
                    startActivity(intent);
                    break;
                case SHOW_AD:
                    layout.setVisibility(View.VISIBLE); break;
                case HIDE_AD:
                    // GONE, unlike INVISIBLE, takes the overlay out of layout entirely.
                    layout.setVisibility(View.GONE);break;
            }

        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        RelativeLayout layout_game = new RelativeLayout(this);
        setContentView(layout_game);
        View gameView = initializeForView(new Game(this));
        layout_game.addView(gameView);
        // overlay layer that hosts the SDK's ad views above the game
        layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The overlay is added after the game view, so it sits above it in z-order and covers the
        // whole screen.
        layout_game.addView(layout, params);
        sdk = SDK.getInstance();
        // The overlay is the container the SDK gets for its ads. sdk is assigned here, before
        // onResume and onPause use it.
        sdk.init(this,layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
        sdk.onPause();
    }

    @Override
    public void onBackPressed() {
    }
    @Override
    public void rate() {
        sdk.rate();
    }

    @Override
    public void gamePause(int state, int count_current) {
        // Pass, fail and pause each log their own analytics event and then request an
        // interstitial. Any other state does nothing, and the result of showFullAd is ignored.
        switch (state){
            case Game.GAME_PASS:
                MobclickAgent.onEvent(this,"game_pass");
                showFullAd();
                break;
            case Game.GAME_FAIL:
                MobclickAgent.onEvent(this,"game_fail");
                showFullAd();
                break;
            case Game.GAME_PAUSE:
                MobclickAgent.onEvent(this,"pause");
                showFullAd();
                break;
        }
    }

    private boolean showFullAd(){
        return sdk.showInterAd();
    }
    @Override
    public void playVideo() {
    }
    @Override
    public void playVideo(int type) {
    }
    @Override
    public boolean hasRewardVideo() {
        // This reads an SDK field rather than calling a method, so it returns whatever value the
        // SDK last stored there.
        return sdk.hasRewardVideo;
    }

    @Override
    public boolean isAdOpen() {
        return sdk.isAdOpen();
    }
    @Override
    public void initAd() {
        sdk.initAd();
    }

    private void showMsg(String str) {
        runOnUiThread(()-> Toast.makeText(this,str, Toast.LENGTH_SHORT).show());
    }

    @Override
    public boolean commentGame() {
        return sdk.showGameComment();
    }

    @Override
    public boolean isVideoAvaiable() {
        return sdk.isVideoReady();
    }

    @Override
    public void esc() {
        sdk.esc();
    }

    @Override
    public void showAds() {
        // The overlay is shown only when the SDK reports ads as open. hideAds has no such check,
        // so hiding always goes through.
        if (isAdOpen()) {
            mHandler.sendEmptyMessage(SHOW_AD);
        }
    }

    @Override
    public void showPrivacy(int type) {
        // negative type opens feedback instead of a privacy page
        if (type < 0) {
            sdk.showFeedback();
        }else {
            // A zero or positive type is passed on unchanged; for example, 0 calls showPrivacy(0).
            sdk.showPrivacy(type);
        }
    }

    @Override
    public void hideAds() {
        mHandler.sendEmptyMessage(HIDE_AD);
    }

    @Override
    public void changeBannerPosition(boolean pos) {
        sdk.changeBannerPosition(pos);

    }

    @Override
    public void commentLater() {
    }

    @Override
    public void commentNow() {
    }


}
