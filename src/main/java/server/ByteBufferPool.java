package server;

import java.nio.ByteBuffer;

/**
 * Pool of fixed-size heap ByteBuffers that keeps allocation statistics.
 */
public class ByteBufferPool {

    private final int bufferSize, poolSize;

    private final ByteBuffer[] pool;

    private int readIndex, writeIndex;

    private long allocatedCount = 1L, droppedCount = 1L, returnedCount = 1L,
            reusedCount = 1L;

    private final StatCounter statistics;

    /**
     *
     * No sanity checks!
     *
     * @param bufferSize
     *            the capacity of each ByteBuffer instance
     * @param poolSize
     *            the number of ByteBuffer instances to maintain
     */
    public ByteBufferPool(int bufferSize, int poolSize) {
        this.bufferSize = bufferSize;
        this.poolSize = poolSize;
        pool = new ByteBuffer[poolSize];

        for (int i = 0; i < pool.length; i++) {
            pool[i] = createBuffer();
        }

        readIndex = 0;
        writeIndex = poolSize;
        statistics = new MonotonicCounter("byteBufferHeap.current." + this.bufferSize);
    }

    public int getCapacity() {
        return this.bufferSize * this.poolSize;
    }

    /**
     * @param s
     *            expected to equal the buffer size of this pool
     * @return a buffer
     */
    public synchronized ByteBuffer allocate(int s) {
        assert s == this.bufferSize;
        ByteBuffer buffer = takePooledBuffer();

        if (buffer == null) {

            // Pool is empty
            allocatedCount++;
            buffer = createBuffer();

            TieredByteBufferPool.STAT_GC_NEW.matches(this.bufferSize);
        } else {
            reusedCount++;

            TieredByteBufferPool.STAT_HEAP_NEW.matches(this.bufferSize);
        }

        // Useful metric to find leaks over time
        long l = allocatedCount + reusedCount - droppedCount - returnedCount;
        statistics.matches(l);

        return buffer;
    }

    public synchronized void release(ByteBuffer buffer) {

        assert buffer.capacity() == this.bufferSize;

        if (writeIndex - readIndex < poolSize) {
            final int index = writeIndex % poolSize;

            pool[index] = buffer;
            writeIndex++;
            returnedCount++;

            TieredByteBufferPool.STAT_HEAP_FREE.matches(this.bufferSize);
        } else {

            // Garbage collector's problem
            droppedCount++;

            TieredByteBufferPool.STAT_GC_FREE.matches(this.bufferSize);
        }

        long l = allocatedCount + reusedCount - droppedCount - returnedCount;
        statistics.matches(l);
    }

    private ByteBuffer createBuffer() {
        return ByteBuffer.allocate(this.bufferSize);
    }

    private ByteBuffer takePooledBuffer() {
        if (readIndex < writeIndex) {

            int index = readIndex % poolSize;
            ByteBuffer result = pool[index];
            assert result != null;
            pool[index] = null;

            readIndex++;
            result.clear();

            return result;
        }

        return null;
    }
}
