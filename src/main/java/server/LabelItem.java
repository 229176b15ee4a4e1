/*
 * Carries a session event's hold channel, description and a tri-state enabled flag. The flag
 * starts as true and can be set to null to mean unspecified.
 */
package server;

public class LabelItem extends SessionEvent {

    private String holdChannel;

    private Boolean enabled;

    private String description;

    public LabelItem(final Object id) {
        super(id);
        // Starts as explicitly enabled. After setEnabled(null), both isExplicitlyEnabled and
        // isExplicitlyDisabled return false.
        this.setEnabled(true);
    }

    public String getHoldChannel() {
        return holdChannel;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getDescription() {
        return description;
    }

    public boolean isExplicitlyEnabled() {
        // The null check keeps an unspecified flag from unboxing into a NullPointerException.
        return enabled != null && enabled.booleanValue();
    }

    public boolean isExplicitlyDisabled() {
        return enabled != null && !enabled.booleanValue();
    }

    public void setHoldChannel(final String holdChannel) {
        this.holdChannel = holdChannel;
    }

    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

}
