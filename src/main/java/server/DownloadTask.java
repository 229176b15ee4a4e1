/*
 * Before scheduling itself, the task collects the files in the local version folder, sorted with
 * ReverseFileNameComparator, and fetches a remote list over HTTP from the configured host name,
 * parsed with HudXmlHandler.
 */
package server;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadTask extends ServerTask
{
	public static final String DOWNLOAD_KEY = "CHANGE_ME";

	public static final String DOWNLOAD_USER = "downloader";

	public final List files = new ArrayList();

	public List remoteList;

	@Override
	public void schedule()
	{
		File folder = Config.INSTANCE_VERSIONS_PATH.getFile();

		File[] listed = folder.listFiles();
		// listFiles returns null when the folder is missing or unreadable, which leaves files
		// empty.
		if (listed != null)
		{
			Collections.addAll(files, listed);
		}

		Collections.sort(files, new ReverseFileNameComparator(this));

		fetchList();

		super.schedule();
	}

	private void fetchList()
	{
		HttpStreamLoader http = new HttpStreamLoader();

		try
		{
			URL url = new URL(ConfigManager.instance.getHostName());
			if (ConnectResult.OK == http.connect(url, DOWNLOAD_USER, DOWNLOAD_KEY))
			{
				InputStream content = http.getInputStream();
				remoteList = new HudXmlHandler().parse(content);
			}
		}
		catch (Throwable t)
		{
			// Any failure yields an empty remote list. When connect returns something other than
			// OK without throwing, remoteList keeps its previous value, which is null at first.
			remoteList = Collections.emptyList();
			Log.logException(t);
		}
		finally
		{
			http.close();
		}
	}

	@Override
	protected void runTask()
	{
	}
}
