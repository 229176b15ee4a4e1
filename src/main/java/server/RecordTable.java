/*
 * Stores fixed-size records in a data file: a 512-byte header holding the serialized TableHeader,
 * then rows of schema.rowSize bytes each, with the index file passed to the schema on every row
 * read or write. A new table writes the header, and an existing one reads it back in open.
 * writeItems appends rows, writeInts rewrites rows in place, readItem reads one row, and seek
 * finds a row by timestamp through binary search. One row buffer is reused across calls without
 * locking.
 */
package server;

import java.io.IOException;

 class RecordTable implements FileHandle {
   private FileTableStore store;
   private FileBackedStore indexFile;
   private FileBackedStore dataFile;
   private TableHeader schema;
   private RecordBuffer buffer;

   /**
    * Deletes only the .table file for the name.
    */
   public static void removeTableFiles(FileTableStore store, String name) {
      assert store != null;

      assert name != null;

      store.deleteFile(name, ".table");
   }

   /**
    * This constructor leaves indexFile null, and close skips it in that case.
    */
   public RecordTable(FileTableStore store, TableHeader schema) throws IOException {
      assert store != null;

      assert schema != null;

      this.store = store;
      this.dataFile = new FileBackedStore(store.tableFile(schema.name));
      this.setSchema(schema);
   }

   /**
    * If open fails, both files are closed before the error is rethrown. The finally closes the
    * index file even when closing the data file throws.
    */
   public RecordTable(FileTableStore store, String name) throws IOException {
      assert store != null;

      assert name != null;

      this.store = store;
      this.dataFile = new FileBackedStore(store.tableFile(name));
      this.indexFile = new FileBackedStore(store.blobFile(name));
      try {
         this.open();
      } catch (Throwable e) {
         try {
            this.dataFile.close();
         } finally {
            this.indexFile.close();
         }
         throw e;
      }
   }

   private RecordBuffer getBuffer() {
      // Created lazily because its size, rowSize, comes from the schema.
      if (this.buffer == null) {
         this.buffer = new RecordBuffer(this.schema.rowSize);
      }

      return this.buffer;
   }

   public void close() throws IOException {
      // store serves as the open flag: a second close does nothing, and isClosed tests it.
      if (this.store != null) {
         this.store.forgetTable(this);
         this.dataFile.close();
         if (this.indexFile != null) {
            this.indexFile.close();
            this.indexFile = null;
         }

         this.dataFile = null;
         this.buffer = null;
         this.store = null;
      }
   }

   public void reset() {
      try {
         this.close();
      } catch (Throwable e) {
         Log.logException(e);
      }

   }

   /**
    * Serializes the header into a 512-byte buffer and writes it at offset 0 over the old header.
    * rename also calls this.
    */
   private void setSchema(TableHeader schema) throws IOException {
      assert schema != null;

      this.schema = schema;

      try {
         RecordBuffer b = new RecordBuffer(512);
         this.schema.write(b);
         this.dataFile.writeFrom(b, 0L);
      } catch (Throwable e) {
         throw e;
      }
   }

   public void writeInts(int... ints) throws IOException {
      assert ints != null;

      RecordBuffer b = null;

      try {
         b = this.getBuffer();
         b.rewind();

         // Each value is a row number, and rows at or past the end of the file are skipped without
         // error. An existing row is read, passed with its number to schema.writeKeyOnly, and
         // written back at the same offset.
         for(int i : ints) {
            long offset = this.offsetOf(i);
            if (this.dataFile.length() > offset) {
               this.dataFile.readInto(b, offset);
               int s = i;
               this.schema.writeKeyOnly(s, b, this.indexFile);
               this.dataFile.writeFrom(b, offset);
            }
         }
      } finally {
         this.releaseBuffer(b);
      }

   }

   private void releaseBuffer(RecordBuffer ignored) {
   }

   public TableHeader getSchema() {
      return this.schema;
   }

   public String getName() {
      return this.schema.name;
   }

   public long getPosition() {
      // Returns the process-wide LongTimestampType.lastTimestamp, not anything read from this
      // table.
      return LongTimestampType.lastTimestamp;
   }

   // records follow a 512-byte header
   private long offsetOf(int v) {
      assert v >= 0;

      // Example: with rowSize 40, row 3 starts at 512 + 3 * 40 = 632.
      return 512L + v * this.schema.rowSize;
   }

   public int getSize() throws IOException {
      // Counts whole rows after the header. With length 712 and rowSize 40, (712 - 512) / 40 = 5,
      // and integer division drops any partial trailing row.
      return (int)((this.dataFile.length() - 512L) / this.schema.rowSize);
   }

   public int writeItems(Variant... values) throws IOException {
      assert values != null;

      RecordBuffer b = null;

      try {
         b = this.getBuffer();
         b.clear();
         // The new row's number is the current row count, and the row is appended at the current
         // end of the file.
         int recordNo = this.getSize();
         this.schema.writeRow(recordNo, b, values, this.indexFile);
         this.dataFile.writeFrom(b, this.dataFile.length());
         return recordNo;
      } finally {
         this.releaseBuffer(b);
      }
   }

   public boolean isClosed() {
      return this.store == null;
   }

   /**
    * Reads the first 512 bytes and decodes the header, releasing the scratch buffer from
    * BufferFactory even when decoding fails.
    */
   private void open() throws IOException {
      try {
         RecordBuffer b = new RecordBuffer(512);
         this.dataFile.readInto(b, 0L);
         Buffer rawBuffer = BufferFactory.allocateDefault();
         try {
            this.schema = TableHeader.read(b, rawBuffer);
         } finally {
            rawBuffer.release();
         }
      } catch (Throwable e) {
         throw e;
      }
   }

   private long readTimestamp(int id) throws IOException {
      assert id >= 0;

      // Example: row 2, rowSize 24, timestamp after one 8-byte field gives 512 + 48 + 8 = 568.
      long timestampOffset = this.offsetOf(id) + (long)this.timestampFieldOffset();
      return this.dataFile.getLong(timestampOffset);
   }

   /**
    * Where the timestamp field starts within a record: the fields before it, each of its codec's
    * size (the layout TableHeader's row size adds up).
    */
   private int timestampFieldOffset() {
      // If timestampField is not among entries, the sizes of every field are summed.
      int offset = 0;
      for (ProtocolEntry field : this.schema.entries) {
         if (field == this.schema.timestampField) {
            break;
         }
         offset += field.type.getSize();
      }
      return offset;
   }

   public void rename(String newName) throws IOException {
      assert newName != null;

      // Refuses a name that already exists. Otherwise it rewrites the header with the new name,
      // renames the data file, and asks the store to reindex under the old name.
      if (this.store.tableExists(newName)) {
         throw new RuntimeException("Table exists");
      } else {
         String prev = this.schema.name;
         this.schema.name = newName;
         this.setSchema(this.schema);
         this.dataFile.rename(newName, ".table");
         this.store.reindexTable(prev);
      }
   }

   /**
    * For rows sorted by timestamp, returns a row whose timestamp equals the target or else the
    * first later row. It returns 0 when the table is empty or its first row is later than the
    * target, and -1 when every row is earlier.
    */
   public int seek(long timestamp) throws IOException {
      if (this.schema.timestampField == null) {
         throw new RuntimeException("No timestamp fields");
      } else {
         int size = this.getSize();
         if (size == 0) {
            return 0;
         } else if (this.readTimestamp(0) > timestamp) {
            return 0;
         } else if (this.readTimestamp(size - 1) < timestamp) {
            return -1;
         } else {
            return this.binarySearch(timestamp, 0, size);
         }
      }
   }

   /**
    * Binary search over [start, end); on a miss, low ends at the insertion point. Example with
    * timestamps 10, 20, 30 and target 25: mid 1 (20 < 25) sets low to 2, mid 2 (30 > 25) sets high
    * to 1, and 2 is returned.
    */
   private int binarySearch(long timestamp, int start, int end) throws IOException {
      int low = start;
      int high = end - 1;

      while(low <= high) {
         // + binds tighter than >>, so this is (low + high) / 2.
         int mid = low + high >> 1;
         long candidateTimestamp = this.readTimestamp(mid);
         if (candidateTimestamp < timestamp) {
            low = mid + 1;
         } else {
            if (candidateTimestamp <= timestamp) {
               return mid;
            }

            high = mid - 1;
         }
      }

      return low;
   }

   /**
    * Reads the row into the shared buffer and lets the schema decode it using scratch. An id past
    * the end of the file returns ChannelTypes.DEFAULT_RESULT instead of throwing.
    */
   public Variant readItem(int id, Variant[] scratch) throws IOException {
      assert scratch != null;

      RecordBuffer b = null;

      Variant result;
      try {
         b = this.getBuffer();
         b.rewind();
         if (this.dataFile.length() > this.offsetOf(id)) {
            this.dataFile.readInto(b, this.offsetOf(id));
            result = this.schema.readRow(b, scratch, this.indexFile);
            return result;
         }

         result = ChannelTypes.DEFAULT_RESULT;
      } finally {
         this.releaseBuffer(b);
      }

      return result;
   }
}
