/*
 * Redirects a channel into a conference bridge. The constructor picks a target channel from the
 * recorder session's call legs. handle then sends one RedirectAction that moves the owner channel,
 * plus the target if one was found, to the conference's bridge extension in the internal context.
 */
package server;

import java.util.Collection;

public class ConferenceJoinHandler extends ChannelRequestHandler {

    private final OriginalNumberExtension conference;
    private final ChannelName target;

    public ConferenceJoinHandler(AsteriskChannel channel, OriginalNumberExtension conference) {
        super(channel);
        this.conference = conference;
        // Resolved once, at construction, so legs that change before handle runs are not taken
        // into account.
        this.target = findTargetConference(channel);
    }

    /**
     * Walks the legs in order. Each connected leg met before a match marks the session's call list
     * closed, if the session has one. The first unconnected leg whose channel is set, is not the
     * given channel and is not that channel's connection builder supplies the result. Returns null
     * when no leg qualifies.
     */
    private ChannelName findTargetConference(final AsteriskChannel channel) {
        final CallSession session = channel.getRecorder();
        for (CallLeg leg : (Collection<CallLeg>) session.features.getBuilders()) {
            if (leg.isConnected()) {
                final CallGroup callList = session.getCallList();
                if (null != callList) {
                    callList.markClosed();
                }
            } else {
                final AsteriskChannel legChannel = leg.getChannel();
                if (legChannel != null && legChannel != channel && channel.getConnectionBuilder() != leg) {
                    return legChannel.getChannelInfo();
                }
            }
        }
        return null;
    }

    @Override
    public void handle(EventSink sender, ServerSession session) {
        final RedirectAction redirection = new RedirectAction();
        redirection.setChannel(owner.getChannelName());
        // With no target, only the owner channel is redirected.
        if (null != target) {
            redirection.setExtraChannel(target.getChannelName());
        }
        redirection.setExten(CallUtils.bridgeNameFor(conference));
        redirection.setPriority(CallUtils.DEFAULT_WEIGHT);
        redirection.setContext(CallUtils.getInternalInvisibleName());
        sender.sendRequest(redirection, this);                
    }

    @Override
    public void close() {
        Log.logFineMessage("on conf joined");
    }

    
}
