/*
 * Profile item holding one Boolean flag. The flag starts as TRUE and can be set to any value,
 * including null.
 */
package server;

public class FlagState extends ProfileItem {
    private Boolean enabled = Boolean.TRUE;
    
    public FlagState(Object source) {
        super(source);
    }
    
    public Boolean getEnabled() {
        return enabled;
    }
    
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
