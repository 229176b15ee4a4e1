/*
 * Runs a single-threaded NIO selector loop. runTask opens the selector on the executor thread.
 * Each open builds a connection and enqueues a task holding it, while registerAcceptor and
 * registerConnector must run on the selector thread. Each setUp pass runs queued tasks, waits up
 * to one second in select, and dispatches each ready key to the connection attached to it. An
 * error while handling a key closes only that key's connection, any phase over one second is
 * logged, and shutdown closes every attached connection and then the selector.
 */
package server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.Iterator;

public class NioServer extends SslTaskExecutor {
   private static final long NANOS_PER_SECOND = 1000000000L;
   private static final long NANOS_PER_MILLI = 1000000L;
   private Selector selector;
   /**
    * One 64000-byte heap buffer (its decoders read it through array()), shared by all connections through getReadBuffer.
    */
   private final ByteBuffer readBuffer = ByteBuffer.allocate(64000);

   public NioServer() {
      super("NIOServer:plain", new TrafficCounter("nio.plain.cycleTime"));
   }

   /**
    * Must run on the selector thread. Until it does, selector is null, isReady is false and wakeup
    * does nothing.
    */
   protected void runTask() throws IOException {
      assert this.isSelectorThread();

      this.selector = Selector.open();
   }

   /**
    * Only for inbound endpoints. The acceptor is returned at once, while the enqueued task has not
    * yet run.
    */
   public NioAcceptor open(HostEndpoint ep, Resolver registry) {
      assert ep != null;

      assert registry != null;

      assert !ep.outbound;

      NioAcceptor result = new NioAcceptor(this, ep, registry);
      this.enqueue(new StateUpdateTask(this, result));
      return result;
   }

   /**
    * A failing bind closes the acceptor and logs the error, so the exception never reaches whoever
    * called open.
    */
   protected void registerAcceptor(NioAcceptor connection) {
      assert this.isSelectorThread();

      try {
         connection.bind2(this.selector);
      } catch (Throwable e) {
         this.closeConnection(connection);
         Log.logException(e);
      }

   }

   /**
    * Only for outbound endpoints. As with the acceptor form, the connection is returned before its
    * queued task runs.
    */
   public JobCallback open(HostEndpoint ep, ByteStreamDecoder registry) {
      assert ep != null;

      assert registry != null;

      assert ep.outbound;

      NioOutboundConnection result = new NioOutboundConnection(this, ep, registry);
      this.enqueue(new ReloadTask(this, result));
      return result;
   }

   /**
    * A failing registration closes the connection and logs the error instead of throwing.
    */
   void registerConnector(NioOutboundConnection connection) {
      assert this.isSelectorThread();

      try {
         connection.register(this.selector);
      } catch (Throwable e) {
         this.closeConnection(connection);
         Log.logException(e);
      }

   }

   /**
    * One loop pass: record liveness with the watchdog, run queued tasks, then wait up to 1000 ms
    * for ready keys. time adds task time and key-processing time but not the select wait, and the
    * finally block reports it even when a step throws.
    */
   protected void setUp() throws IOException {
      ThreadWatchdog.INSTANCE.recordNio();

      assert this.isSelectorThread();

      long time = 0L;

      try {
         long startNanos = System.nanoTime();
         this.drainQueue();
         long taskNanos = System.nanoTime() - startNanos;
         if (taskNanos > 1000000000L) {
            // Formatting example: 1,234,567,890 ns prints as 1.234s. Milliseconds are not
            // zero-padded, so 1,050,000,000 ns prints as 1.50s.
            Log.logFinest("NIO tasks process " + taskNanos / 1000000000L + '.' + taskNanos / 1000000L % 1000L + "s");
         }

         time += taskNanos;
         int keys = this.selector.select(1000L);
         long startNanos2 = System.nanoTime();
         if (keys > 0) {
            this.processSelectedKeys();
         }

         startNanos2 = System.nanoTime() - startNanos2;
         if (startNanos2 > 1000000000L) {
            Log.logFinest("NIO selector process " + startNanos2 / 1000000000L + '.' + startNanos2 / 1000000L % 1000L + "s");
         }

         time += startNanos2;
      } finally {
         this.context.matches(time);
      }

   }

