package com.melvalia.game;

import com.badlogic.gdx.backends.android.AndroidApplication;

import var3d.net.center.VListener;

/**
 * The Android host of the game: a libGDX AndroidApplication that also takes the game's platform
 * calls (VListener), which MainActivity implements.
 */
public abstract class VAndroidLauncher extends AndroidApplication implements VListener {
}
