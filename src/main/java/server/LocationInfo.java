/*
 * Session event holding a location string, a host and an Integer timeout in seconds. The timeout
 * is read and written through getPriority and setPriority.
 */
package server;

public class LocationInfo extends SessionEvent {

    private String location;
    private Integer timeoutSeconds;
    private String host;

    public LocationInfo(Object source) {
        super(source);
    }
    public String getLocation() {
        return location;
    }
    public Integer getPriority() {
        return timeoutSeconds;
    }
    public String getHost() {
        return host;
    }
    
    public void setLocation(String value) {
        location = value;
    }
    public void setPriority(Integer value) {
        this.timeoutSeconds = value;
    }
    public void setHost(String value) {
        host = value;
    }
}
