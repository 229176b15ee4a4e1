package server;

public class ServerSettings extends AttributeHolder {

    private String description;

    private Integer timeoutSeconds;

    private String host;

    private Boolean active;

    private String mode;

    public ServerSettings(Object reflectPolicy) {
        super(reflectPolicy);
    }

    /**
     * Get the value of description.
     *
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the value of timeoutSeconds.
     *
     * @return Value of timeoutSeconds
     */
    public Integer getTimeoutSeconds() {
        return timeoutSeconds;
    }

    /**
     * Get the value of host.
     *
     * @return Value of host
     */
    public String getHost() {
        return host;
    }

    /**
     * Get the value of active.
     *
     * @return Value of active
     */
    public Boolean getActive() {
        return active;
    }

    /**
     * Get the value of mode.
     *
     */
    public String getMode() {
        return mode;
    }

    /**
     * Set the value of description.
     *
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Set the value of timeoutSeconds.
     *
     * @param timeoutSeconds
     *            new value of timeoutSeconds
     */
    public void setTimeoutSeconds(Integer timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * Set the value of host.
     *
     * @param host
     *            new value of host
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Set the value of active.
     *
     * @param active
     *            new value of active
     */
    public void setActive(Boolean active) {
        this.active = active;
    }

    /**
     * Set the value of mode.
     *
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

}
