package androidx.multidex;

import android.app.Application;

/**
 * Stand-in for androidx.multidex.MultiDexApplication (no registry here serves it): a plain
 * Application, as the JVM loads classes from any number of jars without it.
 */
public class MultiDexApplication extends Application {
}
