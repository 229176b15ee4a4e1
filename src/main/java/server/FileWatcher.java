/*
 * Polls its watched files in an endless loop on the thread that calls run. Each modified file is
 * updated and passed to onFileChanged. The loop then waits getPollInterval milliseconds (500 by
 * default) on this object's monitor before starting the next pass.
 */
package server;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class FileWatcher {
    private final List files = new ArrayList();

    protected void addFile(File file) {
        files.add(new WatchedFile(file));
    }

    public FileWatcher(String s) {
        super();
    }

    public FileWatcher(String s, File file) {
        this(s);
        addFile(file);
    }

    protected abstract void onFileChanged(File file);

    protected long getPollInterval() {
        return 500L;
    }

    public void run() {
        while (true) {
            Iterator it = files.iterator();
            while (it.hasNext()) {
                WatchedFile file = (WatchedFile) it.next();
                try {
                    if (file.isModified()) {
                        file.update();
                        onFileChanged(file.getFile());
                        // After a change is reported, the loop moves on to the next file.
                        continue;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // If handleError returns false, the remaining files are still checked. If it
                    // returns true, the pass ends early and goes to the wait. The default
                    // implementation returns false.
                    if (!handleError(e))
                        continue;
                    break;
                }
            }
            synchronized (this) {
                try {
                    wait(getPollInterval());
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early and starts the next pass at once.
                    continue;
                }
            }
        }
    }

    protected boolean handleError(Throwable error) {
        Log.logFailure("", error);
        return false;
    }
}
