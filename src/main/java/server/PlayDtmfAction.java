/*
 * PlayDTMF action carrying a digit string and a channel name, set either by the second constructor
 * or by the setters. Each instance passes the one shared ACTION generator to AbstractAction.
 */
package server;

public class PlayDtmfAction extends AbstractAction {
	
    private static final String NAME = "PlayDTMF";
    public static final SequenceIdGenerator ACTION = new SequenceIdGenerator(NAME);
    
    private String digits;
    
    private String channel;


    /**
     * Leaves digits and channel null until they are set.
     */
    public PlayDtmfAction() {
        super(ACTION);
    }

    public PlayDtmfAction(String aDigits, String aChannel) {
        super(ACTION);
        digits = aDigits;
        channel = aChannel;
    }

    @Override
    public String getAction() {
        return NAME;
    }

	public String getDigits() {
		return digits;
	}

	public String getChannel() {
		return channel;
	}

	public void setDigits(String digits) {
		this.digits = digits;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

}
