package server;

/**
 * The AMI "Registry" event: the registration of a channel driver with a remote domain, its status and cause.
 */
public class RegistryEvent extends SessionEvent {
    private String channelType;
    private String channelDriver;
    private String channel;
    private String domain;
    private String user;
    private String username;
    private String status;
    private String cause;

    public RegistryEvent(Object source) {
        super(source);
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelDriver() {
        return channelDriver;
    }

    public void setChannelDriver(String channelDriver) {
        this.channelDriver = channelDriver;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }
}