   /**
    * Visits each selected key once and hands it to its attached connection.
    */
   private void processSelectedKeys() {
      assert this.isSelectorThread();

      long start = System.nanoTime();
      Iterator it = this.selector.selectedKeys().iterator();
      long startNanos = System.nanoTime() - start;
      if (startNanos > 1000000000L) {
         Log.logFinest("NIO selector " + startNanos / 1000000000L + '.' + startNanos / 1000000L % 1000L + "s");
      }

      int activity = 0;

      while(it.hasNext()) {
         long startNanos1 = System.nanoTime();
         SelectionKey key = (SelectionKey)it.next();
         // Without this removal the key would stay in the selected set and be handled again after
         // the next select even when it is not ready.
         it.remove();
         NioConnection connection = this.getConnection(key);
         startNanos1 = System.nanoTime() - startNanos1;
         if (startNanos1 > 1000000000L) {
            Log.logFinest("NIO selector getConnection " + startNanos1 / 1000000000L + '.' + startNanos1 / 1000000L % 1000L + "s");
         }

         if (connection != null) {
            try {
               startNanos1 = System.nanoTime();
               // A cancelled key throws into the catch below, which closes its connection.
               if (!key.isValid()) {
                  throw new RuntimeException();
               }

               int dataSeen = 0;
               // Each readiness check repeats isValid because an earlier handler in this pass may
               // have closed the connection and cancelled the key. Each cast expects the matching
               // connection class, and a mismatch throws ClassCastException, which closes the
               // connection.
               if (key.isValid() && key.isAcceptable()) {
                  ((NioAcceptor)connection).acceptConnection();
                  dataSeen = 1;
               }

               if (key.isValid() && key.isConnectable()) {
                  ((NioOutboundConnection)connection).onConnect();
                  dataSeen = 1;
               }

               if (key.isValid() && key.isReadable()) {
                  ((NioSocketConnection)connection).onRead();
                  dataSeen = 1;
               }

               if (key.isValid() && key.isWritable()) {
                  ((NioSocketConnection)connection).flushWrites();
                  dataSeen = 1;
               }

               // activity becomes 1 once any key in this pass had a ready operation.
               activity |= dataSeen;
               startNanos1 = System.nanoTime() - startNanos1;
               if (startNanos1 > 1000000000L) {
                  Log.logFinest("NIO connection process " + startNanos1 / 1000000000L + '.' + startNanos1 / 1000000L % 1000L + "s");
               }

               // a selected key with no ready operation: finish the pending connect
               if (dataSeen == 0) {
                  startNanos1 = System.nanoTime();
                  // finishConnect is called only on macOS with tracing off; elsewhere this branch
                  // just times an empty step.
                  if (!SystemInfo.trace && SystemInfo.INSTANCE.isMacOs()) {
                     ((SocketChannel)key.channel()).finishConnect();
                  }

                  startNanos1 = System.nanoTime() - startNanos1;
                  if (startNanos1 > 1000000000L) {
                     Log.logFinest("NIO connection finish workaround " + startNanos1 / 1000000000L + '.' + startNanos1 / 1000000L % 1000L + "s");
                  }
               }
            } catch (Throwable e) {
               this.closeConnection(connection);
               Log.logException(e);
            }
         } else {
            // A key with no attachment has its channel closed and is cancelled.
            this.closeUnknown(key);
         }
      }

      // When no selected key had anything ready, sleep 50 ms so repeated empty selections do not
      // spin the loop. Any throwable from the sleep is ignored.
      if (activity == 0) {
         try {
            Thread.sleep(50L);
         } catch (Throwable e) {
         }
      }

   }

   private NioConnection getConnection(SelectionKey key) {
      return (NioConnection)key.attachment();
   }

   private void closeUnknown(SelectionKey key) {
      Log.logSevere("Closing unknown connection!");
      FileUtils.closeQuietly(key.channel());
      key.cancel();
   }

   /**
    * Closes the attached connections first, then the selector. If closing the selector throws,
    * selector is set to null and isReady turns false; on success the field still holds the closed
    * selector.
    */
   protected void shutdown() {
      Iterator it = this.selector.keys().iterator();

      while(it.hasNext()) {
         SelectionKey key = (SelectionKey)it.next();
         NioConnection connection = this.getConnection(key);
         if (connection != null) {
            this.closeConnection(connection);
         }
      }

      try {
         this.selector.close();
      } catch (Throwable e) {
         e.printStackTrace();
         this.selector = null;
      }

   }

   private void closeConnection(NioConnection connection) {
      if (connection == null) {
         return;
      }
      try {
         connection.close();
      } catch (Throwable e) {
         Log.logException(e);
      }

   }

   public ByteBuffer getReadBuffer() {
      return this.readBuffer;
   }

   /**
    * True once runTask has opened the selector.
    */
   public boolean isReady() {
      return this.selector != null;
   }

   /**
    * The asserts throughout this class depend on this executor-thread check.
    */
   boolean isSelectorThread() {
      return isInExecutorThread();
   }

   /**
    * Does nothing before the selector exists; otherwise it makes a blocked select(1000) return
    * early.
    */
   public void wakeup() {
      if (this.selector == null) {
         return;
      }

      this.selector.wakeup();
   }
}
