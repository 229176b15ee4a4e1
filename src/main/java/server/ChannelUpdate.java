package server;

/**
 * One SIP peer of a SIPPeers listing (AMI event PeerEntry, routed to the request by ActionID):
 * the keys PeerEntryLoader reads. DeviceState and ChannelSettings update themselves from it.
 */
public class ChannelUpdate extends AttributeHolder {
    private boolean acl;
    private String channelType;
    private String chanObjectType;
    private boolean dynamic;
    private String ipAddress;
    private int ipPort;
    private boolean natSupport;
    private String objectName;
    private String realtimeDevice;
    private String status;
    private boolean videoSupport;

    public ChannelUpdate(Object source) {
        super(source);
    }

    public boolean isAcl() {
        return acl;
    }

    public void setAcl(boolean acl) {
        this.acl = acl;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChanObjectType() {
        return chanObjectType;
    }

    public void setChanObjectType(String chanObjectType) {
        this.chanObjectType = chanObjectType;
    }

    public boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(boolean dynamic) {
        this.dynamic = dynamic;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public int getIpPort() {
        return ipPort;
    }

    public void setIpPort(int ipPort) {
        this.ipPort = ipPort;
    }

    public boolean isNatSupport() {
        return natSupport;
    }

    public void setNatSupport(boolean natSupport) {
        this.natSupport = natSupport;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getRealtimeDevice() {
        return realtimeDevice;
    }

    public void setRealtimeDevice(String realtimeDevice) {
        this.realtimeDevice = realtimeDevice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isVideoSupport() {
        return videoSupport;
    }

    public void setVideoSupport(boolean videoSupport) {
        this.videoSupport = videoSupport;
    }
}
