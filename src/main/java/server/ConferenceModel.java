/*
 * Tracks conference rooms and the channels in them from MeetMe events and room messages. onEvent
 * passes each ProfileItem to onMeetMeEvent, which normalizes the room number and picks a path by
 * prefix: session groups, listen flags, dial groups, or ordinary rooms kept in conferences with
 * RoutingEntry members linked back to their channels. handleMessage creates, updates or removes
 * rooms from ServerEntry and RoomRemoval messages, and handleRequest turns room queries and
 * transfers into actions run through the context. The three maps are plain HashMaps with no
 * locking in this class.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ConferenceModel extends StackedTask
{
	public void describe(Buffer v)
	{
		// Rooms are copied into a TreeMap so they are listed in key order; with no rooms a single
		// "empty" line is written.
		if(conferences.size() > 0)
		{
			v.append("ConferenceModel: \n");
			for(Iterator iterator = new TreeMap(conferences).values().iterator(); iterator.hasNext();)
			{
				Selection room = (Selection)iterator.next();
				v.append("\t");
				room.describeTo(v);
			}
		} else
		{
			v.append("ConferenceModel: empty\n");
		}
	}

	public ConferenceModel(Context context, ChannelFinder channelLookup)
	{
		super(context);
		dialRooms = new HashMap();
		sessionRooms = new HashMap();
		this.channelLookup = channelLookup;
		conferences = new HashMap();
	}

	public Selection findByExtension(OriginalNumberExtension serverExtension)
	{
		return (Selection)conferences.get(serverExtension.extension);
	}

	public Selection findByChannel(AppServerConfig channel)
	{
		try
		{
			String host = channel.getHost();
			// Takes the host text before the first '|' and normalizes it as a room number; a host
			// without '|' makes substring throw, and that is printed and turned into a null
			// result.
			String roomName = (normalizeRoomNumber(host.substring(0, host.indexOf('|'))));
			OriginalNumberExtension serverId = new OriginalNumberExtension(getServer(), roomName);
			return (Selection)conferences.get(roomName);
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns a snapshot list, so callers can iterate while rooms are added or removed.
	 */
	public Collection getConferences()
	{
		return new ArrayList(conferences.values());
	}

	@Override
	public ServerName getPayload()
	{
		// There is no id to give: the assertion trips when assertions are on, and null is returned
		// otherwise.
		assert false : "no id by design";
		return null;
	}

	/**
	 * Looks up by the normalized key but stores the unnormalized id as the room number; e.g.
	 * "Conference5" is keyed "8509", and an existing room under that key gets its number reset to
	 * "Conference5". The result is never null.
	 */
	public Selection getOrCreateRoom(String id)
	{
		String key = normalizeRoomNumber(id);
		Selection result = (Selection)conferences.get(key);
		if(result == null)
		{
			result = new Selection(getOwner(), key, id);
			conferences.put(key, result);
			assert Log.logFine("Created MeetMeRoom " + key);
		} else
		{
			result.setRoomNumber(id);
		}
		return result;
	}

	/**
	 * Returns the existing member when the room already holds this user number, so repeated events
	 * reuse one entry. Otherwise it needs the event's unique id and a matching channel, and
	 * returns null when either is missing.
	 */
	private RoutingEntry handleMeetMeEvent(ProfileItem event)
	{
		String roomNumber = event.getDescription();
		Selection conference = getOrCreateRoom(roomNumber);
		
		RoutingEntry entry = conference.findMember(event.getSequence());
		if(entry != null)
			return entry;

		ChannelKey uniqueId = event.getProfile();
		if(uniqueId == null)
		{
			assert Log.logFineMessage("UniqueId is null. Ignoring MeetMeEvent");
			return null;
		}

		AsteriskChannel user = channelLookup.findChannel(uniqueId);
		if(user == null)
		{
			assert Log.logFineMessage("No channel with unique id " + uniqueId + ". Ignoring MeetMeEvent");
			return null;
		}

		// A channel belongs to one room at a time: its old entry gets the event time as target,
		// leaves its old room and is unlinked before the new entry is made.
		RoutingEntry route = user.getRoutingEntry();
		if(route != null)
		{
			assert Log.logSevere("Got MeetMeEvent for channel " + user.getChannelName() + " that is already user of a room");
			route.setTarget(event.getTimestamp());
			if(route.getRoom() != null)
				route.getRoom().members.remove(route);
			user.setConferenceMember(null);
		}

		assert Log.logFineMessage("Adding channel " + user.getChannelName() + " as user " + event.getSequence() + " to room " + roomNumber);
		RoutingEntry payload = new RoutingEntry(getOwner(), conference, event.getSequence(), user, event.getTimestamp());
		conference.members.add(payload);
		user.setConferenceMember(payload);
		return payload;
	}

	/**
	 * A user the "meetme list" command shows (MeetMeListCommand): the channel by name joins the
	 * room like a MeetMeJoin would, unless the room already has that user number or the channel is
	 * in a room.
	 */
	public void addListedUser(String roomNumber, String channelName, int userNumber, long joined)
	{
		Selection conference = getOrCreateRoom(roomNumber);
		if(conference.findMember(userNumber) != null)
			return;
		AsteriskChannel user = channelLookup.findChannel(ChannelName.of(getServer(), channelName));
		// Unlike handleMeetMeEvent, a channel already in some room is left where it is, and the
		// listed user is skipped.
		if(user == null || user.getRoutingEntry() != null)
			return;
		RoutingEntry payload = new RoutingEntry(getOwner(), conference, userNumber, user, joined);
		conference.members.add(payload);
		user.setConferenceMember(payload);
	}

	void onMeetMeEvent(ProfileItem event)
	{
    	// Normalizing first means "Conference5" arrives here as "8509" and takes the ordinary-room
    	// path below, because the prefix checks run on the normalized value.
    	String roomNumber = event.getDescription() == null ? null : normalizeRoomNumber(event.getDescription());
    	if(roomNumber == null)
    	{
    		assert Log.logFineMessage("RoomNumber (meetMe property) is null. Ignoring " + event.getClass().getName());
    		return;
    	}

    	Integer userId = Integer.valueOf(event.getSequence());
    	if(userId == null)
		{
			assert Log.logFineMessage("UserNumber (userNum property) is null. Ignoring " + event.getClass().getName());
			return;
		}

    	// The prefixes are checked in this order; a number that matches none of them goes to the
    	// ordinary-room path.
    	if(roomNumber.startsWith("90"))
    	{
    		handleRoomEvent(event, roomNumber);
    		return;
    	}

    	if(roomNumber.startsWith("22000000"))
    	{
    		// For the "22000000" prefix only the channel's listening flag changes: a
    		// MeetMeEventData clears it and any other event sets it.
    		ChannelName payload = ChannelName.of(getServer(), event.getName());
			AsteriskChannel user = channelLookup.findChannel(payload);
			if(user != null)
				user.setListening(!(event instanceof MeetMeEventData));
			return;
    	}

		if(roomNumber.startsWith("20000000"))
		{
			handleUserEvent(event, roomNumber);
			return;
		}

		RoutingEntry route = handleMeetMeEvent(event);
		if(route == null)
			return;

		AsteriskChannel user = route.getChannel();
		Selection room = route.getRoom();

		// The event type picks the action: MeetMeEventData removes the member, FlagState sets
		// muted from its enabled value (null counts as muted), MeetMeFlagEvent unmutes, and
		// MeetMeJoinEvent adds the channel to the room's call session when one exists.
		if(event instanceof MeetMeEventData)
		{
			assert Log.logFineMessage("Removing channel " + user.getChannelName() + " from room " + roomNumber);
			if (room != route.getRoom())
			{
				if (route.getRoom() != null)
				{
					assert Log.logSevere("Channel " + user.getChannelName() + " should be removed from room " + roomNumber + " but is user of room " + route.getRoom().getRoomNumber());
					route.getRoom().removeMember(route);
				}
				else
				{
					assert Log.logSevere("Channel " + user.getChannelName() + " should be removed from room " + roomNumber + " but is user of no room");
				}
			}

			// The event time is stored on the entry before the room drops it.
			route.setTarget(event.getTimestamp());
			room.removeMember(route);
		} else
		if(event instanceof FlagState)
		{
			Boolean muted = ((FlagState)event).getEnabled();
			if(muted != null)
				route.setMuted(muted.booleanValue());
			else
				route.setMuted(true);

		} else
		if(event instanceof MeetMeFlagEvent)
		{
			route.setMuted(false);
		} else
        if(event instanceof MeetMeJoinEvent)
        {
            CallSession session = room.getChannel();
            if(session != null)
            {
                session.addParticipant(user);
            }
        }
	}

	/**
	 * Finds the channel by name and ignores events for unknown channels. Here FlagState sets the
	 * channel's muted flag to the opposite of enabled, with null counting as muted; any event
	 * other than MeetMeEventData, FlagState and MeetMeFlagEvent adds the channel to a dial group.
	 */
	private void handleUserEvent(ProfileItem event, String roomNumber)
	{
		ChannelName payload = ChannelName.of(getServer(), event.getName());
		AsteriskChannel user = channelLookup.findChannel(payload);
		if(user == null)
			return;
		if(event instanceof MeetMeEventData)
			user.removeBargeRoom();
		else
        if(event instanceof FlagState)
		{
			Boolean muted = ((FlagState)event).getEnabled();
			user.setMuted(muted != null ? !muted.booleanValue() : true);
		} else
		if(event instanceof MeetMeFlagEvent)
			user.setMuted(false);
		else
			addRoomUser(roomNumber, user, event.getSequence());
	}

	/**
	 * Leave events take the channel out of its group; every other event type adds it to the
	 * session group for this number.
	 */
	private void handleRoomEvent(ProfileItem event, String roomNumber)
	{
		ChannelName payload = ChannelName.of(getServer(), event.getName());
		AsteriskChannel user = channelLookup.findChannel(payload);
		if(user == null)
			return;
		if(event instanceof MeetMeEventData)
		{
			user.removeGroup();
		} else
		{
			addSessionUser(roomNumber, user, event.getSequence());
		}
	}

	/**
	 * The group extension drops the first two characters of the number, e.g. "901234" gives
	 * "1234", with "901234" kept as the original. The group is created on first use and stored
	 * under its own extension, which is the key removeSessionUser uses.
	 */
	public void addSessionUser(String roomNumber, AsteriskChannel channel, int sequence)
	{
		OriginalNumberExtension cardId =
			new OriginalNumberExtension(getServer(), roomNumber.substring(2), roomNumber);
		ChannelGroup room = (ChannelGroup)sessionRooms.get(cardId);
		if(room == null)
		{
			room = new ChannelGroup(cardId, this);
			sessionRooms.put(room.extension, room);
		}
		room.addMember(channel, sequence);
	}

	public void addRoomUser(String roomNumber, AsteriskChannel channel, int sequence) {
		// Dial groups use the full room number for both parts and are stored under the group's
		// hub, which is the key removeRoomUser uses.
		OriginalNumberExtension cardId =
			new OriginalNumberExtension(getServer(), roomNumber, roomNumber);
		CallGroup root = (CallGroup)dialRooms.get(cardId);
		if(root == null)
		{
			root = new CallGroup(cardId, this);
			dialRooms.put(root.hub, root);
		}
		root.addCall(channel, sequence);
	}

	/**
	 * Rooms from a ServerEntry are keyed by the entry's key as given, without normalizing, and
	 * every listed field is overwritten on each message.
	 */
	private void updateRoom(ServerEntry ce)
	{
		Context context = getOwner();
		String roomUid = ce.key;
		Selection room =
			(Selection)conferences.get(roomUid);
		if(room == null)
		{
			room = new Selection(context, roomUid, ce.host);
			conferences.put(roomUid, room);
		}
		room.setRoomNumber(ce.label);
		room.setDescription(ce.description);
		room.setType(ce.type);
		room.setPassword(ce.password);
		room.setName(ce.name);
	}

	public void onEvent(SessionEvent event)
	{
        if(event instanceof ProfileItem)
			onMeetMeEvent((ProfileItem)event);
	}

    public boolean handleMessage(SimpleEvent message)
    {
		if(message instanceof KeyedNode)
		{
			// Any KeyedNode counts as handled, including one that is neither a ServerEntry nor a
			// RoomRemoval.
			if(message instanceof ServerEntry)
				updateRoom((ServerEntry)message);
			else if (message instanceof RoomRemoval)
			{
				removeRoom((RoomRemoval)message);
			}
			return true;
		}
		return false;
    }

    public boolean requestRooms(boolean wait)
	{
		// Sends a MeetMeListAction through the context; the method returns false in every case.
		MeetMeListAction action = new MeetMeListAction(this);
		getContext().execute(action);

		return false;
	}

	private void removeRoom(RoomRemoval mr)
	{
		String roomUid = mr.key;
		Selection room = (Selection)conferences.remove(roomUid);
		// The removed room is marked dead, so holders of the Selection can see that it is gone.
		if(room != null)
			room.setDead(true);
	}

	public void removeRoomUser(CallGroup group)
	{
		dialRooms.remove(group.hub);
	}

	private String normalizeRoomNumber(String roomString)
	{
		// "Conference" is ten characters, so only the text after it is kept. Example:
		// "Conference42" gives 42, which maps to "8546"; "0", "100" or "abc" come back as given.
		if(roomString.startsWith("Conference"))
			roomString = roomString.substring(10);
		try
		{
			int id = Integer.parseInt(roomString);
			/* numbers 1 - 99 map to conference numbers 8505 ... 8603 ( == 8504 + roomString) */
			if (id > 0 && id < 100)
			{
				roomString = StringUtils.toString(id + 8504);
			}
		}
		catch (Throwable t) {} // do not touch string if parsing failed
		return roomString;
	}

	@Override
	public void sync() 
	{

		// Collects the ids of all current rooms into one SyncEvent owned by this model's owner.
		List items = CallUtils.collectIds(conferences.values(), new LinkedList());
		SyncEvent syncEvent = new SyncEvent();
		syncEvent.owner = getOwner();
		syncEvent.items = items;
		dispatch(syncEvent);
	}

    public boolean handleRequest(ActionVisitor ho)
    {
		// Returns true for room queries and transfers, even when they end without an action, and
		// false for any other request.
		if(ho instanceof RoomQuery)
			return handleRoomQuery((RoomQuery)ho);
		if(ho instanceof TransferRequest)
			return handleTransfer((TransferRequest)ho);
		return false;
    }

	/**
	 * The room is created if it is missing, and the join request is built from the querying user's
	 * device id and extension.
	 */
	private boolean handleRoomQuery(RoomQuery ru)
	{
		ClientUser ga = getOwner().getRouter().getUser(ru.fromAddress);
		Selection room = getOrCreateRoom(ru.roomNumber);
		if(room != null)
			getContext().execute(new ConferenceJoinRequest(room.getHandle(), room.getName(), ga.getDeviceId(), ga.getServerExtension(), ru.backToBack, false));
		else
		{
			Log.logSevere("No conference room with number: " + ru.roomNumber.toString());
		}
		return true;
	}

	/**
	 * The transfer follows the session, the participant by number, the connection builder and the
	 * route; any missing link ends it quietly with true.
	 */
	private boolean handleTransfer(TransferRequest k1)
	{
		ClientUser ga = getOwner().getRouter().getUser(k1.fromAddress);
		Selection source = getOrCreateRoom(k1.sourceRoom);
		Selection target = getOrCreateRoom(k1.targetRoom);
		if(source != null && target != null)
		{
			CallSession session = source.getChannel();
			if(session == null)
				return true;
			AsteriskChannel client = session.findParticipant(k1.target.number);
			if(client == null)
				return true;
			CallLeg leg = client.getConnectionBuilder();
			if(leg == null)
				return true;
			RoutingEntry legRoute = leg.getRoute();
			if(legRoute == null)
				return true;

			// The send task is attached to the leg's route before the source participant is hung
			// up.
			legRoute.attachTask(new OutboundSendTask(this, k1, target, ga));
			client.hangUp();
		}
		return true;
	}

	public Selection findRoomByName(String roomName)
    {
        // Linear scan that returns the first room whose name matches.
        for (Selection room : (Collection<Selection>) conferences.values())
        {
            if (ParseUtil.equals(roomName, room.getName()))
            {
                return room;
            }
        }
        return null;
    }

    public void removeSessionUser(ChannelGroup channelGroup)
    {
        sessionRooms.remove(channelGroup.extension);
    }

	/**
	 * Dial groups, keyed by CallGroup hub.
	 */
	private final Map dialRooms;
	/**
	 * Session groups, keyed by ChannelGroup extension.
	 */
	private final Map sessionRooms;
	private final ChannelFinder channelLookup;
	/**
	 * Ordinary rooms, keyed by the normalized number from getOrCreateRoom or by the ServerEntry
	 * key from updateRoom.
	 */
	private final Map conferences;
}
