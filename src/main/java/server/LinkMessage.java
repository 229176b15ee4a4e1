/*
 * A session event describing a link or unlink between two channels. It carries the action text,
 * source and target endpoints, a session id and four further names matching the core and rtp
 * constants. isLink and isUnlink compare the action without regard to case, so "link" and "LINK"
 * both count, and a null action makes both false.
 */
package server;

public class LinkMessage extends SessionEvent {

	public static final String LINK = "Link";
	public static final String UNLINK = "Unlink";

	public static final String CORE = "core";
	public static final String RTP_DIRECT = "rtp-direct";
	public static final String RTP_NATIVE = "rtp-native";
	public static final String RTP_REMOTE = "rtp-remote";

	private String action;
	private ChannelKey sourceEndpoint;
	private ChannelKey targetEndpoint;

	private String coreName;
	private String rtpDirectName;
	private String rtpNativeName;
	private String rtpRemoteName;
	private String sessionId;

	public LinkMessage(Object channel) {
		super(channel);
	}

	public String getAction() {
		return action;
	}

	public String getCoreName() {
		return coreName;
	}

	public String getRtpDirectName() {
		return rtpDirectName;
	}

	public String getRtpNativeName() {
		return rtpNativeName;
	}

	public String getRtpRemoteName() {
		return rtpRemoteName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public ChannelKey getSourceEndpoint() {
		return sourceEndpoint;
	}

	public ChannelKey getTargetEndpoint() {
		return targetEndpoint;
	}

	public boolean isLink() {
		return action != null && LINK.equalsIgnoreCase(action);
	}

	public boolean isUnlink() {
		return action != null && UNLINK.equalsIgnoreCase(action);
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setCoreName(String coreName) {
		this.coreName = coreName;
	}

	public void setRtpDirectName(String rtpDirectName) {
		this.rtpDirectName = rtpDirectName;
	}

	public void setRtpNativeName(String rtpNativeName) {
		this.rtpNativeName = rtpNativeName;
	}

	public void setRtpRemoteName(String rtpRemoteName) {
		this.rtpRemoteName = rtpRemoteName;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * The endpoint is stored not as the raw string but as the ChannelKey that lookupAgent on the
	 * configured server name returns for it. Config.INSTANCE_SERVER_ID must therefore hold a value
	 * before this setter is called.
	 */
	public void setSourceEndpoint(String sourceEndpoint) {
		this.sourceEndpoint = Config.INSTANCE_SERVER_ID.getValue()
				.lookupAgent(sourceEndpoint);
	}

	/**
	 * The target endpoint is resolved the same way as the source endpoint.
	 */
	public void setTargetEndpoint(String targetEndpoint) {
		this.targetEndpoint = Config.INSTANCE_SERVER_ID.getValue()
				.lookupAgent(targetEndpoint);
	}

}
