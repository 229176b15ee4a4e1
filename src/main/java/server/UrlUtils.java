package server;

import java.net.URL;

public class UrlUtils extends ServerUtils
{
    public static String normalizeHttpPrefix(String url)
    {
        assert url != null;
        String u = url;
        int idx = 0;
        int n = "http://".length();
        while (idx < u.length() - n && n < u.length()) {
            String s = u.substring(idx, idx + n);
            if (s.toLowerCase().equals("http://"))
                idx += n;
            else
                break;
        }
        return "http://" + u.substring(idx);
    }

    public static boolean isValidUrl(String url)
    {
        assert url != null;
        try {
            // Only the syntax and a known protocol are checked; nothing is fetched.
            new URL(url);
            return true;
        }
        catch (Throwable t) {
            return false;
        }
    }
}
