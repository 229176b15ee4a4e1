package server;

/**
 * SetCDRUserField action. The writer (SetCdrUserFieldAction) sends getUserFieldValue as the
 * user field, getUserField as the channel and getFlag as append.
 */
public class SetCdrUserFieldRequest extends AbstractAction {
    private static final String NAME = "SetCDRUserField";
    /**
     * One id generator is shared by every instance of this action.
     */
    public static final SequenceIdGenerator ACTION_TYPE = new SequenceIdGenerator(NAME);
    private String channel;
    private String userField;
    private Boolean append;

    public SetCdrUserFieldRequest() {
        super(ACTION_TYPE);
    }

    public SetCdrUserFieldRequest(String channel, String userField, Boolean append) {
        super(ACTION_TYPE);
        this.channel = channel;
        this.userField = userField;
        this.append = append;
    }

    @Override
    public String getAction() {
        return NAME;
    }

    /**
     * The channel whose CDR gets the user field.
     */
    public String getUserField() {
        return channel;
    }

    public void setUserField(String channel) {
        this.channel = channel;
    }

    /**
     * The text put into the user field.
     */
    public String getUserFieldValue() {
        return userField;
    }

    public void setUserFieldValue(String userField) {
        this.userField = userField;
    }

    /**
     * Whether the text is appended to the user field instead of replacing it.
     */
    public Boolean getFlag() {
        return append;
    }

    public void setFlag(Boolean append) {
        this.append = append;
    }
}
