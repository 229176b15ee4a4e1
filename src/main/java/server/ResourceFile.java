package server;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

/**
 * Index of resource entries keyed by template. It is loaded from the file the first time get or
 * lookup is called.
 */
public class ResourceFile extends BinaryXmlReader {
    /**
     * Null until the first load. Each load swaps in a new map rather than clearing the old one.
     */
    protected Map entries;
    protected final File file;
    private RandomAccessFile reader;
    /* package */final Plugin owner;
    private Variant lastModified;
    private boolean loadScheduled;

    public ResourceFile(Plugin owner, File file) {
        this.owner = owner;
        this.file = file;
        assert file != null;
    }

    /**
     * Only valid after a load; before that entries is null.
     */
    protected void clear() {
        this.entries.clear();
    }

    private void ensureLoaded() {
        if (this.entries == null) {
            load();
        }
    }

    public ResourceIndex get(String template) {
        ensureLoaded();
        assert template != null;
        return (ResourceIndex) this.entries.get(template);
    }

    public FileSegment lookup(String template, Variant key) {
        ensureLoaded();
        assert key != null;
        assert template != null;

        // In dev builds, a changed file time causes a reload before the lookup. Reload failures
        // are only logged, and the stamp is updated anyway. A failed reload is therefore not
        // retried until the file changes again.
        if (SystemInfo.devBuild && this.file.lastModified() != this.lastModified.asLong()) {
            try {
                load();
            } catch (Exception e) {
                Log.logException(e);
            }
            this.lastModified = Variant.fromLong(this.file.lastModified());
        }
        ResourceIndex entry = (ResourceIndex) this.entries.get(template);
        // Null when the template is unknown; otherwise the entry decides for the key.
        return entry == null ? null : entry.getEntry(key);
    }

    public RandomAccessFile getReader() {
        // The file is opened read-only once and reused. If it cannot be found, reader stays null
        // and the next call tries again.
        if (this.reader == null) {
            try {
                this.reader = new RandomAccessFile(this.file, "r");
            } catch (FileNotFoundException e) {
                Log.logException(e);
            }
        }
        return this.reader;
    }

    protected void load() {
        // onStartTag fills this map through put, so it must exist before parsing.
        this.entries = new HashMap();
        new DataFileLoader(this, this.file).load();
        if (!this.loadScheduled) {
            scheduleLoad(this.file);
            this.loadScheduled = true;
        }
        // Stamp taken after parsing; lookup compares against it.
        this.lastModified = Variant.fromLong(this.file.lastModified());
    }

    protected ResourceIndex createEntry(String template) {
        return new ResourceIndex(this, template);
    }

    @Override
    protected void onStartTag(Variant tag) {
        // The root tag carries no entry data. Every other start tag must be an entry.
        if (tag.matches(ConfigKeys.ROOT_TAG)) { return; }
        assert tag.matches(ConfigKeys.ENTRY_TAG);
        String template = null;
        // -1 is kept when the attribute is absent. A missing template stays null and fails put's
        // assertion.
        long typeId = -1;
        int fileId = -1;
        Variant offset = null;
        for (int pos = 0; pos < this.attrCount; ++pos) {
            Variant attrName = this.attrNames[pos];
            Variant attrValue = this.attrValues[pos];
            if (ConfigKeys.TEMPLATE_ATTR.matches(attrName)) {
                template = attrValue.asString();
            } else if (ConfigKeys.TYPE_ID_ATTR.matches(attrName)) {
                typeId = attrValue.asLong();
            } else if (ConfigKeys.FILE_ID_ATTR.matches(attrName)) {
                fileId = attrValue.asInt();
            } else if (ConfigKeys.OFFSET_ATTR.matches(attrName)) {
                // The raw offset value becomes the entry's key.
                offset = attrValue;
            }
        }
        put(template, offset, typeId, fileId, false);
    }

    protected void scheduleLoad(File file) {
        FileChangeMonitor watcher = FileChangeMonitor.INSTANCE;
        FileWatchListener listener = new FileWatchListener(this, file);
        watcher.addListener(listener);
    }

    /**
     * Creates the template's index on first use, then adds the entry to it.
     */
    protected void put(String template, Variant key, long typeId, int fileId, boolean init) {
        assert template != null;
        ResourceIndex entry = (ResourceIndex) this.entries.get(template);
        if (entry == null) {
            entry = createEntry(template);
            this.entries.put(template, entry);
        }
        entry.addEntry(key, typeId, fileId, init);
    }

}
