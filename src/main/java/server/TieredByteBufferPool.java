package server;

import java.nio.ByteBuffer;

/**
 * Pools heap buffers by power-of-two size class. Only exponents 4 to 17 have pools, and other
 * sizes come straight from the heap.
 */
public class TieredByteBufferPool {
  static final StatCounter STAT_HEAP_NEW = new TrafficCounter("bbHeap.heap.new");
  static final StatCounter STAT_GC_NEW = new TrafficCounter("bbHeap.gc.new");
  static final StatCounter STAT_HEAP_FREE = new TrafficCounter("bbHeap.heap.free");
  static final StatCounter STAT_GC_FREE = new TrafficCounter("bbHeap.gc.free");
  /**
   * Shared by every zero-capacity request.
   */
  private static final ByteBuffer EMPTY = ByteBuffer.allocate(0);

  public static final ByteBuffer[] EMPTY_ARRAY = new ByteBuffer[] {ByteBuffer.allocate(0)};
  private static final int MIN_POOL_EXP = 4;
  private static final int TOP = 18;
  private int allocatedCount;
  private long allocatedCapacity;
  private int freeCount;
  private long freeCapacity;
  private int dumpCount;
  private final ByteBufferPool[] pools = new ByteBufferPool[TOP];
  public static final TieredByteBufferPool INSTANCE = new TieredByteBufferPool();

  private TieredByteBufferPool() {
    pools[0] = null;
    pools[1] = null;
    pools[2] = null;
    pools[3] = null;
    // Trace mode gives the 64 to 1024 byte classes much larger pool capacities.
    if (SystemInfo.trace) {
      createPool(4, 100);
      createPool(5, 100);
      createPool(6, 1000);
      createPool(7, 5000);
      createPool(8, 5000);
      createPool(9, 5000);
      createPool(10, 5000);
      createPool(11, 100);
      createPool(12, 50);
    } else {
      createPool(4, 100);
      createPool(5, 100);
      createPool(6, 100);
      createPool(7, 100);
      createPool(8, 100);
      createPool(9, 100);
      createPool(10, 100);
      createPool(11, 10);
      createPool(12, 10);
    }
    createPool(13, 10);
    createPool(14, 10);
    createPool(15, 10);
    createPool(16, 5);
    createPool(17, 5);
    // Sums the pool capacities and divides by 1024 for the Kb figure.
    Log.logSevere("ByteBufferHeap: take max " + totalCapacity() / 1024 + "Kb");
  }

  private int totalCapacity() {
    int result = 0;
    for (ByteBufferPool pool : pools) {
      if (pool != null) result += pool.getCapacity();
    }
    return result;
  }

  private void createPool(int exp, int capacity) {
    pools[exp] = new ByteBufferPool(1 << exp, capacity);
  }

  public ByteBuffer allocate(int capacity) {
    try {
      if (capacity == 0) return EMPTY;
      // For example, 100 gives class 7, a 128-byte buffer, and anything from 1 to 32 gives class
      // 5.
      int cls = sizeClass(capacity);
      allocatedCount++;
      int byteBufferCap = (1 << cls);
      allocatedCapacity += byteBufferCap;
      ByteBufferPool pool = poolFor(cls);
      if (pool == null) {
        if (cls > 4) {
          System.out.println("really big byte buffer " + capacity);
        }
        STAT_GC_NEW.matches(byteBufferCap);
        return ByteBuffer.allocate(byteBufferCap);
      }
      ByteBuffer bb = pool.allocate(byteBufferCap);
      return bb;
    } catch (Throwable e) {
      Log.logException(e);
      STAT_GC_NEW.matches(capacity);
      return ByteBuffer.allocate(capacity);
    }
  }

  private ByteBufferPool poolFor(int exp) {
    // Class 18 and above has no pool.
    if (MIN_POOL_EXP <= exp && exp < TOP) return pools[exp];
    return null;
  }

  // Smallest power-of-two exponent (at least 5) whose size covers the capacity.
  private int sizeClass(int capacity) {
    // Starts at 32 bytes, so 33 gives 6 (64 bytes).
    int i = 5;
    int j = 32;
    while (j < capacity) {
      j <<= 1;
      i++;
    }
    return i;
  }

  public void release(ByteBuffer bb) {
    if (bb == null) return;
    int cls = sizeClass(bb.capacity());
    // Buffers that are not exactly a power of two are neither pooled nor counted, such as EMPTY or
    // an exact-size fallback.
    if (bb.capacity() != (1 << cls)) return;
    ByteBufferPool pool = poolFor(cls);
    if (pool != null)
      pool.release(bb);
    else  STAT_GC_FREE.matches(bb.capacity());
    freeCount++;
    freeCapacity += bb.capacity();
  }

  public String toString() {
    try {
      return String.format(
          "poolid=%d allocated {count=%d capacity=%d} free {count=%d capacity=%d}",
          System.identityHashCode(this), allocatedCount, allocatedCapacity, freeCount,
          freeCapacity);
    } catch (Exception e) {
      Log.logError("toString failed", e);
      return "<exception occured>";
    }
  }

  public ByteBuffer appendTo(ByteBuffer packet, ByteBuffer buf) {
    if (packet.remaining() < buf.remaining()) {
      // Grows to the position plus the incoming bytes, rounded up by allocate. The old bytes are
      // copied and the old buffer is released, so callers must use the returned buffer.
      ByteBuffer grown = allocate(packet.position() + buf.remaining());
      packet.flip();
      grown.put(packet);
      ByteBuffer oldPacket = packet;
      packet = grown;
      release(oldPacket);
    }
    packet.put(buf);
    return packet;
  }

  public void dump() {
    dumpCount++;
    if (dumpCount % 100 == 0) {
    }
  }

  public void releaseFrom(PacketBuffer data) {
    if (data == null) return;
    // Only a buffer the PacketBuffer owns is released.
    if (data.ownsBuffer) release(data.buffer);
  }
}
