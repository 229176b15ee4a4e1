package server;

public class FeatureStatusInfo extends SessionEvent {

    public static final String FEATURE_CDR = "CDR";

    public static final String FEATURE_DNS_MANAGER = "DNSmgr";

    public static final String FEATURE_ENUM = "ENUM";

    public static final String FEATURE_MANAGER = "Manager";

    public static final String FEATURE_RTP = "RTP";

    public static final String STATE_DISABLED = "Disabled";

    public static final String STATE_ENABLED = "Enabled";

    private String message, detail, status;

    public FeatureStatusInfo(Object source) {
        super(source);
    }

    /**
     * Get the value of message.
     *
     */
    public String getMessage() {
        return message;
    }

    /**
     * Get the value of detail.
     *
     */
    public String getDetail() {
        return detail;
    }

    /**
     * Get the value of status.
     *
     */
    public String getStatus() {
        return status;
    }

    public boolean isDisabled() {
        return status != null && STATE_DISABLED.equalsIgnoreCase(status);
    }

    public boolean isEnabled() {
        return status != null && STATE_ENABLED.equalsIgnoreCase(status);
    }

    /**
     * Set the value of message.
     *
     * @param message
     *            Value to assign to this.message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Set the value of detail.
     *
     */
    public void setDetail(String detail) {
        this.detail = detail;
    }

    /**
     * Set the value of status.
     *
     * @param status
     *            Value to assign to this.status
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
