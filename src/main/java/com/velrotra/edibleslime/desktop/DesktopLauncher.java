package com.velrotra.edibleslime.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.velrotra.edibleslime.Game;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import var3d.net.center.VListener;

/**
 * Starts the game in a 960x640 desktop window. The host's part is played by a listener that
 * prints each platform call (ads, privacy, esc...) and answers that nothing is there.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        VListener listener = (VListener) Proxy.newProxyInstance(VListener.class.getClassLoader(),
                new Class<?>[]{VListener.class}, (proxy, method, callArgs) -> {
                    String params = callArgs == null ? "" : Arrays.toString(callArgs).replaceAll("[\\[\\] ]", "");
                    System.out.println(method.getName() + (callArgs == null ? "" : "(" + params + ")"));
                    return method.getReturnType() == boolean.class ? false : null;
                });
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Edible Slime");
        config.setWindowedMode(960, 640);
        new Lwjgl3Application(new Game(listener), config);
    }
}
