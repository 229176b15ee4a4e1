package server;

import java.io.File;

public class FileLocator extends AppPaths {
    /**
     * Retrieves the debug build version of a file, or the release build version if the debug version does
     * not exist.
     */
    @Override
    public File resolveFile(String groupItem, String name) {
        assert groupItem != null;
        assert name != null;
        final File file = new File(getBaseDir(), groupItem);
        // The debug copy wins whenever it exists, without comparing it to the release copy.
        File debugBuild = new File(new File(file, "src/build.image/debug"), name);
        if (debugBuild.exists())
            return debugBuild;
        // Returned even when the release file does not exist either; callers must check existence
        // themselves.
        return new File(new File(file, "src/build.image/release"), name);
    }

    /**
     * Retrieves the release build directory of the specified group item.
     *
     * @param groupItem The group item of the desired package
     * @return The release directory of the group
     */
    @Override
    public File getReleaseDir(String groupItem) {
        final File base = new File(getBaseDir(), groupItem);
        return new File(base, "src/build.image/release");
    }

    @Override
    public File getBaseDir() {
        return getInstallRoot();
    }

    @Override
    public final File getUserDir() {
        // The hud.user.dir property, when set, replaces the default "user" directory under the app
        // dir.
        final String userDir = getProperty("hud.user.dir", null);
        return userDir == null ? new File(getAppDir(), "user") : new File(userDir);
    }

    @Override
    public final File getDevelopmentDir() {
        return new File(getVersionsDir(), "development");
    }

    @Override
    public File getVersionsDir() {
        return new File(getAppDir(), "versions");
    }

    private File getInstallRoot() {
        // The install root is two levels above the app dir, so the app dir must be at least that
        // deep.
        return getAppDir().getParentFile().getParentFile();
    }
}
