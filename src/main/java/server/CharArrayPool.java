/*
 * Pools fixed-size char arrays in a ring. acquire takes the oldest pooled array or allocates a new
 * one, and release puts an array back or drops it when the ring is full. readIndex and writeIndex
 * only grow; their difference is the number of pooled arrays, and an index modulo poolSize gives
 * the slot. After each call the number of arrays handed out but not returned is reported to the
 * counter. Nothing here is synchronized.
 */
package server;

public class CharArrayPool {
   private final int bufferSize;
   private final char[][] buffers;
   private int readIndex;
   private int writeIndex;
   private final int poolSize;
   /**
    * All four counters start at 1, so allocations + reuses - discards - pooled starts at 0.
    */
   private long allocations = 1L;
   private long reuses = 1L;
   private long discards = 1L;
   private long pooled = 1L;
   private final StatCounter stats;

   public CharArrayPool(int bufferSize, int poolSize) {
      this.bufferSize = bufferSize;
      this.poolSize = poolSize;
      this.buffers = new char[poolSize][];

      for(int i = 0; i < this.buffers.length; ++i) {
         this.buffers[i] = new char[bufferSize];
      }

      this.readIndex = 0;
      // The ring starts full, since writeIndex - readIndex equals poolSize, so the first poolSize
      // acquires hand out the arrays built above.
      this.writeIndex = poolSize;
      this.stats = new MonotonicCounter("arrayHeap.current." + this.bufferSize);
   }

   public int getCapacity() {
      return this.bufferSize * this.poolSize;
   }

   public char[] acquire(int size) {
      assert size == this.bufferSize;

      char[] array = this.poll();
      if (array == null) {
         array = this.allocate();
      } else {
         ++this.reuses;
      }

      this.stats.matches(this.allocations + this.reuses - this.discards - this.pooled);
      return array;
   }

   public void release(char[] array) {
      assert array.length == this.bufferSize;

      // Example with poolSize 4, readIndex 1 and writeIndex 5: the ring is full, so the array is
      // discarded. After one more acquire, readIndex is 2 and a released array goes into slot 5 %
      // 4 = 1.
      if (this.writeIndex - this.readIndex < this.poolSize) {
         int index = this.writeIndex % this.poolSize;
         this.buffers[index] = array;
         ++this.writeIndex;
         ++this.pooled;
      } else {
         ++this.discards;
      }

      this.stats.matches(this.allocations + this.reuses - this.discards - this.pooled);
   }

   private char[] allocate() {
      ++this.allocations;
      int allocPercent = (int)((double)this.allocations / ((double)this.allocations + (double)this.reuses) * 100.0D);
      int discardPercent = (int)((double)this.discards / ((double)this.discards + (double)this.pooled) * 100.0D);
      return new char[this.bufferSize];
   }

   private char[] poll() {
      if (this.readIndex < this.writeIndex) {
         int index = this.readIndex % this.poolSize;
         char[] s = this.buffers[index];

         assert s != null;

         // Clearing the slot leaves the taken array referenced only by its caller.
         this.buffers[index] = null;
         ++this.readIndex;
         return s;
      } else {
         return null;
      }
   }
}
