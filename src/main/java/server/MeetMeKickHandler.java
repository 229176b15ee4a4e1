package server;

public class MeetMeKickHandler extends ChannelRequestHandler {
    private final CallLeg   session;
    private final Jid visitor;
    /** The room the kick was sent to; the kicked leg has no channel left when the reply comes. */
    private Selection room;

    /**
     * Creates a new instance.
     *
     * @param channel The channel on which the operation will be performed.
     */
    public MeetMeKickHandler(final AsteriskChannel channel, final CallLeg leg, final Jid jid) {
        // The field session holds the call leg; the execute parameter of the same name shadows it,
        // so the leg is reached through this.session.
        super(channel);

        session = leg;
        visitor = jid;
    }

    @Override
    public void handle(final EventSink sink, final ServerSession session) {
        // Acts only on a leg in CONFERENCE status; otherwise it neither sends anything nor hangs
        // up.
        if (this.session.getStatus() == ConferenceType.CONFERENCE) {
            Selection state;
            String            userId;
            final RoutingEntry handler;

            // Prefers the owner's state history and falls back to the channel selection. If both
            // are missing, or the route is missing, the owner hangs up instead.
            state = owner.getConferenceSelection();
            if (state == null) {
                state = this.session.getChannel().getSelection();
            }

            if (state == null) {
                owner.hangUp();

                return;
            }

            userId = state.getRoomNumber();
            room = state;

            handler = this.session.getRoute();

            if (handler == null) {
                owner.hangUp();

                return;
            }

            // Sends "meetme kick <room> <user number>", space separated; this handler receives the
            // reply.
            sink.sendRequest(new CommandAction("meetme kick " + userId + ' ' + handler.getUserNumber()), this);
        }
    }

    @Override
    public void close() {
        room.kickMember(owner, visitor);
    }

    @Override
    protected void onEvent(final ProcessingError error) {
    }
}
