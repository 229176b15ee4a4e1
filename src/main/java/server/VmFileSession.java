package server;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.SecureRandom;
import java.util.Random;

public class VmFileSession implements Timestamped {
  private static final int FLAG_NONE = 0;
  private static final int MODE_NONE = 0;

  public static Random random = new SecureRandom();

  public String id;
  private final byte[] bytes = new byte[16];
  private int offset; // current read position in the audio file
  private final long createdAt;
  private final long sessionId;
  public JobCallback consumer;
  private RandomAccessFile raf;
  private File file;
  private FileChannel channel;
  private final ByteMasker checksum;
  private long timestamp;
  private static final StatCounter WRITE_METRIC = new TrafficCounter("vm.write");
  private final VoicemailMessage fileSource;
  private ByteBuffer readBuffer;

  public VmFileSession(int aOffset, VoicemailMessage aFileSource) {
    fileSource = aFileSource;
    random.nextBytes(bytes);
    createdAt = System.currentTimeMillis();
    id = new String(Base64Codec.encode(bytes));
    offset = aOffset;
    sessionId = random.nextLong() ^ System.currentTimeMillis();
    checksum = new ByteMasker(sessionId);
  }

  public boolean isExpired(long now) {
    return consumer == null && (now - createdAt > 1000L);
  }

  public String getSessionIdString() {
    return Long.toString(sessionId);
  }

  public void onData(ByteBuffer buf) {
  }

  public boolean pump() {
    if (consumer == null) {
      return closeResources();
    }

    try {
      openFile();
      return readChunk();
    } catch (Throwable t) {
      Log.logException(t);
      return closeResources();
    }
  }

  private boolean readChunk() throws IOException {
    JobCallback consumer = this.consumer;
    if (consumer == null) return true;

    int totalRead = -1, bytesRead;

    try {
      // data left over from the previous read is sent before reading more
      if (readBuffer == null || readBuffer.remaining() == 0) {
        if (readBuffer == null) readBuffer = TieredByteBufferPool.INSTANCE.allocate(512);
        else readBuffer.clear();

        totalRead = channel.read(readBuffer, offset);

        if (totalRead < 0) {
          return closeResources();
        }

        readBuffer.flip();
        checksum.xorBuffer(readBuffer);
      } else totalRead = 0;

      bytesRead = consumer.write(readBuffer);
      WRITE_METRIC.matches(bytesRead);

      offset += bytesRead;
    } finally {
      if (totalRead < 0) {
        TieredByteBufferPool.INSTANCE.release(readBuffer);
        readBuffer = null;
      }
    }

    return false;
  }

  private void openFile() throws IOException {
    File newFile = fileSource.getAudioFile(false);

    if (raf != null) {
      if (file.equals(newFile)) return;

      try {
        raf.close();
      } catch (IOException ixc) {
        Log.logException(ixc);
      }
    }

    file = newFile;
    raf = new RandomAccessFile(file, "r");
    channel = raf.getChannel();
    channel.position(offset);

    ByteBuffer buf = TieredByteBufferPool.INSTANCE.allocate(16);
    buf.putInt(FLAG_NONE);
    buf.flip();

    consumer.write(buf);

    buf.clear();
    buf.putInt(MODE_NONE);
    buf.putInt(offset);
    buf.putInt((int) raf.length());
    buf.flip();
    checksum.xorBuffer(buf);
    consumer.write(buf);
    TieredByteBufferPool.INSTANCE.release(buf);
  }

  private boolean closeResources() {
    JobCallback consumer = this.consumer;

    if (consumer != null) {
      consumer.disconnect();
      this.consumer = null;
    }

    if (raf != null) {
      try {
        raf.close();
      } catch (IOException ix) {
        Log.logException(ix);
      }

      this.raf = null;
    }

    if (channel != null) {
      try {
        channel.close();
      } catch (IOException ix) {
        Log.logException(ix);
      }

      this.channel = null;
    }

    if (readBuffer != null) {
      TieredByteBufferPool.INSTANCE.release(readBuffer);
      readBuffer = null;
    }

    return true;
  }

  public void clearConsumer() {
    consumer = null;
  }

  @Override
  public long getTimestamp() {
    return timestamp;
  }

  @Override
  public void setTimestamp(long aTimestamp) {
    timestamp = aTimestamp;
  }
}
