package server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Singleton task; register adds the config and persistent stores that load, save and checkpoint
 * then process.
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
	public Variant getCategory()
	{
		return category;
	}

	@Override
	protected void prepare()
	{
	}

	@Override
	protected void checkpoint()
	{
		DataStore.checkpointAll(ObjectRegistry.INSTANCE.getEntries());
	}

	@Override
	protected void load()
	{
		DataStore.loadAll(ObjectRegistry.INSTANCE.getEntries());
	}

	@Override
	protected void register()
	{
		DataStore source = new DataStore("config", ConfigKeys.cM, true, 1000L);
		DataStore destination = new DataStore("persistent", ConfigKeys.ut, true, 1000L);

		ObjectRegistry.INSTANCE.addEntry(source);
		ObjectRegistry.INSTANCE.addEntry(destination);
	}

	@Override
	protected void save()
	{
		DataStore.saveAll(ObjectRegistry.INSTANCE.getEntries());
	}

	public void setChanged(boolean changed)
	{
		this.changed = changed;
	}

	protected void writeConfigXml()
	{
		File asteriskConfig = getContext().getPaths().getClientConfigFile();
		assert asteriskConfig != null;

		// Without STORE_PUBLIC_CONFIG the client config file is removed instead of written.
		if (!MediaService.getStatus().has(Permission.STORE_PUBLIC_CONFIG))
		{
			FileUtils.deleteQuietly(asteriskConfig);
		}
		else
		{
			try
			{
				TransactionScope.begin();

				// UTF-8 matches the encoding the XML prolog declares.
				Writer w = new OutputStreamWriter(new FileOutputStream(asteriskConfig), "UTF-8");

				w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");

				Variant n = TransactionScope.lookup("[/config/services/transport/config/@host]");
				String serverAddress = n.asString();

				n = TransactionScope.lookup("[/config/services/transport/config/@port]");
				String serverPort = n.asString();

				w.write("<config>\n");
				w.write("<xmpp.server.host>" + serverAddress + "</xmpp.server.host>\n");
				w.write("<xmpp.server.port>" + serverPort + "</xmpp.server.port>\n");
				w.write("</config>");

				w.close();
			}
			catch (Exception e)
			{
				Log.logException(e);
			}
			finally
			{
				// Pairs with begin above and runs even when writing fails.
				TransactionScope.end();
			}
		}
	}
}
