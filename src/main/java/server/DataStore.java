/*
 * Keeps one named persistent document tree, created under the shared root, and moves it to and
 * from a main file and a backup file named after the store. Load and save both stamp the time from
 * application uptime and clear the document's persistent flag, even when the file step throws.
 * saveIfDue uses that stamp to write a changed document only once the interval has passed. The
 * static helpers run load, save or the interval check over a whole array.
 */
package server;

import java.io.File;

public class DataStore {
    public static void loadAll(DataStore[] nodes) {
        for (DataStore node : nodes) {
            node.load();
        }
    }

    public static void saveAll(DataStore[] nodes) {
        for (DataStore node : nodes) {
            node.save();
        }
    }

    public static void checkpointAll(DataStore[] nodes) {
        for (DataStore node : nodes) {
            node.saveIfDue();
        }
    }

    public DataStore(String name, Variant type, boolean enablePersistence, long saveInterval) {
        this.name = name;
        this.document = RootElement.INSTANCE.createChild2(type);
        this.path = this.document.getPath();
        this.autoSave = enablePersistence;
        this.saveInterval = saveInterval;
    }

    /**
     * Because of the finally block, a failed load still restarts the save interval and leaves the
     * document marked unchanged.
     */
    public void load() {
        try {
            this.loadFromFiles();
        } finally {
            this.lastSaveTime = AppState.uptime();
            this.document.persistent = false;
        }
    }

    private void loadFromFiles() {
        File file = AppState.getScheduler().getFileStore().getMainFile(this.name);
        File file2 = AppState.getScheduler().getFileStore().getBackupFile(this.name);
        EncryptedTreeStore.loadWithBackup(this.document, file, file2);
        this.contents = BinaryXmlReader.defaultValue;
    }

    /**
     * Writes only when the global switch, this store's own flag and the document's changed flag
     * are all set; saveEnabled starts false, so nothing is written until something sets it.
     */
    private void save() {
        if (!saveEnabled) return;
        if (!this.autoSave) return;
        if (!this.document.persistent) return;
        try {
            this.saveToFiles();
        } finally {
            this.lastSaveTime = AppState.uptime();
            this.document.persistent = false;
        }
    }

    private void saveToFiles() {
        File file = AppState.getScheduler().getFileStore().getMainFile(this.name);
        File file2 = AppState.getScheduler().getFileStore().getBackupFile(this.name);
        EncryptedTreeStore.saveWithBackup(this.document, file, file2);
    }

    /**
     * Saves only when the gap is strictly greater than the interval: with interval 100, last save
     * at 50 and uptime 150, the gap is exactly 100 and nothing happens.
     */
    public void saveIfDue() {
        long currentTime = AppState.uptime();
        long elapsedTime = currentTime - this.lastSaveTime;
        if (elapsedTime <= this.saveInterval) return;
        else {
            this.save();
        }
    }

    public String getContents() {
        return this.contents;
    }

    public final String name;
    public final PersistentRootNode document;
    private String contents;

    private final boolean autoSave;
    public final String path;

    private final long saveInterval;
    private long lastSaveTime;

    public static boolean saveEnabled = false;
}
