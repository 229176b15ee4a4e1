package server;

import java.io.File;

public class WatchedFile {

	private final File file;
	private long lastModified;
	
	public WatchedFile(File file) {
		assert file != null;
		this.file = file;
		// -1 makes the first isModified true, since File.lastModified returns 0 for a missing
		// file.
		this.lastModified = -1L;
	}
	
	public WatchedFile(String filename) {
		this(new File(filename));
	}

	public File getFile() {
		return file;
	}

	public boolean isModified() {
		return lastModified != file.lastModified();
	}
	
	public void update() {
		// isModified never updates the stamp; call update after handling a change.
		lastModified = file.lastModified();
	}
}
