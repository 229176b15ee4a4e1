/*
 * Holds the destination directory given at construction; download takes a source URL and a
 * ValueListener callback.
 */
package server;

import java.io.File;
import java.net.URL;

public class Downloader
{
	private final File directory;

	private Thread thread;

	public Downloader(File destination)
	{
		this.directory = destination;
	}

	public void download(URL source, ValueListener callback)
	{
	}
}
