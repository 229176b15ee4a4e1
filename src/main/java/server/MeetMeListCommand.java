package server;

/**
 * Lists the users of one MeetMe room with the CLI command "meetme list &lt;room&gt;" and adds each
 * listed channel to the room (MeetMeListAction runs one per room it finds). A user line reads
 * "User #: 01 &lt;number&gt; &lt;name&gt; Channel: SIP/100-0a1b ... 00:01:05", the last column being the
 * time since the user joined.
 */
public class MeetMeListCommand extends AbstractMessageHandler {
	private static final String USER_PREFIX = "User #:";
	private static final String CHANNEL_LABEL = "Channel:";

	private final ConferenceModel cm;
	private final String roomNumber;

	private String result;

	public MeetMeListCommand(ConferenceModel cm, String roomNumber) {
		this.cm = cm;
		this.roomNumber = roomNumber;
	}

	@Override
	public void handle(EventSink s, ServerSession client) {
		s.sendRequest(new CommandAction("meetme list " + roomNumber), this);
	}

	@Override
	public void onError(EventSink s) {
		super.onError(s);
		s.sendRequest(new CommandAction("meetme list " + roomNumber), this);
	}

	@Override
	protected boolean handleEvent(ProcessingError event) {
		this.result = event.getAttribute("result");
		return true;
	}

	@Override
	protected boolean handleFilter(AttributeHolder message) {
		Log.logSevere("Unexpected meetme list response: " + message);
		return true;
	}

	@Override
	public void close() {
		if (result == null)
			return;
		long now = System.currentTimeMillis();
		String[] lines = ParseUtil.split(result, '\n');
		for (String line : lines) {
			line = line.trim();
			if (!line.startsWith(USER_PREFIX))
				continue;
			String[] before = line.substring(USER_PREFIX.length()).trim().split("\\s+");
			int channelAt = line.indexOf(CHANNEL_LABEL);
			if (before.length == 0 || channelAt < 0)
				continue;
			String[] after = line.substring(channelAt + CHANNEL_LABEL.length()).trim().split("\\s+");
			int userNumber;
			try {
				userNumber = Integer.parseInt(before[0]);
			} catch (NumberFormatException e) {
				Log.logSevere("Wrong meetme user number in: " + line);
				continue;
			}
			cm.addListedUser(roomNumber, after[0], userNumber, now - parseElapsed(after[after.length - 1]));
		}
	}

	/**
	 * "hh:mm:ss" in milliseconds; 0 when the column has another form.
	 */
	private static long parseElapsed(String hms) {
		String[] parts = hms.split(":");
		if (parts.length != 3)
			return 0;
		try {
			return ((Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 + Long.parseLong(parts[2])) * 1000;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
