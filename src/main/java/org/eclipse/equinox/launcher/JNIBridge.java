package org.eclipse.equinox.launcher;

/**
 * Bridge to the native splash library: the constructor loads the library from the given path,
 * and the two native calls show a splash bitmap and take it down again.
 */
public class JNIBridge {
    public JNIBridge(String library) {
        System.load(library);
    }

    /**
     * Shows the bitmap at the given path as the splash screen.
     */
    public native void X(String bitmapPath);

    /**
     * Takes the splash screen down.
     */
    public native void dM();
}
