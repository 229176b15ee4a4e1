/*
 * Fetches a URL's body line by line into a Buffer and returns the text, logging each line as it
 * arrives. On a malformed URL or an I/O failure it logs the exception and returns null.
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.logging.Level;

public class UrlFetcher {

	// Fetch the given url and return its contents
    public static String fetchUrl(final URL url) {
        BufferedReader reader = null;
        try {
            final URLConnection connection = url.openConnection();
            System.out.println("length: " + connection.getContentLength());
            System.out.println("content: " + connection.getContent());
            System.out.println("type" + connection.getContentType());
            // InputStreamReader without a charset decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            final Buffer buffer = BufferFactory.allocateDefault();
            String line;
            // readLine drops line terminators, so only the text of each line is appended.
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
                Log.log(Level.INFO, "RECEIVED LINE BY REQUEST: " + line);
            }
            return buffer.toText();
        } catch (MalformedURLException e) {
            Log.logException(e);
        } catch (final IOException e) {
            Log.logException(e);
        } finally {
            // Runs on both success and failure; reader is still null if the failure happened
            // before the stream was opened.
            FileUtils.closeQuietly(reader);
        }
        // Reached only after a MalformedURLException or IOException has been logged; other
        // exceptions propagate to the caller.
        return null;
    }

    private static void setUserAgent(final URLConnection connection) {
        connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.5; Windows NT 5.0; H010818)");
    }
}
