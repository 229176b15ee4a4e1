/*
 * Static file helpers for copying, creating, deleting trees, splitting names, loading and storing
 * properties, reading text into a Buffer or bytes into arrays, and replacing whole files. Most
 * read and write helpers open a stream, do one job, and close it in a finally block through the
 * closeQuietly overloads, which swallow close errors. Some helpers catch every Throwable, log it
 * through Log and return null or false. Others declare IOException and leave handling to the
 * caller. readInto, readBytes and readAllBytes all depend on readFully to seek and then loop over
 * RandomAccessFile.read.
 */
package server;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;

public class FileUtils2 {

	/**
	 * Appends the suffix to the absolute path string with no separator added, so a.txt with suffix
	 * .bak becomes the absolute path of a.txt.bak.
	 */
	public static File appendSuffix(File file, String suffix) {
		return new File(file.getAbsolutePath() + suffix);
	}
	
	/**
	 * Null-tolerant close that swallows every Throwable thrown by close.
	 */
	public static void closeReader(BufferedReader reader){
		try {
			if(reader != null) {
				reader.close();
			}
		} catch (Throwable t) {
		}	
	}
	
	/**
	 * A null argument throws inside the try and is swallowed along with any close failure.
	 */
	public static void closeRandomAccessFile(RandomAccessFile f) {
		try {
			f.close();
		} catch (Throwable t) {
		}
	}

	/**
	 * copy file content to destinate file.
	 * @param src - source file to copy content from.
	 * @param dest - dest file to copy content to.
	 * @return boolean of execution result.
	 */
	public static boolean copyFile(File src, File dest) {
		// An existing dest is deleted and recreated. If createNewFile returns false, nothing is
		// copied and the result stays false.
		FileChannel in = null;
		FileChannel out = null;
		boolean result = false;
		
		try{
			in = new FileInputStream(src).getChannel();
			if(dest.exists()){
				dest.delete();
			}
			if (dest.createNewFile()) {
				out = new FileOutputStream(dest).getChannel();
	
				long size = in.size();
				long pos = 0;
				// n starts at 1 so the loop is entered. transferTo may move fewer bytes than
				// asked, so the loop repeats until pos reaches size or a call moves nothing.
				long n = 1;
				while (pos < size && n > 0) {
					n = in.transferTo(pos, size - pos, out);
					pos += n;
				}

				// A transfer that moves zero bytes before the end leaves pos below size, so the
				// copy reports false.
				result = pos >= size;
			}
		}catch(Exception e){
			// Any exception, including a missing src, gives false rather than propagating.
			result = false;
		}finally{
			closeQuietly(in);
			closeQuietly(out);
		}
		
		return result;
	}
	
	/**
	 * Returns at once if the file exists, otherwise creates missing parent directories and then
	 * the file; the boolean results of mkdirs and createNewFile are not checked.
	 */
	public static void ensureFile(File file) throws IOException {
		assert file != null;

		if (file.exists()) {
			return;
		}

		// getParentFile() returns null for a bare name.
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		file.createNewFile();
	}

	/**
	 * The collection is raw and each element is cast to File, so a non-File element throws
	 * ClassCastException.
	 */
	public static void deleteAll(Collection files) {
		if (files != null) {
			for (Iterator iterator = files.iterator(); iterator.hasNext();) {
				File child = (File) iterator.next();
				deleteRecursively(child);
			}
		}
	}
	
