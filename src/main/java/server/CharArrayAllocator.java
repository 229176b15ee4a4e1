package server;

/**
 * Singleton pool of power-of-two char arrays, with one sub-pool per size class from 2^4 to 2^17
 * chars. take and release synchronize on the instance.
 */
public final class CharArrayAllocator {

   static final char[] EMPTY_ARRAY = new char[0];
   private static final int MIN_SHIFT = 4; // 2^4=16, min storage size
   private static final int TOP = 18;
   private final CharArrayPool[] pools = new CharArrayPool[TOP];
   
   public static final CharArrayAllocator INSTANCE ;
   
   static {
      INSTANCE = new CharArrayAllocator();
   }

   private int allocCount;
   private long allocatedCapacity;
   private int releaseCount;
   private int releasedCapacity;
   private int dumpCount;
   private int oversizeCount;
   
   private CharArrayAllocator() {
      pools[0] = pools[1] = pools[2] = pools[3] = null;
      initPool(4, 100);
      initPool(5, 1000);
      initPool(6, 1000);
      initPool(7, 100);
      initPool(8, 100);
      initPool(9, 100);
      initPool(10, 10);
      initPool(11, 10);
      initPool(12, 10);
      initPool(13, 10);
      initPool(14,10);
      initPool(15,10);
      initPool(16,5);
      initPool(17,5);
      // Runs only when assertions are enabled. It logs the total pooled capacity in kilobytes.
      assert (Log.logFinest("CharArrayHeap: take max "+totalPooledCapacity()/1024+"Kb"));
   }

   private int totalPooledCapacity() {
      int ttl = 0;
      for(CharArrayPool cap : pools){
         if(cap != null)
            ttl += cap.getCapacity();
      }
      return ttl;
   }

   private void initPool(int index, int capacity) {
      pools[index] = new CharArrayPool(1 << index, capacity);
   }
   
   public synchronized char[] take(int size) {
      
      try {
         // A zero size gets the shared empty array and is not counted as an allocation.
         if(size == 0) return EMPTY_ARRAY;
         // Example: size 100 gives index 7, a 128-char array. Sizes 1 to 32 all give index 5, 32
         // chars.
         int index = sizeClassOf(size);//smallest size class holding size chars
         
         allocCount++;
         allocatedCapacity += 1 << index;
         
         CharArrayPool pool = poolFor(index);
         if(pool == null) {
            if(index <= 4){
               oversizeCount++;               
               assert false;
            }
            // No pool above index 17, so a fresh array of the full class size is built. Example:
            // size 300000 gives 2^19 = 524288 chars.
            return new char[1 << index];
         }
         
         return pool.acquire(1 << index);
      } catch (Throwable t) {
         Log.logException(t);
      }
      // Reached only after a failure. The array has exactly size chars, so release keeps it only
      // if size is itself a power of two of at least 32.
      return new char[size];
   }
   
   private CharArrayPool poolFor(int index) {
      if(MIN_SHIFT <= index && index < TOP){
         return pools[index];
      } else {
         return null;
      }
         
   }
   /**
    * Returns the exponent of the smallest power of two that is at least size, never below 5.
    * Example: size 33 gives 64, index 6.
    */
   private int sizeClassOf(int size){
      int i = 5;
      int sz = 32;
      while(sz < size) {
         sz <<= 1;
         ++i;
      }
      return i;
   }
   
   public synchronized void release(char[] array) {
      if(array == null) return;
      int index = sizeClassOf(array.length);
      // Arrays whose length is not exactly their class size (e.g. 100) are dropped and not
      // counted.
      if(array.length != (1 << index))
         return;//release array not from heap
      CharArrayPool pool = poolFor(index);
      // Arrays above the top class have no pool; they are still counted as released.
      if(pool != null) pool.release(array);

      releaseCount++;
      releasedCapacity += array.length;
   }
   @Override
   public String toString() {
      try {
         return String.format("poolid=%d allocated {count=%d capacity=%d} free {count=%d capacity=%d}", System.identityHashCode(this), allocCount, allocatedCapacity, releaseCount, releasedCapacity);
      } catch (Exception e) {
         Log.logError("toString failed", e);
         return "<exception occured>";
      }
   }
   public void dump() {
      ++dumpCount;
      if(dumpCount % 100 == 0){

      }
   }
   public char[] resize(char[] array, int sz) {
      if(array == null) return take(sz);
      // Grows into a new pooled array and returns the old one to the pool, so the caller must stop
      // using the old reference.
      if(array.length < sz){
         char [] native_ = take(sz);
         System.arraycopy(array, 0, native_, 0, Math.min(array.length,sz));
         release(array);
         return native_;
      } else if(array.length/2 > sz) {//shrink when less than half is used
         char [] native_ = take(sz);
         System.arraycopy(array, 0, native_, 0, Math.min(array.length,sz));
         release(array);
         return native_;
      }
      
      return array; 
  }
}
