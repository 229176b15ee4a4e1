/*
 * Tracks one named image under the configured images directory, together with a timestamp and an
 * exists flag. getFile finds the image by trying the .jpg, .gif, .png and .bmp extensions in that
 * order and caches the first readable one. getBackupFile uses the same file name under the _small_
 * subdirectory, and readBytes reads one or the other. isExpired and setValid update the timestamp
 * and the flag and report whether anything changed. Instances sort by timestamp, then by name.
 */
package server;

import java.io.File;

class FileAvatar implements RecordFile {
    final String name;
    /**
     * Changed only by isExpired, which also stamps the new value on the image file.
     */
    private long timestamp;
    private boolean exists;
    /**
     * Cached results of getFile and getBackupFile; null means nothing was found yet, so the lookup
     * is retried on the next call.
     */
    private File imageFile;
    private File smallImageFile;

    public FileAvatar(final String name, final long timestamp, final boolean exists){
        this.name = name;
        this.timestamp = timestamp;
        this.exists = exists;
    }

    @Override
    public byte[] readBytes(final boolean small){
        // A record marked as not existing yields null without touching the disk.
        if (!exists) return null;
        return (small)
                ? FileUtils.readAllBytes(this.getBackupFile())
                : FileUtils.readAllBytes(this.getFile());
    }

    @Override
    public File getBackupFile(){
        if (this.smallImageFile == null){
            final File file = this.getFile();
            // Only a readable main image produces a small file, placed under _small_ with the same
            // name, for example _small_/room.jpg for room.jpg; whether that small file exists is
            // not checked here.
            if (file != null && file.exists() && file.isFile() && file.canRead()) return this.smallImageFile = new File(this.getSmallDirectory(), file.getName());
        }
        // Null when the main image is missing, and in that case nothing is cached.
        return this.smallImageFile;
    }

    @Override
    public long getTimestamp(){
        return this.timestamp;
    }

    @Override
    public boolean isValid(){
        return this.exists;
    }

    @Override
    public File getFile(){
        if (this.imageFile == null){
            // Extensions are tried in a fixed order, so when both name.jpg and name.png exist, the
            // .jpg is used.
            File file = new File(this.getDirectory(), this.name + ".jpg");
            if (file.exists() && file.isFile() && file.canRead()) return this.imageFile = file;
            file = new File(this.getDirectory(), this.name + ".gif");
            if (file.exists() && file.isFile() && file.canRead()) return this.imageFile = file;
            file = new File(this.getDirectory(), this.name + ".png");
            if (file.exists() && file.isFile() && file.canRead()) return this.imageFile = file;
            file = new File(this.getDirectory(), this.name + ".bmp");
            if (file.exists() && file.isFile() && file.canRead()) return this.imageFile = file;
        }
        // Null if none of the four candidates is a readable file.
        return this.imageFile;
    }

    protected File getDirectory(){
        return Config.PBX_PATH_IMAGES.getFile();
    }

    protected File getSmallDirectory(){
        // A new File object is built on every call; it is not cached.
        return new File(Config.PBX_PATH_IMAGES.getFile(), "_small_");
    }

    public int compareFile(final RecordFile file){
        // A null argument sorts after this record.
        if (file == null) return -1;
        if (this.timestamp < file.getTimestamp()) return -1;
        if (this.timestamp > file.getTimestamp()) return 1;
        // Equal timestamps fall back to the name, compared with the other record's key.
        int compare = this.name.compareTo(file.getKey());
        return compare;
    }

    @Override
    public boolean isExpired(final long timestamp){
        // Example: with a stored value of 1000, a call with 2000 sets the timestamp to 2000, sets
        // the file's last-modified time to it and returns true; a second call with 2000 returns
        // false.
        if (this.timestamp == timestamp) return false;
        this.timestamp = timestamp;
        final File file = this.getFile();
        if (file != null && file.exists()) file.setLastModified(timestamp);
        return true;
    }

    @Override
    public Jid getMetadata(){
        final ValueHolderRef ref = new ValueHolderRef();
        // Runs the owner lookup by name on the session thread and waits; the result is what it left in ref.
        PbxSystem.getInstance().getStore().addListener(new ConfigValueLoader(this, ref));
        // The value is cast to Jid, so whatever the loader stores in ref must be a Jid or null.
        return (Jid) ref.value;
    }

    @Override
    public String getKey(){
        return this.name;
    }

    @Override
    public boolean setValid(final boolean exists){
        // Returns true only when the flag actually changes.
        if (this.exists == exists) return false;
        this.exists = exists;
        return true;
    }

    @Override
    public int compareTo(final Object arg0){
        // Any argument that is not a RecordFile throws ClassCastException.
        return this.compareFile((RecordFile) arg0);
    }
}
