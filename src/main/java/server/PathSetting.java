package server;

import java.io.File;

/**
 * A configuration key whose value is a file or directory path. A relative path is taken relative to
 * the working directory of the server.
 */
public class PathSetting extends ConfigKey {

    private File file;

    public PathSetting(final String name, final String id, final String defaultPath) {
        super(name, id, ValueType.Path, defaultPath);
    }

    public PathSetting(final String name, final String id, final String defaultPath, final long flags) {
        super(name, id, ValueType.Path, defaultPath, flags);
    }

    @Override
    public String getMetaName() {
        final File value = getFile();
        return value == null ? null : value.getPath();
    }

    /**
     * The path is resolved once and cached until clearCache(). A key with neither a value nor a
     * default gives null, and that is not cached.
     */
    public File getFile() {
        if (file == null) {
            final String path = resolveValue();
            if (path != null) {
                file = new File(path.trim());
            }
        }
        return file;
    }

    @Override
    protected void clearCache() {
        file = null;
    }
}
