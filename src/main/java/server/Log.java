/*
 * Static logging front end that hands messages to an AsyncLogger when their level's int value
 * exceeds the sink's size. A daemon JobRunner thread is started when the class loads. Life-cycle
 * timing and finer-level messages are active only in dev builds. Each boolean-returning method
 * returns true.
 */
package server;

import java.util.Stack;
import java.util.logging.Level;

public class Log {

	public static final Level SYSOUT_LEVEL = new LogLevel("SYSOUT", 0x0000);
	public static final Level SYSERR_LEVEL = new LogLevel("SYSERR", 0x0001);
	/**
	 * Volatile; log copies it to a local and checks for null before use, but flush does not check.
	 */
	static volatile AsyncLogger logger = new AsyncLogger();
	/**
	 * Start times of open life cycles. startLifeCycle pushes and endLifeCycle pops, so the calls
	 * must pair in LIFO order. An end without a matching start throws EmptyStackException.
	 */
	private static Stack<Long> lifeCycleStack = new Stack<Long>();
	private static Sizeable logSink = new AllLogLevel();
	private static final Thread thread = new JobRunner("HUDLog");
	static {
		// As a daemon, the thread does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		
	}

	public static void setSink(Sizeable sink) {
		logSink = sink;
	}

	public static boolean logFineMessage(String message) {
		log(Level.FINE, message);
		return true;
	}

	public static boolean startLifeCycle() {
		if (!SystemInfo.devBuild)
			return true;
		final long currentTime = System.currentTimeMillis();
		lifeCycleStack.push(Long.valueOf(currentTime));
		return true;
	}

	@SuppressWarnings("boxing")
	public static boolean endLifeCycle(final String methodName) {
		assert methodName != null;

		if (!SystemInfo.devBuild)
			return true;

		final long endTime = System.currentTimeMillis();
		final long startTime = lifeCycleStack.pop();
		final long methodDuration = endTime - startTime;
		final long timeSinceStart = (startTime - AppState.startTime);
		final Buffer buffer = BufferFactory.allocateDefault();
		// One tab for each cycle still open after the pop. For example, two enclosing open cycles
		// give two tabs.
		for (int i = 0; i < lifeCycleStack.size(); i++) {
			buffer.append('\t');
		}
		// Start ---------------
		buffer.appendString("-=LIFE CYCLE=- : since start=");
		// Right-aligns to eight characters, so 1234 becomes four spaces followed by 1234.
		buffer.appendString(String.format("%1$8d", timeSinceStart));
		buffer.appendString(" duration= ");
		buffer.appendString(String.format("%1$6d", methodDuration));
		buffer.append('[');
		buffer.appendString(methodName);
		buffer.appendString("]");
		// End -----------------

		logFiner(buffer.toStringAndRelease());

		return true;
	}
	/**
	 * @param level Will be {@link Level#SEVERE} if level passed as null.
	 */
	public static boolean log(Level level,final String message) {
		return log(level, message, null);
	}
	public static boolean log(Level level,final String message, final Throwable e) {
		// A null level is treated as SEVERE, so it is never dropped for lacking a level.
		if (level == null)
			level = Level.SEVERE;
		// Strict comparison against the sink's size. For example, with a size of 600, SEVERE
		// (1000) passes and FINE (500) is dropped.
		if (logSink.size() < level.intValue()) {
			AsyncLogger l = Log.logger;
			if (l != null)
				l.log(level, message, e);
		}
		// Runs whether or not the message passed the filter, and receives the throwable even when
		// it is null.
		MemoryReserve.INSTANCE.handleOutOfMemory(e);
		return true;
	}

	public static boolean logError(final String message, final Throwable e)
	{
		return log(Level.SEVERE, message, e);
	}

	public static boolean logException(final Throwable e)
	{
		// A null throwable throws NullPointerException here, before log is reached.
		return log(Level.SEVERE, e.getMessage(), e);
	}

	public static boolean logFinest(final String message) {
		return log(Level.FINEST, message, null);
	}

	public static boolean logFine(final String message) {
		return log(Level.FINE, message);
	}

	public static boolean logSevere(final String message) {
		return log(Level.SEVERE, message);
	}

	public static void logStartPoint(final String pointDescription) {
		final long currentTime = System.currentTimeMillis();
		final long timeSinceStart = (currentTime - AppState.startTime);
		logFiner("-=START POINT=- : since start=" + String.format("%1$8d", timeSinceStart));
	}

	public static boolean logEmptyLine() {
		return logFiner("");
	}

	public static boolean logFiner(final String message) {
		// Outside dev builds, finer messages are dropped before the level check.
		if (!SystemInfo.devBuild)
			return true;
		return log(Level.FINER, message, null);
	}

	public static boolean logNumbered(final int errorNum, final Throwable e, final String message) {
		// Prefixes the number, e.g. 42 and "failed" give "#42 failed".
		return log(Level.SEVERE, "#" + errorNum + " " + message, e);
	}
	public static boolean logNumbered(final int errorNum, final String message) {
		return log(Level.SEVERE, "#" + errorNum + " " + message, null);
	}

	public static boolean logFailure(final String what, final Throwable anException) {
		return log(Level.SEVERE, what, anException);
	}

	public static void flush() {
		logger.flush();
		
	}

}
