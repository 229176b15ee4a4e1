/*
 * A ResolvableFile with no parent whose file is the process's current working directory in
 * canonical form.
 */
package server;

import java.io.File;
import java.io.IOException;

public final class CanonicalDirectoryFileSystem extends ResolvableFile {

	public CanonicalDirectoryFileSystem(final String mountPoint, final String name, final String mountOptions, final long size) {
		super(null, mountPoint, name, mountOptions, size);
	}

	@Override
	protected File resolveFile() {
		File dest = null;
		try {
			dest = new File(".").getCanonicalFile();
		} catch (final IOException e) {
			Log.logException(e);
		}
		return dest;
	}
}
