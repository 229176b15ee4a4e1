/*
 * Besides the store lifecycle hooks, writeConfigXml maintains the client configuration file. When
 * storing public config is not permitted, the file is deleted. Otherwise it is rewritten with the
 * transport host and port, read inside a transaction scope. getValue reports the config category
 * as this task's value.
 */
package server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Singleton task over the config and persistent stores: the platform phase registers them, the
 * natives phase loads them, every cycle checkpoints them and the platform's stop saves them.
 */
public final class ConfigFileWriter extends AbstractSafeTask
{
	public static ConfigFileWriter INSTANCE = new ConfigFileWriter();

	private static final Variant category = ConfigKeys.cM;

	protected boolean changed = false;

	private ConfigFileWriter()
	{
	}

	@Override
	public Variant getValue()
	{
		return category;
	}

	@Override
	protected void runDefault()
	{
	}

	@Override
	protected void runCycle()
	{
		// Each cycle checkpoints every entry held by the registry, including the two stores added
		// at platform start.
		DataStore.checkpointAll(ObjectRegistry.INSTANCE.getEntries());
	}

	@Override
	protected void onNativesStart()
	{
		DataStore.loadAll(ObjectRegistry.INSTANCE.getEntries());
	}

	@Override
	protected void onPlatformStart()
	{
		// Both stores are built with the same flag and numeric argument and differ only in name
		// and category key.
		DataStore source = new DataStore("config", ConfigKeys.cM, true, 1000L);
		DataStore destination = new DataStore("persistent", ConfigKeys.ut, true, 1000L);

		ObjectRegistry.INSTANCE.addEntry(source);
		ObjectRegistry.INSTANCE.addEntry(destination);
	}

	@Override
	protected void onPlatformStop()
	{
		DataStore.saveAll(ObjectRegistry.INSTANCE.getEntries());
	}

	public void setChanged(boolean changed)
	{
		this.changed = changed;
	}

	protected void writeConfigXml()
	{
		File asteriskConfig = getApplication().getLaunchProperties().getClientConfigFile();
		assert asteriskConfig != null;

		if (!MediaService.getStatus().isAllowed(Permission.STORE_PUBLIC_CONFIG))
		{
			FileUtils.deleteQuietly(asteriskConfig);
		}
		else
		{
			Writer w = null;
			try
			{
				// The scope is ended in the finally block on every path, so a failed lookup or
				// write never leaves it open.
				TransactionScope.begin();

				w = new OutputStreamWriter(new FileOutputStream(asteriskConfig), "UTF-8");

				w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

				Variant n = TransactionScope.lookup("[/config/services/transport/config/@host]");
				String serverAddress = n.asString();

				n = TransactionScope.lookup("[/config/services/transport/config/@port]");
				String serverPort = n.asString();

				w.write("<config>\n");
				w.write("<xmpp.server.host>" + serverAddress + "</xmpp.server.host>\n");
				w.write("<xmpp.server.port>" + serverPort + "</xmpp.server.port>\n");
				w.write("</config>");

				// Closing here flushes the content. The second close in finally only matters when
				// an exception skipped this line, since closing an already closed writer has no
				// effect.
				w.close();
			}
			catch (Exception e)
			{
				Log.logException(e);
			}
			finally
			{
				if (w != null)
				{
					try
					{
						w.close();
					}
					catch (Exception e)
					{
						Log.logException(e);
					}
				}
				TransactionScope.end();
			}
		}
	}
}
