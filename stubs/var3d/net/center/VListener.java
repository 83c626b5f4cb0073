package var3d.net.center;

/**
 * Stand-in for the var3d framework's platform listener (outside code that no registry serves):
 * the calls the game makes to its host (the Android launcher, or the desktop launcher).
 */
public interface VListener {
    void initAd();

    void showAds();

    void hideAds();

    void changeBannerPosition(boolean pos);

    void showPrivacy(int type);

    void esc();

    void gamePause(int state, int count);

    void rate();

    void playVideo();

    void playVideo(int type);

    boolean hasRewardVideo();

    boolean isAdOpen();

    boolean commentGame();

    boolean isVideoAvaiable();

    void commentLater();

    void commentNow();
}
