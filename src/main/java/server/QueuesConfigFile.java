/*
 * Parses the queues configuration file into one entry per queue, each holding the queue name, its
 * properties and its member list. It posts the resulting list to the current server session when
 * parsing ends. Properties from the general section become defaults, copied into every queue
 * section that follows. The parser calls onBegin, then onSection, onAssign and onDirective as
 * lines arrive, then onComplete, and fields carry the open queue between these calls.
 */
package server;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueuesConfigFile extends AsteriskConfParser
{
	private String currentQueue;
	private Map currentProps;
	private List currentMembers;

	private ItemContainer queueList;
	private final XmlConfigStore host;
	private boolean inGeneralSection;
	private Map defaultProps;

	public QueuesConfigFile(XmlConfigStore host)
	{
		super("queues.conf");
		this.host = host;
		// Registers itself as a listener on the store at construction.
		host.addListener(this);
	}

	@Override
	protected File getFile()
	{
		return getConfigFile();
	}

	public static File getConfigFile()
	{
		return Config.PBX_PATH_QUEUES.getFile();
	}

	@Override
	protected void onBegin()
	{
		currentQueue = null;
		currentProps = null;
		// Defaults and the queue list are rebuilt on each parse. Parsing starts as if inside the
		// general section, so assignments before any section header become defaults.
		defaultProps = new HashMap();
		queueList = new ItemContainer(this);
		queueList.parent = new VersionStamp(getConfigFile().lastModified());
		inGeneralSection = true;
		currentProps = defaultProps;
	}

	@Override
	protected void onSection(String name)
	{
		super.onSection(name);
		// A general section that appears later changes defaults only for the queues after it;
		// earlier queues keep the copy they already took.
		inGeneralSection = StringUtils.equals("general", name);
		if(inGeneralSection)
		{
			currentProps = defaultProps;
			return;
		}
		// A new section closes the previous queue; the last one is flushed in onComplete.
		if(currentQueue != null)
			flushQueue();
		currentQueue = name;
		currentProps = new HashMap();
		// Example: if general sets strategy=ringall and then a section named sales starts, sales
		// begins with strategy=ringall, and its own assignments override that value.
		currentProps.putAll(defaultProps);
		currentMembers = new ArrayList();
	}

	private void flushQueue()
	{
		ConfigEntryHolder h = new ConfigEntryHolder();
		h.attributes = currentProps;
		h.name = currentQueue;
		h.items = currentMembers;
		queueList.items.add(h);
	}

	@Override
	protected void onDirective(String key, String value, String line)
	{
		super.onDirective(key, value, line);
		// Directives in the general section, member lines included, are ignored; only member
		// directives inside a queue section add to that queue's list.
		if(inGeneralSection)
			return;
		if(StringUtils.equals("member", key))
			currentMembers.add(value);
	}

	@Override
	protected void onAssign(String key, String value, String line)
	{
		super.onAssign(key, value, line);
		currentProps.put(key, value);
	}

	@Override
	protected void onComplete()
	{
		super.onComplete();
		// Flushes the queue still open at end of file (if any) before the list is posted.
		if(currentQueue != null)
			flushQueue();
		ServerSession.current().post(queueList);
	}

	@Override
	public void markDirty()
	{
		// Reparsing is requested only once the host store is ready.
		if(host.isReady())
			super.markDirty();
	}
}
