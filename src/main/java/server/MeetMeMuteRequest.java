package server;

/**
 * Meet me mute-unmute command.
 */
public class MeetMeMuteRequest extends NamedCountEntry {
    private static final String NAME = "MeetMeMute";
    /**
     * One id generator for this action name, shared by every instance.
     */
    public static final SequenceIdGenerator ACTION = new SequenceIdGenerator(NAME);

    /**
     * Creates empty command.
     */
    public MeetMeMuteRequest() {
        super(ACTION);
    }

    /**
     * Creates command.
     */
    public MeetMeMuteRequest(String meetMeId, Integer switcher) {
        super(ACTION, meetMeId, switcher);
    }

    /**
     * Gets the name of the action.
     */
    public String getAction() {
        // Same name the generator was built with.
        return NAME;
    }
}
