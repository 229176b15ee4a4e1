package server;

import java.io.IOException;

/**
 * Base for codecs that read and write Variant values through RecordBuffer.
 */
public abstract class ColumnType
{
    static final int TYPE_0 = 0;

    static final int TYPE_1 = 1;

    static final int TYPE_2 = 2;

    static final int TYPE_3 = 3;

    static final int TYPE_4 = 4;

    static final int TYPE_5 = 5;

    static final int TYPE_6 = 6;


    public abstract int getSize();

    public abstract int getID();

    public abstract boolean isFixed();

    public abstract Variant read(RecordBuffer buffer, FileBackedStore context) throws IOException;

    public abstract void write(int offset, int state, RecordBuffer buffer, Variant var, FileBackedStore context)
            throws IOException;

    /**
     * Writes getSize() zero bytes to the buffer.
     */
    public void writePadding(RecordBuffer buffer)
    {
        assert buffer != null;
        int size = getSize();
        for(int i = 0; i < size; i++)
        {
            buffer.writeByte((byte)0); // NUL values
        }
    }

}
