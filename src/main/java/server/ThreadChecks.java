/*
 * Static registry of the main, model, reader, writer and connector threads, with a check for each
 * that tells whether the calling thread is that thread. A check passes when the current thread is
 * the registered one or, failing that, when its name equals a fixed string, so it also works
 * before the setter is called.
 */
package server;

public class ThreadChecks {

	private static WorkerThread modelThread;
	private static Thread mainThread;
	private static WorkerThread writerThread;
	private static WorkerThread connectorThread;
	private static WorkerThread readerThread;

	public static boolean isConnectorThread() {
		Thread t = Thread.currentThread();
		// For example, an unregistered thread named AMIConnection:connector passes, and so does
		// the registered thread after being renamed.
		return (t == connectorThread) ? true : t.getName().equals("AMIConnection:connector");
	}

	public static boolean isReaderThread() {
		Thread t = Thread.currentThread();
		return (t == readerThread) ? true : t.getName().equals("AMIConnection:reader");
	}

	public static boolean isWriterThread() {
		Thread t = Thread.currentThread();		
		return (writerThread == t) ? true : t.getName().equals("AMIConnection:writer");
	}
	
    public static boolean isMainThread() {
		Thread t = Thread.currentThread();
		// The JVM's launching thread is normally named main, so this passes there even if
		// setMainThread was never called.
		return (mainThread == t) ? true : t.getName().equals("main");
    }	

	public static void setMainThread(Thread mainThread1) {
		mainThread = mainThread1;		
	}
    
    public static boolean isModelThread() {
		Thread t = Thread.currentThread();
		return (modelThread == t) ? true : t.getName().equals("model");
    }

	public static void setModelThread(WorkerThread modelThread1) {
		modelThread = modelThread1;		
	}

	public static void setWriterThread(WorkerThread writerThread1) {
		writerThread = writerThread1;		
	}

	public static void setConnectorThread(WorkerThread connectorThread1) {
		connectorThread = connectorThread1;		
	}

	public static void setReaderThread(WorkerThread readerThread1) {
		readerThread = readerThread1;		
	}


}
