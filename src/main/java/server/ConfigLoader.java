/*
 * Watches a configuration file and reloads it with GroupsXmlParser. Each reload is diffed against
 * the previous EntryStore, and a TimedMessage is posted for every path that was added, changed or
 * removed. The loader registers itself as a listener of the XmlConfigStore, and it only honours
 * markDirty once that store is ready.
 */
package server;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigLoader
	extends ConfigFileMonitor
{
	private final XmlConfigStore configStore;
	private EntryStore entryStore = new EntryStore();

	public ConfigLoader( XmlConfigStore configStore)
	{
		super( "p3.xml");
		this.configStore = configStore;
		configStore.addListener( this);
	}

	@Override
	public void initialize()
	{
		super.initialize();
	}

	@Override
	protected File getFile()
	{
		return ConfigItem.P3_FILE.getFile();
	}

	@Override
	protected boolean parse( File f)
	{
		boolean result;
		try
		{
			EntryStore loaded = new GroupsXmlParser().load( f);
			// Publishing must happen before entryStore is replaced, because the diff compares the
			// loaded entries against the old store.
			publishChanges( loaded, f.lastModified());
			entryStore = loaded;
			result = true;

		}
		catch( Throwable t)
		{
			// On failure, entryStore keeps the previous configuration, so the next successful load
			// is diffed against it.
			reportParseError( t);
			ServerSession.current().post( new ErrorEvent( this, t));
			result = false;

		}
		finally
		{
			// Untracking runs on success and on failure alike.
			ActivityTracker.INSTANCE.untrack( this);
		}
		return result;
	}

	private void publishChanges( EntryStore newConfig, long timestamp)
	{
		// Starts from every old path and removes each one that the new configuration still holds.
		// Whatever is left has disappeared.
		Set remaining = new LinkedHashSet( entryStore.entries.keySet());
		Iterator itr = newConfig.entries.entrySet().iterator();

		while( itr.hasNext())
		{
			Map.Entry entry = ( Map.Entry) itr.next();
			String path = ( String) entry.getKey();
			VersionedRecord old = ( VersionedRecord) entryStore.entries.get( path);
			remaining.remove( path);
			publishEntry( path, ( VersionedRecord) entry.getValue(), old, timestamp);
		}

		itr = remaining.iterator();

		while( itr.hasNext())
		{
			publishRemoval( ( String) itr.next(), timestamp);
		}
	}

	private void publishEntry( String path, VersionedRecord newVersion, VersionedRecord existingVersion, long timestamp)
	{
		// A message is posted only for a path that is new or whose record does not match the old
		// one, so unchanged entries stay silent.
		if( ( existingVersion == null) || ( !newVersion.matches( existingVersion)))
		{
			TimedMessage mo = new TimedMessage( this, path, newVersion);
			mo.setTimestamp( timestamp);
			ServerSession.current().post( mo);
		}
	}

	private void publishRemoval( String path, long timestamp)
	{
		// A removal is signalled by a message whose record is null.
		TimedMessage mo = new TimedMessage( this, path, null);
		ServerSession.current().post( mo);
	}

	@Override
	public void markDirty()
	{
		if( configStore.isReady())
		{
			super.markDirty();
		}
	}
}
