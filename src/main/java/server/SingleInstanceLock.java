package server;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

/**
 * Keeps a single instance running: holds an exclusive lock on a lock file while the instance
 * lives.
 */
class SingleInstanceLock {

    private final File lockFile;
    private RandomAccessFile file;
    private FileLock lock;
    private boolean held;

    /**
     * Takes the lock on the file, creating it; when another process holds it, this instance holds
     * none.
     */
    SingleInstanceLock(File lockFile) {
        this.lockFile = lockFile;
        try {
            file = new RandomAccessFile(lockFile, "rw");
            FileChannel channel = file.getChannel();
            lock = channel.tryLock();
            held = lock != null;
        } catch (IOException e) {
            Log.logException(e);
        }
    }

    /**
     * Releases the lock, if held, and closes the file.
     */
    void releaseLock() {
        try {
            if (lock != null) {
                lock.release();
                lock = null;
            }
            if (file != null) {
                file.close();
                file = null;
            }
        } catch (IOException e) {
            Log.logException(e);
        }
    }

    /**
     * Deletes the lock file if this instance held it; another instance's file stays.
     */
    void deleteLockFile() {
        if (held) {
            lockFile.delete();
        }
    }
}
