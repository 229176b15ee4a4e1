package server;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Class that represents an unstructured file store.
 */
class FileBackedStore {
    private FileChannel                  channel;
    private RandomAccessFile             randomAccessFile;
    private       File                   file;
    /**
     * Shared by every getLong call; only the first 8 of its 12 bytes are decoded.
     */
    private final ByteBuffer longBuffer = ByteBuffer.allocate(12);

    /**
     * Constructor that opens a FileBackedStore instance.
     *
     * @param file The java.io.File instance for the file.
     *
     * @exception FileNotFoundException if the file could not be opened.
     */
    public FileBackedStore(final File file)
    throws FileNotFoundException {
        assert file != null;

        this.file = file;

        open();
    }

    /**
     * Appends the contents of the buffer to the file.
     *
     * @param buffer The buffer to append.
     *
     * @return The file position of the appended bytes.
     *
     * @exception IOException if there is an I/O error.
     */
    public long appendBuffer(final RecordBuffer buffer)
    throws IOException {
        final long position;

        // Appends at the current end of the file and returns that offset. For example, a 100-byte
        // file gets the data at 100, and 100 is returned.
        position = randomAccessFile.length();

        writeFrom(buffer, position);

        return position;
    }

    /**
     * Closes the FileBackedStore.
     *
     * @exception IOException if there is an I/O error.
     */
    public void close()
    throws IOException {
        // force(true) flushes content and metadata before closing. The fields are nulled, so later
        // calls throw NullPointerException until open runs again.
        channel.force(true);
        channel.close();
        channel = null;

        randomAccessFile.close();
        randomAccessFile = null;
    }

    /**
     * Return the long value stored in the specified file position.
     *
     * @param position The position for the long.
     *
     * @return The long value.
     *
     * @exception IOException if there is an I/O error.
     */
    public long getLong(final long position) throws IOException {
        long value;

        longBuffer.clear();

        // A positional read, so the channel position is unchanged. If fewer than 8 bytes are read,
        // as near the end of the file, getLong throws BufferUnderflowException.
        channel.read(longBuffer, position);

        longBuffer.flip();

        value = longBuffer.getLong();

        return value;
    }

    /**
     * Returns the length of the file.
     *
     * @exception IOException if there is an I/O error.
     */
    public long length() throws IOException {
        return randomAccessFile.length();
    }

    /**
     * Open the FileBackedStore.
     *
     * @exception FileNotFoundException if the file could not be opened.
     */
    private void open() throws FileNotFoundException {
        // Mode "rw" creates the file if it does not exist.
        randomAccessFile = new RandomAccessFile(file, "rw");
        channel     = randomAccessFile.getChannel();
    }

    /**
     * Reads one unit from the FileBackedStore into the RecordBuffer, starting from the file position.
     *
     * @param buffer The RecordBuffer into which to write.
     * @param position The byte position in the file from where to start reading.
     *
     * @exception IOException if there is an I/O error.
     */
    public void readInto(final RecordBuffer buffer, final long position)
    throws IOException {
        buffer.prepareRead();

        // Reads into the wrapped buffer between prepareRead and finishRead.
        channel.read(buffer.buffer, position);

        buffer.finishRead();
    }

    /**
     * Renames the FileBackedStore to the specified name.
     *
     * @param prefix The prefix for the FileBackedStore.
     * @param postfix The postfix for the FileBackedStore.
     */
    public void rename(final String prefix, final String postfix)
    throws IOException {
        // Closes the current file, then opens prefix + postfix in the same directory, creating it
        // if absent. The old file stays on disk under its old name.
        close();

        file = new File(file.getParentFile(), prefix + postfix);

        open();
    }

    /**
     * Writes the contents of the RecordBuffer to the file.
     *
     * @param buffer The RecordBuffer from which to write.
     * @param position The byte position in the output file from where to start writing.
     *
     * @exception IOException if there is an I/O error.
     */
    public void writeFrom(final RecordBuffer buffer, final long position)
    throws IOException {
        // prepareWrite must run before the buffer is handed to the channel.
        buffer.prepareWrite();

        channel.write(buffer.buffer, position);
    }
}
