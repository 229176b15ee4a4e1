package server;

/**
 * ExtensionState action: asks for the state of one extension. The writer (ExtensionStateAction)
 * sends getExtension as the context and getContext as the exten.
 */
public class ExtensionStateEvent extends AbstractAction {
    private static final String NAME = "ExtensionState";
    /**
     * One id generator is shared by every instance of this action.
     */
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
    private String context;
    private String exten;

    public ExtensionStateEvent() {
        super(ACTION_TYPE);
    }

    public ExtensionStateEvent(String exten, String context) {
        super(ACTION_TYPE);
        this.exten = exten;
        this.context = context;
    }

    @Override
    public String getAction() {
        return NAME;
    }

    /**
     * The dial plan context of the extension.
     */
    public String getExtension() {
        return context;
    }

    public void setExtension(String context) {
        this.context = context;
    }

    /**
     * The extension whose state is asked for.
     */
    public String getContext() {
        return exten;
    }

    public void setContext(String exten) {
        this.exten = exten;
    }
}
