/*
 * Base for loaders of one file. load opens the file as a DataInputStream over a shared buffer and
 * hands it to the subclass's readContent. It logs any exception instead of throwing and always
 * closes the stream.
 */
package server;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public abstract class FileLoader extends KeylessObject {
    /**
     * Static, so every FileLoader shares this one 16 << 10 = 16384-byte buffer.
     */
    private static byte[] buffer = new byte[16 << 10];
    private final File file;

    public FileLoader(File file) {
        assert file != null;
        this.file = file;
    }

    public void load() {
        DataInputStream input = null;
        try {
            input = new DataInputStream(new SharedBufferInputStream(new FileInputStream(file), buffer));
            readContent(input);
        } catch (Exception e) {
            Log.logException(e);
        } finally {
            FileUtils.closeQuietly(input);
        }
    }

    protected abstract void readContent(DataInputStream input) throws IOException;
}
