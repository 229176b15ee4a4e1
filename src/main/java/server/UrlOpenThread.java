package server;

/**
 * Opens a url with the browser launcher on a daemon thread of its own, so the caller does not
 * wait for the browser; it starts itself when built.
 */
class UrlOpenThread extends DaemonThread {
    final BrowserLauncher launcher;
    final String url;
    final int level;

    UrlOpenThread(BrowserLauncher launcher, String url, int level) {
        super("UrlOpen");
        this.launcher = launcher;
        this.url = url;
        this.level = level;
        start();
    }

    @Override
    public void run() {
        try {
            if (!launcher.launch(url, level)) {
                Log.logSevere("could not open " + url);
            }
        } catch (Throwable t) {
            Log.logException(t);
        }
    }
}
