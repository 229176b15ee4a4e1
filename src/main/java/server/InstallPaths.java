/*
 * Resolves application directories. Plugins live under the install directory, which is the
 * versions directory plus the current version name. The versions directory comes from the
 * hud.versions.dir property when that is set. Otherwise it is under the app directory after the
 * first run, or under the user directory on the first run. The user directory honours
 * hud.user.dir.
 */
package server;

import java.io.File;

public class InstallPaths
    extends AppPaths
{

    private static final String PLUGINS_DIR = "plugins";

    private static File defaultVersionsDir()
    {
        return new File(getAppDir(), "versions");
    }

    @Override
    public File resolveFile(String subFolder, String name)
    {
        assert subFolder != null;
        assert name != null;
        File toolsRoot = pluginsDir();
        // Example: ("tools", "a.jar") resolves to <pluginsDir>/tools/a.jar.
        File subRoot = new File(toolsRoot, subFolder);
        return new File(subRoot, name);
    }

    @Override
    public File pluginFile(String name)
    {
        return new File(pluginsDir(), name);
    }

    @Override
    public File pluginsDir()
    {
        return new File(installDir(), PLUGINS_DIR);
    }

    @Override
    public final File userDir()
    {
        String userDir = getProperty("hud.user.dir", null);
        if(userDir == null) {
            return getDefaultUserDir();
        }
        return new File(userDir);
    }

    @Override
    public final File installDir()
    {
        File root = versionsDir();
        return new File(root, getVersionName());
    }

    @Override
    public File versionsDir()
    {
        // Example: with no property and isNotFirstRun true, the result is <appDir>/versions; on a
        // first run it is <userDir>/versions.
        if(properties.containsKey("hud.versions.dir"))
        {
            return new File(properties.getProperty("hud.versions.dir"));
        }
        boolean licenseFlow = isNotFirstRun();
        File installBased = new File(getAppDir(), "versions");
        File userDir = new File(userDir(), "versions");
        return licenseFlow ? installBased : userDir;
    }

    @Override
    public boolean isWindowsLike()
    {
        // macOS counts as Windows-like here as well.
        return SystemInfo.INSTANCE.isWindows() || SystemInfo.INSTANCE.isMacOs();
    }
}
