/*
 * Fetches one variable of the owning channel: handle sends a GetVarCommand naming the channel and
 * the variable, handleEvent keeps the reply's Value attribute, and close copies that value into
 * the owner.
 */
package server;

/**
 * Gets a variable value.
 */
public class ChannelVariableTask extends ChannelRequestHandler {
    private final String name;

    private String value;

    public ChannelVariableTask(AsteriskChannel channel, String name) {
        super(channel);

        this.name = name;
    }

    @Override
    public void handle(EventSink socketWrapper, ServerSession version) {
        final String channelName = owner.getChannelInfo().getName();
        socketWrapper.sendRequest(new GetVarCommand(channelName, name), this);
    }

    @Override
    public void close() {
        // If handleEvent never ran, value is still null and that null is passed to setVariable.
        owner.setVariable(name, value);
    }

    /**
     * Handles a failed task.
     */
    @Override
    protected void onEvent(ProcessingError error) {
        Log.logSevere("Channel '" + owner.getChannelInfo() + "' is not available: " + error.getMessage());
    }

    @Override
    protected boolean handleEvent(ProcessingError m) {
        value = m.getAttribute("Value");
        return true;
    }
}
