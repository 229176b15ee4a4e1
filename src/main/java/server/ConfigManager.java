/*
 * Serves as the process-wide configuration facade: a single eagerly built instance that reads
 * values from Config2. It builds the local server connector, resolves per-user cache directories
 * and files, and loads two property files. Constructing the instance registers it as the log sink,
 * so logging is wired as soon as the class initializes. The log level is exposed through size().
 */
package server;

import java.io.File;
import java.util.Properties;

/**
 * Configuration access abstraction
 */ 
public class ConfigManager extends AbstractTask implements Sizeable {

    /**
     * Created during class initialization. The private constructor then calls Log.setSink with
     * this object before any other caller can reach it.
     */
    public static final ConfigManager instance = new ConfigManager();

    private static final Variant moduleId = Constants.CONFIG_MANAGER_ID;

    public static long startedAt;

    Properties mainProperties;

    Properties secondaryProperties;

    private ConfigManager() {
        Log.setSink(this);
    }

    public PbxConnection createConnector() {
        // Assembles a LocalServerInfo from the configured server id, user name, country, the two
        // pool sizes and the XMPP component port, passed in that order.
        return new LocalServerInfo(
                Config2.INSTANCE_SERVER_ID.getValue(), 
                getUserName(),
                Config2.INSTANCE_COUNTRY.getValue(),
                getMinPoolSize(),
                getMaxPoolSize(), 
                Config2.XMPP_COMPONENT_PORT.getValue());
    }

    private String getUserName() {
        return Config2.INSTANCE_SERVER_ID.getUserName();
    }

    @Override
    public Variant getValue() {
        return moduleId;
    }

    public File getConfigFile() {
        return Config2.HUD_PATH_IPHONES.getFile();
    }

    public File getRosterFile(final Jid jid) {
        return new File(getUserDir(jid), "roster");
    }

    public File getHistoryFile(final Jid jid) {
        return new File(getUserDir(jid), "history");
    }

    public int getMinPoolSize() {
        return Config2.XMPP_CLIENT_PORT.getValue();
    }

    public int getMaxPoolSize() {
        return Config2.XMPP_SERVER_PORT.getValue();
    }

    public String getHostName() {
        return Config2.CP_VERSIONS_URL.getValue();
    }
    
    public File getUserDir(final Jid jid) {
        // Creates the per-user directory under the cache path as a side effect. Callers therefore
        // get a path that exists, unless mkdirs fails; its result is ignored.
        File file = new File(Config2.CACHE_USERS_PATH.getFile(), jid.user);
        file.mkdirs();
        return file;
    }

    public File getPrivateDir(final Jid jid) {
        File f = new File(getUserDir(jid), "jabber.iq.private");
        f.mkdirs();
        return f;
    }

    public File getPrivateFile(final Jid user, final NamePair name) {
        // The file name is the MD5 digest of name.toString(). Equal names map to the same file,
        // and no characters from the name reach the file system.
        return new File(getPrivateDir(user), Md5Util.digestString(name.toString()));
    }

    public ServerName getSelectedServer() {
        // Uses the primary XMPP server name only when it is set explicitly, and otherwise falls
        // back to the instance server id.
        return Config2.XMPP_SERVER_NAME_PRIMARY.isSet() ? Config2.XMPP_SERVER_NAME_PRIMARY.getValue() : Config2.INSTANCE_SERVER_ID.getValue();
    }

    public void loadProperties(final File mainConfig) {
        try {
            // If the main file fails to load, the code logs the error and installs an empty
            // Properties, so mainProperties is never null after this call.
            mainProperties = FileUtils2.loadProperties(mainConfig);
        } catch (Throwable ex) {
            mainProperties = new Properties();
            Log.logSevere("can not load properties from file " + mainConfig.getAbsolutePath() + '\n' + ex.getMessage());
        }
        
        final File serverConfig = Config2.HUD_PATH_SERVER.getFile();
        try {
            // If the server file fails to load, the code only logs. secondaryProperties keeps its
            // earlier value, which is null if no load has ever succeeded.
            secondaryProperties = FileUtils2.loadProperties(serverConfig);
        } catch (Throwable ex) {
            Log.logSevere("can not load properties from file " + serverConfig.getAbsolutePath() + '\n' + ex.getMessage());
        }
    }

    public boolean shouldReconnect() {
        return false;
    }

    public void start() {
    }

    @Override
    public int size() {
        // Reports the configured log level as the Sizeable size.
        return Config2.HUD_SERVER_LOGLEVEL.getNumber().intValue();
    }

}
