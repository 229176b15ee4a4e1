/*
 * Writes log entries to files in a directory and opens a new file once the current one passes both
 * a line limit and a byte limit. It falls back to the captured standard output on dev builds or
 * when a file cannot be opened. Outside dev builds, the constructor redirects System.out and
 * System.err into LoggingStream at fixed levels and keeps the original streams for that fallback.
 * The helpers share the current stream and counters; log and flush are synchronized on the logger.
 */
package server;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;

public class FileLogger {


	private static SimpleDateFormat fileStampFormat = new SimpleDateFormat(
			"yyyy-MM-dd-HH-mm");
	private static DateFormat lineFormat = new SimpleDateFormat(
			"yyyy.MM.dd H:mm:ss");
	/**
	 * Rotation needs both limits. For example, 10,000 lines totalling 600 KB keep the file open
	 * until it also reaches 1,048,576 bytes.
	 */
	private static final int MAX_LINES = 10000;
	private static final int MAX_BYTES = 1024 * 1024;

	static {
		lineFormat.setTimeZone(TimeZone.getDefault());
	}

	private final File directory;
	private final PrintStream stdout;
	private final PrintStream stderr;
	private PrintStream currentStream;
	private int linesWritten;
	private long fileOpenedAt;
	private int fileIndex;
	private boolean streamOpened;
	private int unflushedCount;
	private ByteCountingStream countingStream;
	private File file;
	/**
	 * Set once the disk-full notice is written, so the notice appears only once per low-space
	 * period.
	 */
	private boolean diskFull = false;

	/**
	 * Creates the directory if needed. Outside dev builds, an unsupported UTF-8 encoding ends the
	 * process with status 0.
	 */
	public FileLogger(String directoryPath) {
		this.directory = new File(directoryPath);
		directory.mkdirs();
		this.stdout = System.out;
		this.stderr = System.err;
        if (!SystemInfo.devBuild) { 
			try {
				System.setOut(new PrintStream(new LoggingStream(
						Log.SYSOUT_LEVEL), true, "UTF-8"));
				System.setErr(new PrintStream(new LoggingStream(
						Log.SYSERR_LEVEL), true, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				System.exit(0);
			}
        }
	}

	/**
	 * When space runs out, one SEVERE notice is written and flushed, and later entries are dropped
	 * until space returns. Otherwise the entry is written and counted, and the stream is flushed
	 * on each eleventh unflushed entry: entries one to ten stay buffered and the eleventh flushes
	 * them all.
	 */
	public synchronized void log(LogEntry entry) {
		if (!LogSpaceChecker.INSTANCE.hasFreeSpace()) {
			if (!diskFull) {
				PrintStream out = getPrintStream();
				new LogEntry(Level.SEVERE, "Disk full - logging stopped.", null,
						null).write(out, lineFormat);
				diskFull = true;
				unflushedCount = 0;
				out.flush();
			}
		} else {
			diskFull = false;
			PrintStream out = getPrintStream();
			entry.write(out, lineFormat);
			linesWritten++;
			unflushedCount++;
			if (unflushedCount > 10) {
				unflushedCount = 0;
				out.flush();
			}
		}
	}

	/**
	 * Outside dev builds, rotation is checked first, so a file closed there is replaced by a new
	 * one in the same call. If opening fails, stdout is returned and currentStream stays null, so
	 * the next call tries to open a file again.
	 */
	private PrintStream getPrintStream() {
        if (!SystemInfo.devBuild) {
			rotateIfNeeded();
			if (currentStream != null) {
				return currentStream;
			} else {
                try {
    				currentStream = openLogFile();
    				streamOpened = true;
    			} catch (Throwable t) {
    				streamOpened = false;
    				stdout.println("For some reasons we can't create log file. We should try sys out"); 
    				t.printStackTrace(stdout); 
    				return stdout; 
    			}
                return currentStream;
			}
        } else {
            return stdout;
        }
	}

	/**
	 * Both branches reset the line and flush counters and increment fileIndex. With trace on,
	 * entries append to one fixed file name. Otherwise each open creates a new file named with the
	 * opening minute and the index, so two opens within the same minute still get different names.
	 */
	private PrintStream openLogFile() throws FileNotFoundException,
			UnsupportedEncodingException {
		if (SystemInfo.trace && !SystemInfo.devBuild) {
			fileOpenedAt = System.currentTimeMillis();
			fileIndex++;
			linesWritten = 0;
			unflushedCount = 0;
			file = new File(directory, "hud3.0.log");
			countingStream = new ByteCountingStream(
					new BufferedOutputStream(new FileOutputStream(file, true)));
			return new PrintStream(countingStream, false, "UTF-8");
		} else {
			fileOpenedAt = System.currentTimeMillis();
			fileIndex++;
			linesWritten = 0;
			unflushedCount = 0;
			file = new File(directory, "hud3.0-" + fileStampFormat.format(new Date(fileOpenedAt)) + "-" + fileIndex + ".log");
			countingStream = new ByteCountingStream(
					new BufferedOutputStream(new FileOutputStream(file)));
			return new PrintStream(countingStream, false, "UTF-8");
		}
	}

	// Closes the current file once both the line and byte limits are reached; the next write opens a new one.
	private void rotateIfNeeded() {
		if (linesWritten < MAX_LINES) {
			return;
		}
		if (countingStream.getCount() < MAX_BYTES) {
			return;
		}
		// Only a stream this logger opened is closed. The null then makes the next getPrintStream
		// call open a fresh file.
		if (streamOpened && currentStream != null) {
			currentStream.close();
			currentStream = null;
		}
	}

	/**
	 * Writes out the entries the current file's buffer holds.
	 */
	public synchronized void flush() {
		// Flushes only the file stream; entries sent to stdout are not flushed here.
		if (currentStream != null) {
			currentStream.flush();
		}
	}

	@Override
	public String toString() {
		// The stream is opened first so the path shows the file in use. The directory is returned
		// only when no file has been opened.
		getPrintStream();
		return file != null ? file.getAbsolutePath() : directory.getAbsolutePath();
	}


}
