/*
 * Keeps one owner's voicemail box in step with its clients. dispatch routes each ModifyEvent by
 * action, handling updates and downloads at once and queuing the rest on TaskThread; message
 * changes reach clients as partial MessageEvents carrying the box's stamp. Clients that ask for
 * updates wait in pendingAdds until the first synchronize marks the box loaded, then move to
 * syncedMessages, which records the stamp each client last received. requestSync clears dirty and
 * queues a ServiceWorker, and synchronize later sends full and delta events unless a change set
 * dirty again in between.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class VoicemailBox
{
	public VoicemailBox(VoicemailContext context, ServerExtension owner)
	{
		stamp = VersionStamp.ZERO;
		lastStamp = VersionStamp.ZERO;
		pendingAdds = new HashMap(); // jid -> version
		syncedMessages = new HashMap(); // jid -> version
		assert context != null;
		assert owner != null;
		this.context = context;
		this.owner = owner;
	}

	public synchronized void dispatch(ModifyEvent event, Channel source)
	{
		// Only "update" and "download" run on the caller's thread under this lock; the other known
		// actions are queued on TaskThread, and unknown ones are only logged.
		if("update".equals(event.action))
			queueUpdate(event);
		else if("download".equals(event.action))
			handleDownload(event, source);
		else if("copyl".equals(event.action))
			TaskThread.INSTANCE.addTask(new ItemRunnable(this, event));
		else if("setFlag".equals(event.action))
			TaskThread.INSTANCE.addTask(new SetFlagTask(this, event));
		else if("setState".equals(event.action))
			TaskThread.INSTANCE.addTask(new CacheLoadTask(this, event));
		else if("msgDel".equals(event.action))
			TaskThread.INSTANCE.addTask(new CacheRemoveTask(this, event));
		else
			Log.logSevere("Unknwon voicemail action - " + event.action);
	}

	/**
	 * Writes the found message into the box named by the event value, whether or not a client
	 * opened that box before.
	 */
	protected void handleUpdate(ModifyEvent ew)
	{
		VoicemailMessage folder = findFolder(ew.getIdentifier());
		if(folder == null)
		{
			// When the message is gone, clients are told it was removed instead.
			notifyMissing(ew.getIdentifier());
		} else
		{
			ServerExtension userid = ew.getValueObject();
			VoicemailBox another = context.getBoxes().findBox(userid);
			if(another != null)
			{
				another.writeFolder(folder);
			}
		}
	}

	private void writeFolder(VoicemailMessage folder)
	{
		Mailbox mailbox1 = getNextItem();
		mailbox1.writeFolder(folder);
		// Read again, so this box's clients get the copy.
		requestSync();
	}

	void handleFlagChange(ModifyEvent ew)
	{
		VoicemailMessage folder = findFolder(ew.getIdentifier());
		if(folder == null)
		{
			notifyMissing(ew.getIdentifier());
		} else if(folder.moveByState(ew))
		{
			applyFolder(folder);
		}
	}

	public void applyFolder(VoicemailMessage folder)
	{
		// Takes the folder's timestamp as the new stamp before broadcasting, so the event carries
		// that stamp.
		dirty = true;
		stamp = folder.getTimestamp();
		notifyFolder(folder);
	}

	private void notifyFolder(VoicemailMessage folder)
	{
		MessageEvent messageevent = new MessageEvent();
		messageevent.messages.add(folder.toRecord());
		messageevent.fullEvent = false;
		messageevent.provider = owner;
		messageevent.messagesStamp = stamp;
		broadcast(messageevent);
	}

	private void broadcast(MessageEvent messageevent)
	{
		// Iterates a copy of the keys while updating the map; each synced client gets its own copy
		// of the event and has its stamp set to the current one, while pending clients get
		// nothing.
		Set jids = new HashSet(syncedMessages.keySet());
		for(Iterator iterator = jids.iterator(); iterator.hasNext();)
		{
			Jid jid = (Jid) iterator.next();
			MessageEvent messageevent1 = new MessageEvent(messageevent);
			messageevent1.toAddress = jid;
			ServerContext.getInstance().handleEvent(messageevent1);
			syncedMessages.put(jid, stamp);
		}

	}

	private void notifyMissing(String id)
	{
		MessageEvent messageevent = new MessageEvent();
		List list = messageevent.removedMessageIds;
		list.add(id);
		messageevent.fullEvent = false;
		messageevent.provider = owner;
		messageevent.messagesStamp = stamp;
		broadcast(messageevent);
	}

	/**
	 * Same flow as handleFlagChange, but uses moveToTarget; nothing is sent when the move reports
	 * no change.
	 */
	void handleStateChange(ModifyEvent event)
	{
		VoicemailMessage folder = findFolder(event.getIdentifier());
		if(folder == null)
		{
			notifyMissing(event.getIdentifier());
		} else if(folder.moveToTarget(event))
		{
			dirty = true;
			stamp = folder.getTimestamp();
			notifyFolder(folder);
		}
	}

	private void handleDownload(ModifyEvent ew, Channel client)
	{
		VoicemailMessage folder = findFolder(ew.getIdentifier());
		// A download miss is reported to all synced clients, not only the requester.
		if(folder == null)
			notifyMissing(ew.getIdentifier());
		else
			folder.download(ew, client);
	}

	/**
	 * Removal is broadcast whether or not the message existed, with the old stamp; only then does
	 * the stamp move to the current time.
	 */
	void handleDelete(ModifyEvent event)
	{
		VoicemailMessage folder = findFolder(event.getIdentifier());
		if(folder != null)
		{
			folder.deleteFiles();
			dirty = true;
		}
		notifyMissing(event.getIdentifier());
		refreshStamp();
	}

	private void refreshStamp()
	{
		stamp = new VersionStamp(VersionStamp.now());
	}

	private VoicemailMessage findFolder(String id)
	{
		return getStore().findMessage(id);
	}

	private void queueUpdate(ModifyEvent ew)
	{
		// A client whose stamp matches a non-zero box stamp is already current and is only
		// recorded. Once the box is loaded, any other client gets a full event with every message;
		// before that, it waits in pendingAdds for synchronize.
		if(stamp != VersionStamp.ZERO && stamp.equalsStamp(ew.eventStamp))
		{
			syncedMessages.put(ew.fromAddress, ew.eventStamp);
		} else
		if(loaded)
		{
			MessageEvent messageevent = new MessageEvent();
			messageevent.fullEvent = true;
			messageevent.messagesStamp = stamp;
			store.saveMessagesAt(messageevent.messages, VersionStamp.ZERO);
			messageevent.toAddress = ew.fromAddress;
			messageevent.provider = owner;
			ServerContext.getInstance().handleEvent(messageevent);
			syncedMessages.put(ew.fromAddress, ew.eventStamp);
		} else
		{
			pendingAdds.put(ew.fromAddress, ew.eventStamp);
		}
	}

	@Override
	public String toString()
	{
		Buffer buffer = BufferFactory.allocate(100);
		buffer.append("Voicemailbox[");
		buffer.append("voicemailbox='").append(owner);
		return buffer.toString();
	}

	public void resetStamp()
	{
		stamp = VersionStamp.ZERO;
	}

	public synchronized void requestSync()
	{
		// Clearing dirty here lets synchronize tell whether a change arrived after this request.
		dirty = false;
		ServiceWorker servicerunnable = new ServiceWorker(this);
		TaskThread taskthread = TaskThread.INSTANCE;
		taskthread.addTask(servicerunnable);
	}

	public boolean hasPending()
	{
		boolean flag = !pendingAdds.isEmpty();
		if(!flag)
		{
			flag = !syncedMessages.isEmpty();
		}
		return flag;
	}

	@SuppressWarnings("unchecked")
	public synchronized void synchronize(boolean syncCompletePerformed, VersionStamp boxStamp)
	{
		// When dirty, the store is closed and nothing is sent. Otherwise the box becomes loaded
		// with boxStamp, the full event lists all messages, and the removed ids are trimmed of any
		// id still among the messages.
		if(dirty)
		{
			store.close();
		} else
		{
			loaded = true;
			stamp = boxStamp;
			MessageEvent messageevent = new MessageEvent();
			messageevent.fullEvent = true;
			messageevent.provider = owner;
			messageevent.messagesStamp = stamp;
			store.saveMessagesAt(messageevent.messages, VersionStamp.ZERO);
			store.saveMessages(messageevent.removedMessageIds);
			for(ConnectionRecord connectionrecord : (List<ConnectionRecord>) messageevent.messages)
			{
				messageevent.removedMessageIds.remove(connectionrecord.sessionId);
			}

			// Pending clients move into syncedMessages first, so when syncCompletePerformed is
			// true they also get a delta from the current stamp.
			sendPending(messageevent);
			if(syncCompletePerformed)
			{
				sendSynced(messageevent);
			}
		}
	}

	@SuppressWarnings("unchecked")
    private void sendSynced(MessageEvent messageevent)
	{
		// Each synced client gets only the messages since its recorded stamp, and then its stamp
		// moves to the current one.
		for(Iterator iterator = syncedMessages.entrySet().iterator(); iterator.hasNext();)
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			MessageEvent syncevent = new MessageEvent(messageevent);
			syncevent.fullEvent = false;
			syncevent.messages = new ArrayList();
			Jid jid = (Jid) entry.getKey();
			syncevent.toAddress = jid;
			store.saveMessagesAt(syncevent.messages, (VersionStamp) entry.getValue());
			ServerContext.getInstance().handleEvent(syncevent);
			entry.setValue(stamp);
		}

	}

	@SuppressWarnings("unchecked")
    private void sendPending(MessageEvent messageevent)
	{
		for(Iterator iterator = pendingAdds.keySet().iterator(); iterator.hasNext();)
		{
			Jid jid = (Jid) iterator.next();
			MessageEvent syncevent1 = new MessageEvent(messageevent);
			syncevent1.toAddress = jid;
			ServerContext.getInstance().handleEvent(syncevent1);
			syncedMessages.put(jid, stamp);
		}

		pendingAdds.clear();
	}

	public MailSyncer getStore()
	{
		if(store == null)
			store = new MailSyncer(this);
		return store;
	}

	public Mailbox findItem(Mailbox boxId)
	{
		return getStore().folderFor(boxId);
	}

	public Mailbox getFirstItem()
	{
		return getStore().getInbox();
	}

	public Mailbox getNextItem()
	{
		return getStore().getOtherFolders();
	}

	public Target originate(String location)
	{
        return context.getAddressFactory().resolveTarget(context.getLocation(), CallDirection.fromAsterisk, location, null);
	}

	public void forget(Jid jid)
	{
		// Drops the client from both maps, so it gets no further events.
		pendingAdds.remove(jid);
		syncedMessages.remove(jid);
	}

	final VoicemailContext context;
	final ServerExtension owner;
	final Map pendingAdds;
	final Map syncedMessages;
	/**
	 * ZERO means no version yet, and queueUpdate then never counts a client as current.
	 */
	VersionStamp stamp;
	VersionStamp lastStamp;
	private MailSyncer store;
	/**
	 * Set by the first synchronize that finds the box clean; until then, update requests wait in
	 * pendingAdds.
	 */
	private boolean loaded;
	private boolean dirty;
}