	/**
	 * Depth first: children go before their directory, and the first failed delete stops the walk
	 * and returns false, leaving the remaining entries in place.
	 */
	public static boolean deleteRecursively(File dir) {
		assert dir != null;

		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteRecursively(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}
	
	/**
	 * Schedules the current tree for deletion at JVM exit; entries created after this call are not
	 * included.
	 */
	public static void deleteRecursivelyOnExit(File dir) {
		assert dir != null;

		// Registered before the children. deleteOnExit runs in reverse registration order, so the
		// children go before the directory.
		dir.deleteOnExit();

		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				deleteRecursivelyOnExit(new File(dir, children[i]));
			}
		}
	}

	/**
	 * Strips the directory, then cuts at the first dot, so dir/a.tar.gz gives a and .profile gives
	 * an empty string.
	 */
	public static String baseName(String filename) {
		assert filename != null;
		
		filename = new File(filename).getName();
		int extensionPos = filename.indexOf('.');
		
		return (extensionPos < 0) ? filename : filename.substring(0, extensionPos);
	}
	
	/**
	 * Cuts at the last dot and keeps the dot, so a.tar.gz gives .gz; a name with no dot comes back
	 * whole.
	 */
	public static String extension(String filename) {
		assert filename != null;
		
		filename = new File(filename).getName();
		int extensionPos = filename.lastIndexOf('.');
		
		return (extensionPos < 0) ? filename : filename.substring(extensionPos);
	}
	
	/**
	 * Unlike fillProperties, a missing or unreadable file throws IOException to the caller.
	 */
	public static Properties loadProperties(File file) throws IOException {
		assert file != null;
		final Properties db = new Properties();
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			db.load(in);
		} finally {
			closeQuietly(in);
		}
		return db;
	}
	
	public static FileWriter openWriter(File file, boolean append) throws IOException {
		assert file != null;
		final boolean exists = file.exists();
		if (exists) {
			return new FileWriter(file, append);
		} else {
			return new FileWriter(file, append);
		}
	}
	
	/**
	 * Read the first line from a file.
	 */
	public static String readFirstLine(final File file) throws IOException {
		assert file != null;
		String line = null;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(file));
			// FileReader uses the platform default charset, and readLine returns null for an empty
			// file.
			line = in.readLine();
		} finally {
			closeQuietly(in);
		}
		return line;
	}
	
	/**
	 * Reads the file as text into a default Buffer in 32-char chunks and returns its string form,
	 * or null after logging any failure.
	 */
	public static String readFileDigest(File file) {
		assert file != null;
		try {
			Buffer digester = BufferFactory.allocateDefault();
			FileUtils2.feedFile(file, digester, new char[32]);
			return digester.asString();
		} catch (Throwable e) {
			Log.logException(e);
			return null;
		}
	}

	/**
	 * Failures are logged, not thrown, so on error data keeps whatever bytes were read before it.
	 */
	public static void readInto(File file, byte[] data, long offset, int length) {
		assert file != null;
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "r");
			readFully(raf, data, offset, length);
		} catch (Throwable e) {
			Log.logException(e);
		} finally {
			closeQuietly(raf);
		}
	}

	/**
	 * Length must be positive and offset non-negative (asserted); positions past the end of the
	 * file stay zero in the returned array.
	 */
	public static byte[] readBytes(File file, long offset, int length) {
		assert length > 0;
		assert offset >= 0;
		byte[] ret = new byte[length];
		FileUtils2.readInto(file, ret, offset, length);
		return ret;
	}

	/**
	 * Appends each chunk read with the default charset; the loop ends when read returns -1 or 0.
	 */
	public static void feedFile(final File file, Buffer digester, char[] buffer) throws IOException {
		assert file != null;
		FileReader in = null;
		try {
			in = new FileReader(file);
			int l = 0;
			while (0 < (l = in.read(buffer))) {
				digester.append(buffer, 0, l);
			}
		} finally {
			closeQuietly(in);
		}
	}
	
	/**
	 * Decodes as UTF-8; closing the reader in finally also closes the caller's stream.
	 */
	public static void feedStream(final InputStream stream, Buffer digester, char[] buffer) throws IOException {
		assert stream != null;
		InputStreamReader in = null;
		try {
			in = new InputStreamReader(stream, Charset.forName("UTF-8"));
			int l = 0;      
			while (0 < (l = in.read(buffer))) {
				digester.append(buffer, 0, l);
			}
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Seeks to offset, then reads until length bytes are in or a read returns no data, so a short
	 * file ends the loop without throwing.
	 */
	public static void readFully(final RandomAccessFile file, final byte[] data, final long offset, int length) throws IOException {
		file.seek(offset);
		int totalRead = 0;
		int read = 0;
		do {
			read = file.read(data, totalRead, length);
			totalRead += read;
			length -= read;
		} while (length > 0 && read > 0);
	}
	
	/**
	 * Returns null for a null file or any failure; the length is cast to int, so the file must fit
	 * in one array.
	 */
	public static byte[] readAllBytes(File file) {
		if(file == null) {
			return null;
		}
		RandomAccessFile raf = null;
		byte[] data = null;
		try {
			raf = new RandomAccessFile(file, "r");
			data = new byte[(int) raf.length()];
			readFully(raf, data, 0, data.length);
		} catch (Throwable e) {
			Log.logException(e);
			return null;
		} finally {
			closeQuietly(raf);
		}
		return data;
	}
	
	/**
	 *  Closes the given closeable, ignoring any exception.
	 */
	public static void closeQuietly(Closeable closeable) {
		// A null argument throws NullPointerException inside the try, which is caught like any
		// close failure.
		try {
			closeable.close();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Checks for null explicitly and catches Throwable, wider than the Exception caught by the
	 * other overloads.
	 */
	public static void closeQuietly(InputStream in) {
		if(in == null) {
			return;
		}
		try {
			in.close();
		} catch (Throwable ignored) {
		}
	}

	public static void closeQuietly(OutputStream os) {
		try {
			os.close();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Java picks this overload over the Closeable one for RandomAccessFile arguments, as the more
	 * specific type.
	 */
	private static void closeQuietly(RandomAccessFile in) {
		try {
			in.close();
		} catch (Exception ignored) {
		}
	}

	public static void closeQuietly(Reader in) {
		try {
			in.close();
		} catch (Exception ignored) {
		}
	}
	
	public static void closeQuietly(Writer out) {
		try {
			if(out != null) {
				out.close();
			}
		} catch (Exception ignored) {
		}
	}

	/**
	 * A SecurityException or a null file gives false instead of propagating.
	 */
	public static boolean deleteFile(File file) {
		try{
			return file.delete();
		}catch(Exception e){
			return false;
		}
	}

	/**
	 * Properties.load merges into the caller's object, keeping existing entries. The result is
	 * false if the file is absent or on any error, which is logged.
	 */
	public static boolean fillProperties(File propFile, Properties properties) {
		assert properties != null;
		try {
			assert propFile != null;
			if (!propFile.exists()) {
				return false;
			}
			FileInputStream in = null;
			try {
				in = new FileInputStream(propFile);
				properties.load(in);
				return true;
			} finally {
				closeQuietly(in);
			}
		} catch (Throwable e) {
			Log.logException(e);
			return false;
		}
	}
	
	/**
	 * Overwrites the file with no header comment; errors are logged, not thrown.
	 */
	public static void storeProperties(Properties properties, File file){
		FileOutputStream fileOutputStream = null;
		try{
			fileOutputStream = new FileOutputStream(file);
			properties.store(fileOutputStream, null);
		}catch(Exception ex){
			Log.logException(ex);
		}finally{
			closeQuietly(fileOutputStream);
		}
	}
	

	/**
	 * Replaces the file's contents with bytes; an open or write failure throws IOException after
	 * the stream is closed.
	 */
	public static void writeBytes(File contentFile, byte[] bytes) throws IOException {
		assert contentFile != null;
		assert bytes != null;
		FileOutputStream out = null;
		try {
			contentFile.delete();
			contentFile.createNewFile();
			out = new FileOutputStream(contentFile, false);
			out.write(bytes);
			out.flush();
		} finally {
			closeQuietly(out);
		}
	}
	
	/**
	 * Same sequence as writeBytes, but writes text through FileWriter's default charset.
	 */
	public static void writeText(File contentFile, CharSequence content) throws IOException {
		assert contentFile != null;
		assert content != null;
		FileWriter out = null;
		try {
			contentFile.delete();
			contentFile.createNewFile();
			out = new FileWriter(contentFile, false);
			out.write(content.toString());
			out.flush();
		} finally {
			closeQuietly(out);
		}
	}

	/**
	 * Scans names starting with msg and returns one past the highest number after that prefix. For
	 * example, msg3.xml and msg7.txt give 8, and an empty directory gives 0; names that fail to
	 * parse are logged and skipped.
	 */
	public static int nextMessageIndex(File dir) {
		int next = 0;
		final File[] files = dir.listFiles();
		for(File f : files) {
			final String fifeName = f.getName();
			if(fifeName.startsWith("msg")) {
				int msgIdx = 0;
				try {
					msgIdx = Integer.parseInt(baseName(fifeName).substring(3));
					if(msgIdx >= next ) {
						next = msgIdx + 1;
					}
				} catch (NumberFormatException e) {
					Log.logException(e);
				}
			}
		}
		return next;
	}
}
