package org.eclipse.equinox.launcher;

import java.io.File;
import java.util.logging.Level;

import server.AppPaths;
import server.ConfigSetting;
import server.Log;
import server.SystemInfo;

/**
 * Process-wide singleton. Its fields are only touched through the instance that a() hands out.
 */
public class a {
    private static a a;
    private static final String hL = "HUD3.bmp";
    private static final String hM = "HUD3.dll";


    private JNIBridge a_2;

    private a() {
    }

    /**
     * Creates the instance lazily on first call and returns that same instance on every later
     * call.
     */
    public static a a() {
        if(a == null) {
            a = new a();
        }
        return a;
    }

    /**
     * True when DisableShowingSplashThroughJava is enabled, and then b() skips the bitmap step.
     */
    public boolean a(AppPaths paths) {
        return paths.isEnabled(ConfigSetting.DisableShowingSplashThroughJava);
    }

    /**
     * The bridge is built at most once. If the library file is missing, a_2 stays null and the
     * next call tries again. Every Throwable is swallowed, so the caller never sees a failure
     * here.
     */
    public void b(AppPaths paths) {
        try {
            if(a_2 == null) {
                String dllPath = b_2(paths);
                if(dllPath != null) {
                    a_2 = new JNIBridge(dllPath);
                } else {
                    Log.log(Level.SEVERE, "splash bridge wasn't initialized because cannot find splash dll");
                }
            }
            if(!a(paths)) {
                String bitmapPath = a_2(paths);
                // Needs both the bitmap file and a bridge. If either is missing, only a log line
                // is written.
                if(bitmapPath != null && a_2 != null) {
                    a_2.X(bitmapPath);
                } else {
                    Log.log(Level.SEVERE, "cannot show splash");
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Swallows every Throwable, like b().
     */
    public void eT() {
        try {
            if(a_2 != null) {
                a_2.dM();
            } else {
                Log.log(Level.SEVERE, "cannot hide splash because splash bridge wasn't initialized");
            }
        } catch (Throwable e) {
        }
    }

    private String a_2(AppPaths paths) {
        File file = new File(AppPaths.getAppDir(), hL);
        if(file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * macOS looks for "HUD3.0.so" instead of hM. Both names are resolved against
     * AppPaths.getAppDir(). Returns null if the file does not exist.
     */
    private String b_2(AppPaths paths) {
        String fileName = hM;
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
