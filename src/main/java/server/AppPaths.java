package server;

import java.io.File;
import java.util.Properties;

/**
 * The launch properties of an installation: where the application, its versions, plugins and user
 * data live, and the launch switches. FileLocator (a development tree) and InstallPaths (an
 * installed copy) lay the directories out in their own ways.
 */
public abstract class AppPaths
{
    /** Launch properties; a key not set here falls back to the system property of that name. */
    protected final Properties properties = new Properties();

    /** The application directory: the hud.app.dir property, else the working directory. */
    public static File getAppDir()
    {
        return new File(System.getProperty("hud.app.dir", System.getProperty("user.dir")));
    }

    public String getProperty(String key, String defaultValue)
    {
        return properties.getProperty(key, System.getProperty(key, defaultValue));
    }

    public boolean isEnabled(ConfigSetting setting)
    {
        return AppState.getSettings().isEnabled(setting);
    }

    public String getName()
    {
        return getProperty("hud.launch.name", getAppName());
    }

    public String getAppName()
    {
        return getProperty("hud.app.name", "hud");
    }

    public String getEdition()
    {
        return getProperty("hud.edition", "server");
    }

    public String getBranch()
    {
        return getProperty("hud.branch", getVersionName());
    }

    public String getVersionName()
    {
        return getProperty("hud.version", "development");
    }

    /** How this copy was installed (e.g. "MSI"): the hud.install.type launch property, else null. */
    public String getInstallType()
    {
        return getProperty("hud.install.type", null);
    }

    public boolean isDebug()
    {
        return Boolean.parseBoolean(getProperty("hud.debug", "false"));
    }

    /** Present until the first run has finished (PlatformApplication deletes it then). */
    public File getMarkerFile()
    {
        return new File(getUserDir(), ".firstrun");
    }

    public boolean isNotFirstRun()
    {
        return !getMarkerFile().exists();
    }

    public boolean supportsLevel(ConfigSetting level)
    {
        return isEnabled(level);
    }

    public String describeLevel(ConfigSetting level)
    {
        return level.getKey() + (supportsLevel(level) ? " (on)" : " (off)");
    }

    public File getDefaultUserDir()
    {
        return new File(getAppDir(), "user");
    }

    public File getUserDir()
    {
        return userDir();
    }

    public File userDir()
    {
        return getDefaultUserDir();
    }

    public File getDataRoot()
    {
        return new File(getUserDir(), "data");
    }

    public File getScenariosDir()
    {
        return new File(getBaseDir(), "conf");
    }

    /** conf/client.xml: the client connection settings (server host and port) ConfigFileWriter writes. */
    public File getClientConfigFile()
    {
        return new File(getScenariosDir(), "client.xml");
    }

    public File getBaseDir()
    {
        return getAppDir();
    }

    public File getVersionsDir()
    {
        return versionsDir();
    }

    public File versionsDir()
    {
        return new File(getAppDir(), "versions");
    }

    public File getDevelopmentDir()
    {
        return new File(getVersionsDir(), "development");
    }

    public File installDir()
    {
        return new File(getVersionsDir(), getVersionName());
    }

    public File pluginsDir()
    {
        return new File(installDir(), "plugins");
    }

    public File pluginFile(String name)
    {
        return new File(pluginsDir(), name);
    }

    public File getPluginDir(String pluginId)
    {
        return pluginFile(pluginId);
    }

    public File getReleaseDir(String groupItem)
    {
        return new File(getBaseDir(), groupItem);
    }

    public File resolveFile(String groupItem, String name)
    {
        return new File(getReleaseDir(groupItem), name);
    }

    public boolean isWindowsLike()
    {
        return SystemInfo.INSTANCE.isWindows();
    }
}
