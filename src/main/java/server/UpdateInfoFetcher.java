package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches contents of UpdateInfo from a given HUS Instance, and parses it
 *
 */
public class UpdateInfoFetcher {
    /**
     * Fetches contents of HUS UpdateInfo from the given instance and parses them
     * @param fusInstanceAddress the address of the target HUS Instance
     * @param port the port of the target HUS Instance
     * @param login the login that is required for authentication
     * @param password the password that is required for authentication
     * @param secureMode the scheme prefix of the request URL
     * @return the parsed UpdateInfo, or null if it could not be fetched
     */
    public static SessionState fetchUpdateInfo(String fusInstanceAddress, int port, String login, String password, String secureMode) {
        HttpStreamLoader loader = new HttpStreamLoader();
        InputStream is;
        try {
            // formatUrl encodes only the substituted arguments; secureMode, address and port go in
            // as given.
            String url = formatUrl(
                    secureMode + fusInstanceAddress + ':' + port + "/public/update?u=%s&p=%s&os=%s&v=%s&a=%s&e=%s",
                    login,
                    password,
                    SystemInfo.INSTANCE.getOsFamily(),
                    SystemInfo.getVersion(),
                    "pbxtra",
                    Config.INSTANCE_SERVER_ID.getValue().toString());

            //      'a' - short desription of product with pbx type, example "pbxtra"


            final String updateFile = System.getProperty(ConfigSetting.UpdateXML.getKey(), (String) ConfigSetting.UpdateXML.defaultValue);
            // A configured local file takes precedence; the URL is built but never requested.
            if (!StringUtils.isEmpty(updateFile)) {
                try {
                    is = new FileInputStream(new File(updateFile));
                } catch (Throwable t) {
                    // Any failure opening the file returns null without logging.
                    return null;
                }
            } else {
                ConnectResult connectResult = loader.connect(new URL(url), null, null);
                if (ConnectResult.OK != connectResult) {
                    return null;
                }
                is = loader.getInputStream();
            }
            return UpdateInfoParser.parse(is);
        } catch (ConnectException e) {
            // A refused connection is logged at fine level only; other errors are logged in full.
            // Both return null.
            Log.logFineMessage("HUS Instance at" + fusInstanceAddress + ":" + port + " is not available");
        } catch (Throwable t) {
            Log.logException(t);
        } finally {
            // Runs on every path, including the local-file path where the loader never connected.
            loader.close();
        }
        return null;
    }

    /**
     * Encodes the args array in place as UTF-8, e.g. "a b" becomes "a+b". A null argument throws.
     */
    static String formatUrl(String format, String... args) throws UnsupportedEncodingException {
        for(int i = 0; i < args.length; ++i) {
            args[i] = URLEncoder.encode(args[i], "UTF-8");
        }
        return String.format(format, (Object[]) args);
    }
}
