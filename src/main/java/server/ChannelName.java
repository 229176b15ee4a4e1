package server;

import java.io.IOException;

/**
 * Parsed view of one channel name on one server. Every flag is derived once from the name in the
 * constructor, and equality and hashing use only the name and the server.
 */
public class ChannelName extends OutboundWriter implements Comparable {

	/**
	 * Marks a name with no ",N" order after its last '-'.
	 */
	public static final int NO_ORDER;
	public final String channelName;
	private final DeviceId account;
	private final int order;
	private final String baseName;
	public final ServerName server;
	private final boolean isHashLocal;
	private final boolean isBlastHandling;
	private final boolean isSubChannel;
	private final boolean isHudCaller;
	private final boolean isLocal;
	private final boolean isNumericLocal;
	private final boolean isUaeLocal;
	private final boolean isHiddenLocal;
	private final boolean isZombie;
	private final boolean isMasquerade;
	private final boolean isParked;
	private static StatCounter CHANNEL_NAME_PROMPT = new TrafficCounter("ht.create.channelName");

	/**
	 * True only when ch is parked and is neither masquerade nor zombie, and otherChannel is none
	 * of parked, masquerade or zombie. otherChannel must be non-null once ch passes its checks.
	 */
	public static boolean isRedirectable(ChannelName ch, ChannelName otherChannel) {
		if (ch == null) {
			return false;
		} else if (ch.isMasq()) {
			return false;
		} else if (!ch.isParkedChannel()) {
			return false;
		} else if (ch.isZombieChannel()) {
			return false;
		} else if (otherChannel.isParkedChannel()) {
			return false;
		} else if (otherChannel.isMasq()) {
			return false;
		} else if (otherChannel.isZombieChannel()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * True only when channel is an AsyncGoto and otherChannel is not.
	 */
	public static boolean isPendingAsyncGoto(ChannelName channel, ChannelName otherChannel) {
		if (channel == null) {
			return false;
		} else if (channel.isAsyncGoto()) {
			return !otherChannel.isAsyncGoto();
		} else {
			return false;
		}
	}

	static ChannelName read(final RecordInput input) throws IOException {
		return of(input.readServerName(), input.readUTF());
	}

	ChannelName(final ServerName server, final String channelName) {
		CHANNEL_NAME_PROMPT.increment();
		this.server = server;
		this.channelName = channelName;

		// The account is the text before the last '-'. A name with no '-', or with '-' only at
		// index 0, has no account; "SIP/100-0001" gives "SIP/100".
		final int d = channelName.lastIndexOf('-');
		if (d > 0) {
			this.account = DeviceId.createDeviceId(server, channelName.substring(0, d), true);
		} else {
			this.account = null;
		}

		// len excludes a trailing <ZOMBIE> or <MASQ> marker, so neither ends up in the order or
		// the base name.
		int len = channelName.length();

		this.isZombie = channelName.endsWith("<ZOMBIE>");
		if (this.isZombie) {
			len -= "<ZOMBIE>".length();
		}
		this.isMasquerade = channelName.endsWith("<MASQ>");
		if (this.isMasquerade) {
			len -= "<MASQ>".length();
		}
		this.isParked = channelName.startsWith("Parked/");
		final int relPos = isParked ? "Parked/".length() : 0;
		final int c = channelName.lastIndexOf(',');

		// An order exists only when the last ',' comes after the last '-'. For example,
		// "Local/100@ctx-ab12,1" gives order 1 and base name "ab12". With no '-', d is -1 and the
		// base name starts at index 0.
		if (c > d) {
			this.order = ValueUtils.parseInt(channelName.substring(c + 1, len), NO_ORDER);
			this.baseName = channelName.substring(d + 1, c);
		} else {
			this.order = NO_ORDER;
			this.baseName = channelName.substring(d + 1, len);
		}

		// The Local prefixes are tested after any "Parked/" prefix through relPos. The
		// blasthandling and hud-caller checks search the whole name.
		this.isLocal = channelName.startsWith("Local/", relPos);
		if (this.isLocal) {
			this.isUaeLocal = channelName.startsWith("Local/s@UAE", relPos);
			this.isBlastHandling = channelName.contains("blasthandling");
			this.isHashLocal = channelName.startsWith("Local/#", relPos);
			this.isSubChannel = !isUaeLocal && channelName.startsWith("Local/s@", relPos);
			// Index relPos + 6 is the first character after "Local/", with or without the
			// "Parked/" prefix.
			this.isNumericLocal = !isHashLocal && StringUtils.isDigit(channelName.charAt(relPos + 6));
			this.isHudCaller = !isHashLocal ? channelName.contains("@hud-caller") : false;
			// Hidden means local but none of hud-caller, hash or UAE.
			this.isHiddenLocal = !isHudCaller && !isHashLocal && !isUaeLocal;

		} else {
			this.isBlastHandling = false;
			this.isUaeLocal = false;
			this.isSubChannel = false;
			this.isHudCaller = false;
			this.isHiddenLocal = false;
			this.isNumericLocal = false;
			this.isHashLocal = false;

		}
	}

	/**
	 * Orders by server first, then by channel name.
	 */
	public int compareChannels(final ChannelName other) {
		final int serverCompare = server.compareName(other.server);
		if (serverCompare != 0) {
			return serverCompare;
		} else {
			return channelName.compareTo(other.channelName);
		}
	}

	/**
	 * Swaps a final '1' for '2' and back, so "x,1" looks up "x,2". Any other order returns null,
	 * and trips the assert when assertions are enabled.
	 */
	public ChannelName getSibling() {
		assert order == 1 || order == 2 : "Unexpected order \"" + order + "\" in channel " + channelName;
		switch (order) {
		case 1: {
			return server.lookupUser(channelName.substring(0, channelName.length() - 1) + "2");
		}
		case 2: {
			return server.lookupUser(channelName.substring(0, channelName.length() - 1) + "1");
		}
		default: {
			return null;
		}
		}
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final ChannelName other = (ChannelName) obj;
		if (channelName == null) {
			if (other.channelName != null) {
				return false;
			}
		} else if (!channelName.equals(other.channelName)) {
			return false;
		}
		if (server == null) {
			if (other.server != null) {
				return false;
			}
		} else if (!server.equals(other.server)) {
			return false;
		}
		return true;
	}

	/**
	 * Extracts the extension from a Local name: the text between "Local/" and '@', without a
	 * leading "OTHER", and without a leading non-digit. "Local/OTHER123@c" gives "123",
	 * "Local/x55@c" gives "55", and hash locals give null.
	 */
	public ServerExtension getLocalEndpoint() {
		if (channelName.startsWith("Local/#")) {
			return null;
		} else if (channelName.startsWith("Local/")) {
			final int atPos = channelName.indexOf('@');

			final String endpoint;

			if (atPos < 0) {
				endpoint = channelName.substring("Local/".length());
			} else {
				endpoint = channelName.substring("Local/".length(), atPos);
			}

			final String ext;
			if (endpoint.startsWith("OTHER")) {
				ext = endpoint.substring("OTHER".length());
			} else {
				ext = endpoint;
			}

			if (Character.isDigit(ext.charAt(0))) {
				return ServerExtension.intern(server, ext);
			} else {
				return ServerExtension.intern(server, ext.substring(1));
			}

		} else {
			return null;
		}
	}

	public static String extractLocalName(final String channelName) {
		// Only names containing "neoagent" are parsed here. Otherwise "@blast" names go to
		// extractBlastName and all others give null.
		if (!channelName.contains("neoagent")) {
			if (channelName.contains("@blast")) {
				return extractBlastName(channelName);
			} else {
				return null;
			}
		}
		final int hashPos = channelName.lastIndexOf('#');
		if (channelName.startsWith("Local/")) {
			final int atPos = channelName.indexOf('@');
			if (atPos < 0) {
				return null;
			} else {
				int relPos = "Local/".length();
				if (hashPos != -1) {
					// Skips '#' prefixes up to the last '#', never moving past the '@'.
					while (relPos <= hashPos && relPos < atPos) {
						relPos = skipPrefix(channelName, relPos);
					}
				}
				return channelName.substring(relPos, atPos);
			}
		} else {
			return null;
		}
	}

	private static String extractBlastName(final String channelName) {
		if (!channelName.startsWith("Local/")) {
			return null;
		}
		final int endPos = channelName.indexOf("@blast");
		if (endPos < 0) {
			return null;
		} else {
			return channelName.substring("Local/".length(), endPos);
		}
	}

	public ServerExtension getNeoagentEndpoint() {
		final String localName = extractLocalName(channelName);

		if (localName == null) {
			return null;
		} else {
			return ServerExtension.intern(server, localName);
		}
	}

	/**
	 * A '#' followed by '4' spans five characters and any other '#' prefix spans three; both
	 * counts include the '#'.
	 */
	private static int skipPrefix(final CharSequence channelName, final int relPos) {
		if (channelName.charAt(relPos) == '#') {
			if (channelName.charAt(relPos + 1) == '4') {
				return relPos + 5;
			} else {
				return relPos + 3;
			}
		} else {
			assert false;
			return relPos + 1;
		}
	}

	public DeviceId getAccount() {
		return account;
	}

	public int getOrder() {
		return order;
	}

	public String getName() {
		return channelName;
	}

	public String getBaseName() {
		return baseName;
	}

	@Override
	public int hashCode() {
		int result = 1;
		result = 31 * result + (channelName == null ? 0 : channelName.hashCode());
		result = 31 * result + (server == null ? 0 : server.hashCode());
		return result;
	}

	/**
	 * An order counts only for local channels.
	 */
	public boolean hasOrder() {
		return isLocal && (order != NO_ORDER);
	}

	public boolean isHudCallerAny() {
		return isHudCaller;
	}

	public boolean isHudCallerOne() {
		return isHudCaller && order == 1;
	}

	public boolean isHudCallerTwo() {
		return isHudCaller && order == 2;
	}

	public boolean isLocal() {
		return isLocal;
	}

	public boolean isLocalOne() {
		return isLocal && order == 1;
	}

	public boolean isLocalTwo() {
		return isLocal && order == 2;
	}

	/**
	 * A plain local channel: local, but none of hud-caller, hash or UAE (the hidden locals).
	 */
	public boolean isChannelLocal() {
		return isHiddenLocalAny();
	}

	public boolean isHiddenLocalAny() {
		return isHiddenLocal;
	}

	public boolean isHiddenLocalOne() {
		return isHiddenLocal && order == 1;
	}

	public boolean isHiddenLocalTwo() {
		return isHiddenLocal && order == 2;
	}

	public boolean isLocalOneSide() {
		return this.isLocalOne();
	}

	public boolean isLocalTwoSide() {
		return this.isLocalTwo();
	}

	public boolean isHashLocalAny() {
		return isHashLocal;
	}

	public boolean isHashLocalOne() {
		return isHashLocal && order == 1;
	}

	public boolean isHashLocalTwo() {
		return isHashLocal && order == 2;
	}

	public boolean isMasq() {
		return isMasquerade;
	}

	public boolean isParkedChannel() {
		return isParked;
	}

	public boolean isPseudo() {
		if (channelName.startsWith("Zap/pseudo")) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isZombieChannel() {
		return isZombie;
	}

	private boolean isAsyncGoto() {
		return channelName.startsWith("AsyncGoto/");
	}

	/**
	 * The zombie form is "AsyncGoto/" + name + "<ZOMBIE>", which stripDecorations undoes.
	 */
	public ChannelName toZombie() {
		return of(server, "AsyncGoto/" + channelName + "<ZOMBIE>");
	}

	public ChannelName toMasquerade() {
		if (isMasq()) {
			return this;
		} else {
			return of(server, channelName + "<MASQ>");
		}
	}

	/**
	 * Removes markers in this order: <MASQ>, <ZOMBIE>, "Parked/", "AsyncGoto/". So
	 * "AsyncGoto/X<ZOMBIE>" becomes "X".
	 */
	public ChannelName stripDecorations() {
		String result = channelName;
		if (result.endsWith("<MASQ>")) {
			result = result.substring(0, result.length() - "<MASQ>".length());
		}
		if (result.endsWith("<ZOMBIE>")) {
			result = result.substring(0, result.length() - "<ZOMBIE>".length());
		}
		if (result.startsWith("Parked/")) {
			result = result.substring("Parked/".length());
		}
		if (result.startsWith("AsyncGoto/")) {
			result = result.substring("AsyncGoto/".length());
		}
		return of(server, result);
	}

	public ChannelName withoutSuffix() {
		String result = channelName;
		if (result.endsWith(",1") || result.endsWith(",2")) {
			result = result.substring(0, result.length() - ",1".length());
		}
		return of(server, result);
	}

	public ChannelName getBareName() {
		return this.withoutSuffix();
	}

	public String getChannelName() {
		return channelName;
	}

	/**
	 * Returns null unless the name ends in ",1" or ",2".
	 */
	public ChannelName getOtherSide() {
		if (channelName.endsWith(",1")) {
			return of(server, channelName.substring(0, channelName.length() - 2) + ",2");
		} else if (channelName.endsWith(",2")) {
			return of(server, channelName.substring(0, channelName.length() - 2) + ",1");
		} else {
			return null;
		}
	}

	@Override
	public String toString() {
		return channelName;
	}

	@Override
	void write(final PacketWriter out) throws IOException {
		out.writeServerRef(server);
		out.writeUTF(channelName);
	}

	public boolean isZap() {
		// Matches "Zap" anywhere in the name, not only as a prefix.
		return channelName.contains("Zap");
	}

	public void writeXml(final XmlWriter out) {
		out.attribute("server", server);
		out.attribute("channelName", (CharSequence) channelName);
	}

	public static ChannelName fromXml(final XmlElement el) {
		return of(el.getServerRef("server"), el.getAttribute("channelName"));
	}

	/**
	 * Instances come from server.lookupUser rather than direct construction.
	 */
	public static ChannelName of(final ServerName server, final String channelName) {
		return server.lookupUser(channelName);
	}

	@Override
	public int compareTo(final Object o) {
		return compareChannels((ChannelName) o);
	}

	static {
		NO_ORDER = Integer.MIN_VALUE;
	}

	public boolean isNumericLocalFlag() {
		return isNumericLocal;
	}

	public boolean isSubChannelFlag() {
		return isSubChannel;
	}

	public static boolean areBothPlain(ChannelName ch1, ChannelName ch2) {
		return isPlainChannel(ch1) && isPlainChannel(ch2);
	}

	/**
	 * Plain means none of zombie, masquerade, local, parked or AsyncGoto.
	 */
	private static boolean isPlainChannel(ChannelName ch) {
		if (ch.isZombie) {
			return false;
		} else if (ch.isMasquerade) {
			return false;
		} else if (ch.isLocal) {
			return false;
		} else if (ch.isParked) {
			return false;
		} else if (ch.isAsyncGoto()) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isUaeLocalFlag() {
		return isUaeLocal;
	}

	public boolean isBlastHandlingFlag() {
		return isBlastHandling;
	}

}
