/*
 * Runs a line-based connection over a stream socket with two daemon threads, a reader and a
 * writer, both started by the constructor. The reader passes input through a chain of reader
 * states into the codec. The writer drains a queue of dumpable results to the socket. Both loops
 * wait in 100 ms steps until connect signals the monitor. An error in either loop calls
 * disconnect, which ends both loops and drops queued output. onResult is the producer side of the
 * write queue.
 */
package server;

import java.io.EOFException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Pattern;

public class MessageConnection implements ResultListener {
	static final Pattern CRLF_PATTERN = Pattern.compile("\r\n");
	private final AmiLineListener codec;
	private final AmiConnector listener;
	private volatile boolean stopped;
	private final StateFactory pending = new StateFactory();
	private final StreamConnection socket;
	private final ConcurrentLinkedQueue outQueue = new ConcurrentLinkedQueue();
	private final Thread readerThread;
	private final Thread writerThread;
	private final Object monitor = new Object();

	public MessageConnection(final StreamConnection socket, final AmiLineListener codec, final AmiConnector listener) {
		this.codec = codec;
		
		this.socket = socket;
		this.listener = listener;
		// Both threads start at once, before any connect call.
		this.readerThread = new HoldStartTask(this, "AMIConnection:reader");
		readerThread.setDaemon(true);
		readerThread.start();
		this.writerThread = new HoldStopTask(this, "AMIConnection:writer");
		writerThread.setDaemon(true);
		writerThread.start();
	}

	public synchronized void connect() {
		DebugSwitch.AMI_CONNECT.invoke();;
		socket.connect();
		// Wakes threads waiting in awaitConnection so they see the new connection without sitting
		// out their 100 ms timeout.
		synchronized (monitor) {
			monitor.notifyAll();
		}
	}

	public synchronized void disconnect() {
		DebugSwitch.AMI_DISCONNECT.invoke();;
		// Set first so both loops exit once the interrupts below wake them.
		stopped = true;
		socket.disconnect();
		writerThread.interrupt();
		readerThread.interrupt();
		// Anything not yet written is discarded.
		outQueue.clear();
		listener.wakeWaiters();		
	}

	public boolean isConnected() {
		return socket.isConnected();
	}

	public void readMessages() throws EOFException {
		final InputStream inStream = socket.getInputStream(); 
		AmiLineReader state = pending.createState();
		// Each state reads from the stream and returns the next state; a null state or a dropped
		// connection ends the loop.
		while (isConnected() && (state != null)) { 
			state = state.readFrom(inStream, codec);
		}
	}

	protected void runReader() {
		while (!stopped) {
			ThreadWatchdog.INSTANCE.recordAmiReader();
			awaitConnection();	
			// The shared static line counter restarts on each pass of the reader loop.
			AmiLineReader.lineCounter = 0;
			try {
				readMessages();
			} catch (Throwable t) {
				Log.logException(t);
				disconnect();
			}
		}
	}

	protected void runWriter() {
		while (!stopped) {
			ThreadWatchdog.INSTANCE.recordAmiWriter();
			awaitConnection();
			try {
                StreamDumpable dumpable;
                // Waiting on the queue's own monitor pairs with notifyAll in onResult, and the 100
                // ms cap lets the loop recheck stopped and the connection.
                synchronized (outQueue) {
                    if (outQueue.isEmpty()) {
                        try {
                            outQueue.wait(100);
                        } catch (final Throwable t2)
                        {}
                    }
                }
                // The item stays at the head until it has been written and flushed, and only then
                // is it polled off.
                dumpable = (StreamDumpable) outQueue.peek();
				final PrintStream writer = socket.getPrintStream();
			    if ((dumpable != null)&&!stopped&&(writer!=null)) { 
                    dumpable.dump(writer);
                    writer.flush();
                    outQueue.poll();
                }
			} catch (Throwable t) {
				disconnect();
			}
		}
	}

	@Override
	public void onResult(final StreamDumpable dumpable) {
		synchronized (outQueue) {
			outQueue.add(dumpable);
			outQueue.notifyAll();
		}
	}

	/**
	 * Waits at most 100 ms and returns even if still disconnected, leaving the caller's loop to
	 * check again; interrupts are swallowed.
	 */
	private void awaitConnection() {
		if (!isConnected()) {
			synchronized (monitor)  {
				try {
					monitor.wait(100);
				} catch (final InterruptedException e) {
				}
			}
		}
	}

	public void flush() {
		socket.reset();
	}
}
