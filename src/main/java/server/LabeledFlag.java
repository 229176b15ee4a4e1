package server;

public class LabeledFlag extends ProcessingError {

    private String label;
    private Boolean enabled;

    /**
     * Get the value of label.
     *
     */
    public String getLabel() {
        return label;
    }

    /**
     * Get the value of enabled.
     *
     */
    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * Set the value of label.
     *
     * @param label
     *            Value to assign to this.label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Set the value of enabled.
     *
     * @param enabled
     *            Value to assign to this.enabled
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
