/*
 * Keeps a fixed ring of equal-size byte arrays for reuse. acquire hands out a pooled array first
 * and allocates a new one when the ring is empty. release keeps an array when there is room and
 * drops it otherwise, and counters track the bytes for each case.
 */
package server;

public class BufferPool {
    private final int bufferSize;
    private final byte[][] buffers;
    private int readIndex;
    private int writeIndex;
    private final int poolSize;
    /**
     * The counters start at 1, which keeps the ratio denominators in allocateNew above zero.
     */
    private long allocatedBytes = 1L;
    private long droppedBytes = 1L;
    private long returnedBytes = 1L;
    private long reusedBytes = 1L;
    public static BufferPool instance;

    public BufferPool(int bufferSize, int poolSize) {
	    this.bufferSize = bufferSize;
	    this.poolSize = poolSize;

        buffers = new byte[poolSize][];
        for (int i = 0; i < buffers.length; i++) {
            buffers[i] = new byte[bufferSize];
        }
	    readIndex = 0;
        // Both indexes only grow, and their difference is the number of pooled arrays, so the pool
        // starts full. With poolSize 4, acquire takes slot 0 (readIndex becomes 1), and the next
        // release refills slot 4 % 4 = 0 (writeIndex becomes 5).
        writeIndex = poolSize;

        // The most recently built pool becomes the shared instance.
        instance = this;
    }

    public int getMaxBytes() {
        return bufferSize * poolSize;
    }

    public byte[] acquire(int bytes) {
        assert bytes == bufferSize;

        byte[] buffer = pollPooled();
        if (buffer == null) {
	        buffer = allocateNew();
        } else {
	        reusedBytes += bufferSize;
        }

        long balance = allocatedBytes + reusedBytes - droppedBytes - returnedBytes;
        return buffer;
    }

    public void release(byte[] bytes) {
        assert bytes.length == bufferSize;

        if (writeIndex - readIndex < poolSize) {
            int i = writeIndex % poolSize;
            buffers[i] = bytes;
            writeIndex++;
            returnedBytes += bufferSize;
        } else {
            droppedBytes += bufferSize;
        }
    }

    private byte[] allocateNew() {
	    allocatedBytes += bufferSize;
        int allocPercent = (int) (allocatedBytes / ((double)allocatedBytes + reusedBytes) * 100);
        int dropPercent = (int) (droppedBytes / ((double)droppedBytes + returnedBytes) * 100);
        return new byte[bufferSize];
    }

    private byte[] pollPooled() {
        if (readIndex < writeIndex) {
            int arrayIndex = readIndex % poolSize;
            byte[] buf = buffers[arrayIndex];
            assert buf != null;
            buffers[arrayIndex] = null;
            readIndex++;
            return buf;
        }
        return null;
    }
}
