/*
 * Shared constants for a blob and table file format: magic and header text, header, block and page
 * sizes, row-flag values and file suffixes. It also holds one static scratch buffer.
 */
package server;

class BlobFormat {
    public final static char[] BLOB_MAGIC = "BL".toCharArray();
    /**
     * The two-character magic counted twice gives 4, and adding three 4s makes 16.
     */
    public final static int HEADER_SIZE = (2*BLOB_MAGIC.length) + 4 + 4 + 4;
    public final static byte ROW_FLAGS_NONE = 0x00;
    public final static byte ROW_FLAGS_ALL = (byte) 0xFF;
    public final static String ROW_FLAGS_KEY = "system:row-flags";
    
    final static char[] BLOB_HEADER = "IDB Version 1.0 [blob]".toCharArray();
    final static char[] FIXED_HEADER = "IDB Version 1.0 [fixed]".toCharArray();
    public final static int BLOCK_SIZE = 512;
    public final static int PAGE_SIZE = 512;
    public final static String BLOB_SUFFIX = ".blob";
    final static String TABLE_SUFFIX = ".table";

    /**
     * There is a single static buffer, shared by all code that reads this field.
     */
    public static Buffer scratchBuilder = BufferFactory.allocateDefault();
}
