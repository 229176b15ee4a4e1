package org.eclipse.equinox.launcher;

import java.io.File;
import java.util.logging.Level;

import server.AppPaths;
import server.ConfigSetting;
import server.Log;
import server.SystemInfo;

/**
 * Process-wide singleton. Its fields are only touched through the instance that getInstance() hands out.
 */
public class SplashScreen {
    private static SplashScreen instance;
    private static final String BITMAP_FILE = "HUD3.bmp";
    private static final String LIBRARY_FILE = "HUD3.dll";


    private JNIBridge bridge;

    private SplashScreen() {
    }

    /**
     * Creates the instance lazily on first call and returns that same instance on every later
     * call.
     */
    public static SplashScreen getInstance() {
        if(instance == null) {
            instance = new SplashScreen();
        }
        return instance;
    }

    /**
     * True when DisableShowingSplashThroughJava is enabled, and then show() skips the bitmap step.
     */
    public boolean isDisabled(AppPaths paths) {
        return paths.isEnabled(ConfigSetting.DisableShowingSplashThroughJava);
    }

    /**
     * The bridge is built at most once. If the library file is missing, bridge stays null and the
     * next call tries again. Every Throwable is swallowed, so the caller never sees a failure
     * here.
     */
    public void show(AppPaths paths) {
        try {
            if(bridge == null) {
                String dllPath = findLibrary(paths);
                if(dllPath != null) {
                    bridge = new JNIBridge(dllPath);
                } else {
                    Log.log(Level.SEVERE, "splash bridge wasn't initialized because cannot find splash dll");
                }
            }
            if(!isDisabled(paths)) {
                String bitmapPath = findBitmap(paths);
                // Needs both the bitmap file and a bridge. If either is missing, only a log line
                // is written.
                if(bitmapPath != null && bridge != null) {
                    bridge.X(bitmapPath);
                } else {
                    Log.log(Level.SEVERE, "cannot show splash");
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Swallows every Throwable, like show().
     */
    public void hide() {
        try {
            if(bridge != null) {
                bridge.dM();
            } else {
                Log.log(Level.SEVERE, "cannot hide splash because splash bridge wasn't initialized");
            }
        } catch (Throwable e) {
        }
    }

    private String findBitmap(AppPaths paths) {
        File file = new File(AppPaths.getAppDir(), BITMAP_FILE);
        if(file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * macOS looks for "HUD3.0.so" instead of LIBRARY_FILE. Both names are resolved against
     * AppPaths.getAppDir(). Returns null if the file does not exist.
     */
    private String findLibrary(AppPaths paths) {
        String fileName = LIBRARY_FILE;
        if(SystemInfo.INSTANCE.isMacOs()) {
            fileName = "HUD3.0.so";
        }
        File file = new File(AppPaths.getAppDir(), fileName);
        if(file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }
}
