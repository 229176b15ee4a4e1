package server;

import java.io.File;

public class DataFileCache {
    public final File sourceFile;
    public final File cacheFile;
    private boolean loaded;
    private long cachedTimestamp;
    private boolean changed;

    public DataFileCache(File aSourceFile, File aCacheFile) {
        sourceFile = aSourceFile;
        cacheFile = aCacheFile;
    }

    public void load() {
        if (loaded) {
            return;
        }

        UserXmlParser parser = new UserXmlParser(cacheFile, true);
        UserDirectory cached = parser.parse();

        if (cached.valid) {
            Log.logFinest("U3 cache successfully loaded " + cacheFile.getAbsolutePath());
        }

        cachedTimestamp = cached.sourceTimestamp;
        loaded = true;

        EntryHolder holder = new EntryHolder();

        cached.fillHolder(holder);
        dispatchResult(holder);
    }

    public boolean refresh() {
        load();

        long timestamp = sourceFile.lastModified();
        changed = false;

        if (cachedTimestamp != timestamp) {
            UserXmlParser cacheParser = new UserXmlParser(cacheFile, true);
            UserDirectory cached = cacheParser.parse();

            UserXmlParser parser = new UserXmlParser(sourceFile, false);
            UserDirectory source = parser.parse();

            if (!source.valid) {
                Log.logSevere("U3 corrupted " + sourceFile.getAbsolutePath());
                return false;
            }

            Log.logFinest("U3 successfully loaded " + sourceFile.getAbsolutePath());

            EntryHolder holder = new EntryHolder();

            if (cached.merge(source, holder)) {
                cached.save(cacheFile);
                cachedTimestamp = timestamp;
            }

            changed = holder.changed;
            dispatchResult(holder);
        }

        return true;
    }

    private void dispatchResult(EntryHolder holder) {
        ServerSession session = ServerSession.current();
        ChannelRemover event = new ChannelRemover(this, holder);

        session.schedule(event, 0);
    }

    public boolean hasChanged() {
        return changed;
    }
}
