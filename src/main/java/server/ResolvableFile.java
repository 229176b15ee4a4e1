package server;

import java.io.File;

/**
 * A mounted file system entry: its mount point, name, mount options and size, and the directory
 * it stands for. When no directory is given, the subclass resolves it.
 */
public abstract class ResolvableFile {

    private final File file;
    private final String mountPoint;
    private final String name;
    private final String mountOptions;
    private final long size;

    protected ResolvableFile(final File file, final String mountPoint, final String name,
                             final String mountOptions, final long size) {
        this.file = file;
        this.mountPoint = mountPoint;
        this.name = name;
        this.mountOptions = mountOptions;
        this.size = size;
    }

    /**
     * Finds the directory when none was given; null when it cannot be found.
     */
    protected abstract File resolveFile();

    public File getFile() {
        return file != null ? file : resolveFile();
    }
}
