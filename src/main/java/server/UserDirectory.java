/*
 * Directory of one server's users, keyed by Jid, that merges a freshly read copy into itself and
 * reports what changed. merge adopts the source's timestamp and drops users the source lacks. It
 * then flags changes and adds each new or differing UserRecord to the holder as a session.
 * fillHolder, buildStatus and writeXml expose the current set.
 */
package server;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class UserDirectory
{
	/**
	 * Keyed by Jid; values are UserRecord.
	 */
	final Map users = new HashMap();
	/**
	 * Stamp of the last change to the set of user keys, used in the status and in user sessions.
	 */
	public long listTimestamp;
	/**
	 * currentTimestamp of the last merged source; isFileChanged compares file times against it.
	 */
	public long sourceTimestamp;
	/**
	 * This copy's stamp when it acts as a merge source; writeXml does not write it.
	 */
	public long currentTimestamp;
	private final ServerName server;
	public boolean changed;
	/** Set by UserXmlParser once the file was read. */
	public boolean valid;

	public UserDirectory(final ServerName server)
	{
		this.server = server;
	}

	public UserRecord getOrCreate(final Jid account)
	{
		// The first lookup creates and stores a record, so later calls return that same record.
		UserRecord user = (UserRecord) users.get(account);
		if(user == null)
			{
				user = new UserRecord(account, server);
				users.put(account, user);
			}
		return user;
	}

	public void writeXml(final MarkupWriter output)
	{
		output
			.openTag("users")
			.attribute("listTimestamp", listTimestamp)
			.attribute("sourceTimestamp", sourceTimestamp)
			.endElement();
		for(final Iterator i = users.values().iterator(); i.hasNext(); )
			{
				final UserRecord user = (UserRecord) i.next();
				user.writeTo(output);
			}
		output.writeAttributeName("users");
	}

	/**
	 * File.lastModified returns 0 for a missing file, which counts as a change unless the stored
	 * stamp is also 0.
	 */
	public boolean isFileChanged(final File sourceFile)
	{
		return isTimestampChanged(sourceFile.lastModified());
	}

	public boolean isTimestampChanged(final long sourceTimestamp)
	{
		return this.sourceTimestamp != sourceTimestamp;
	}

	/**
	 * Merges target with source
	 * 
	 * @param source
	 *            the new version of users
	 * @param options
	 *            is set if there are any changes
	 * @return true if beyond timestamp
	 */
	public boolean merge(final UserDirectory source, final EntryHolder options)
	{
		// The same stamp means this source was already merged, so nothing changes and false is
		// returned.
		if(sourceTimestamp == source.currentTimestamp)
			{
				return false;
			}
		options.changed = false;
		sourceTimestamp = source.currentTimestamp;
		if(!users.keySet().equals(source.users.keySet()))
			{
				listTimestamp = source.currentTimestamp;
				source.listTimestamp = source.currentTimestamp;
				options.owner = source.buildStatus();
				// Local users the source lacks are removed before the checks below, so those
				// checks see only shared and new keys.
				users.keySet().retainAll(source.users.keySet());
			}
		for(final Iterator i = source.users.entrySet().iterator(); i.hasNext(); )
			{
				final Map.Entry entry = (Map.Entry) i.next();
				final UserRecord entry2 = (UserRecord) users.get(entry.getKey());
				// A source user missing here, or one with a different channel number, sets
				// changed, and the first hit ends the scan. This runs before addIfChanged, so it
				// sees the state from before this merge.
				if(entry2 == null)
					{
						options.changed = true;
						break;
					}
				final UserRecord record = (UserRecord) entry.getValue();
				if(!StringUtils.equals(record.channel.number, entry2.channel.number))
					{
						options.changed = true;
						break;
					}
			}
		
		// Each new or unequal source record replaces the local one, takes the merge stamp and is
		// added to the holder.
		for(final Iterator i = source.users.values().iterator(); i.hasNext(); )
			{
				final UserRecord user = (UserRecord) i.next();
				addIfChanged(options, user, source.currentTimestamp);
			}
		return true;
	}

	private void addIfChanged(final EntryHolder holder, final UserRecord user, final long timestamp)
	{
		final UserRecord localUser = (UserRecord) users.get(user.account);
		if(localUser == null || !localUser.equals(user))
			{
				users.put(user.account, user);
				user.timestamp = timestamp;
				holder.items.add(user.toSession(listTimestamp));
			}
	}

	public void fillHolder(final EntryHolder holder)
	{
		holder.owner = buildStatus();
		for(final Iterator i = users.values().iterator(); i.hasNext(); )
			{
				final UserRecord user = (UserRecord) i.next();
				user.addTo(holder, listTimestamp);
			}
	}

	boolean removeDuplicateExtensions()
	{
		final Map map = new HashMap();
		final LinkedList sameExtensionUsers = new LinkedList();
		for(final Iterator i = users.values().iterator(); i.hasNext(); )
			{
				final UserRecord user = (UserRecord) i.next();
				final String extension = user.channel.number;
				// The first user of each extension goes into the map, and each later one adds
				// both. Three users A, B and C on one extension give the list A, B, A, C, so all
				// three are removed and A is logged twice.
				if(map.containsKey(extension))
					{
						sameExtensionUsers.add(map.get(extension));
						sameExtensionUsers.add(user);
					} else
					{
						map.put(extension, user);
					}
			}
		boolean changed = false;
		for(final Iterator i = sameExtensionUsers.iterator(); i.hasNext(); )
			{
				final UserRecord user = (UserRecord) i.next();
				users.remove(user.account);
				Log.logNumbered(10234, "duplicated user extension number: " + user.channel.number + " (" + user.account + ")");
				changed = true;
			}
		return changed;
	}

	private ServerStatus buildStatus()
	{
		final ServerStatus status = new ServerStatus();
		status.ready = true;
		status.server = server;
		status.loginsStamp = new VersionStamp(listTimestamp);
		status.logins = new ArrayList(users.size());
		for(final Iterator i = users.keySet().iterator(); i.hasNext(); )
			{
				final Jid jid = (Jid) i.next();
				// The skipped user is left out of the logins.
				if(StringUtils.equals(jid.user, Delivery.SKIPPED_USER))
					{
						continue;
					}
				status.logins.add(jid.user);
			}
		return status;
	}

	public int size()
	{
		return users.size();
	}

	public void save(final File file)
	{
		BufferedXmlWriter writer = null;
		try {
			writer = new BufferedXmlWriter(file, Charset.forName("UTF-8"));
			this.writeXml(writer);
		} catch(final Throwable e) {
			Log.logException(e);
		} finally {
			FileUtils2.closeQuietly(writer);
		}
	}
}
