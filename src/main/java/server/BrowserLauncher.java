/*
 * Abstract browser-control service that turns file paths, bare links and mail addresses into full
 * URLs and hands each one to a new UrlOpenThread along with a level. Subclasses supply the
 * platform checks and the launch itself. Every open method here returns true once that object is
 * built, not when a browser has actually opened.
 */
package server;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Basic utils for browser control.
 *
 *
 */
public abstract class BrowserLauncher extends AbstractService {

    public static final int LEVEL_HIGH = 3, LEVEL_MEDIUM = 2, LEVEL_LOW = 1;

    public static final String FILE_PREFIX = "file://", HTTP = "http://",
            HTTPS = "https://";

    private static BrowserLauncher instance;

    public static final String MAILTO = "mailto:";


    public static BrowserLauncher getInstance() {
        return instance;
    }


    /**
     * Each construction replaces the shared instance, so getInstance returns null until a subclass
     * exists and afterwards returns the one built last.
     */
    public BrowserLauncher() {
        instance = this;
    }

    public abstract boolean isDesktopSupported();

    public abstract boolean isMailSupported();

    protected abstract boolean launch(String name, int flags);

    private final Variant fallbackState = ConfigKeys.BROWSER_KEY;


    @Override
    public Variant getValue() {
        return fallbackState;
    }

    public abstract boolean launchUri(String s);

    /**
     * Opens a local file in the browser.
     *
     * Does not ensure that the file specified is valid.
     *
     */
    public boolean openFile(String absFilePath) {
        assert absFilePath != null;

        return launchInBrowser(FILE_PREFIX + absFilePath, LEVEL_HIGH);
    }


    public boolean openLink(String link) {
        return openWithScheme(link, LEVEL_HIGH);
    }


    public boolean openWithScheme(String url, int level) {
        assert url != null;
        boolean b = false;

        if (url.indexOf("://") != -1) {
            b = launchInBrowser(url, level);
        } else {
            b = launchInBrowser(HTTP + url, level);
        }

        return b;
    }


    public boolean openMail(String mailto) {
        assert StringValidator.isValidEmail(mailto);

        return launchInBrowser("mailto:" + mailto, LEVEL_HIGH);
    }


    public boolean composeMail(String address, String subject) {

        // The address comes first, then "?subject=" and the encoded subject; if encoding fails,
        // the marker stays with nothing after it.
        Buffer b = BufferFactory.allocateFromString(address);

        if (subject != null) {
            b.append("?subject=");

            try {
                b.append(encodeUrl(subject));
            } catch (UnsupportedEncodingException e) {
                Log.logException(e);
            }
        }

        openMail(b.build());
        return true;
    }

    private String encodeUrl(String s) throws UnsupportedEncodingException {
        // URLEncoder turns a space into '+', and this replace makes each one %20; a literal plus
        // in the input is already %2B, so it is not affected.
        return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
    }

    private boolean launchInBrowser(String url, int level) {
        // The UrlOpenThread is not kept, and the result is true whatever happens to the open.
        new UrlOpenThread(this, url, level);

        return true;
    }

}
