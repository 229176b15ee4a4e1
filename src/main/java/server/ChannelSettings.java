/*
 * Holds the channel attributes of one device: type, object type, dynamic and ACL flags, IP address
 * and port, and NAT support. It can print them as log fields. Every setter reports whether the
 * stored value actually changed, and updateFrom merges those results so a caller can tell whether
 * a full update altered anything.
 */
package server;

public class ChannelSettings {

    private boolean dynamic;

    private boolean acl;

    private String ipAddress;

    /**
     * -1 means no port has been set yet, and writeTo prints that value as-is.
     */
    private int ipPort = -1;

    private boolean natSupport;

    private String channelType;

    private String chanObjectType;

    public boolean setChannelType(final String chanType) {
        // ObjectUtils.equals treats two nulls as equal. Setting null over null therefore returns
        // false.
        if (!ObjectUtils.equals(channelType, chanType)) {
            channelType = chanType;
            return true;
        }
        return false;
    }

    public boolean setChanObjectType(final String chObjType) {
        if (!ObjectUtils.equals(chanObjectType, chObjType)) {
            chanObjectType = chObjType;
            return true;
        }
        return false;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getChanObjectType() {
        return chanObjectType;
    }

    /**
     * Appends the seven fields in a fixed order. Booleans and the port are converted with
     * String.valueOf, so an unset port prints as "-1".
     */
    public void writeTo(final Buffer v) {
        LogFormat.appendField(v, "channeltype", channelType);
        LogFormat.appendField(v, "chanObjectType", chanObjectType);
        LogFormat.appendField(v, "dynamic", String.valueOf(dynamic));
        LogFormat.appendField(v, "ACL", String.valueOf(acl));
        LogFormat.appendField(v, "ipAddress", ipAddress);
        LogFormat.appendField(v, "ipPort", String.valueOf(ipPort));
        LogFormat.appendField(v, "natSupport", String.valueOf(natSupport));
    }

    public boolean setAcl(final boolean acl) {
        // The primitives are boxed for ObjectUtils.equals. The result is true only when the new
        // flag differs, so setting true twice returns true and then false.
        if (!ObjectUtils.equals(this.acl, acl)) {
            this.acl = acl;
            return true;
        }
        return false;
    }

    public boolean setAclIfNotNull(final Boolean acl) {
        // A null Boolean leaves the flag untouched and reports no change, which lets callers pass
        // optional values straight through.
        return acl == null ? false : setAcl(acl);
    }

    public boolean setAclFromText(final String acl) {
        return setAcl(ValueUtils.isTrueValue(acl));
    }

    public boolean setDynamic(final boolean dynamic) {
        if (!ObjectUtils.equals(this.dynamic, dynamic)) {
            this.dynamic = dynamic;
            return true;
        }
        return false;
    }

    public boolean setDynamicIfNotNull(final Boolean dynamic) {
        return dynamic == null ? false : setDynamic(dynamic);
    }

    public boolean setIpAddress(final String ipAddress) {
        if (!ObjectUtils.equals(this.ipAddress, ipAddress)) {
            this.ipAddress = ipAddress;
            return true;
        }
        return false;
    }

    public boolean setIpPort(final int port) {
        if (!ObjectUtils.equals(ipPort, port)) {
            ipPort = port;
            return true;
        }
        return false;
    }

    public boolean setIpPortIfNotNull(final Integer port) {
        return port == null ? false : setIpPort(port);
    }

    public boolean setIpPortFromText(final String port) {
        // The current port is passed as parseInt's second argument. Whenever the parsed result
        // equals the current port, setIpPort finds no change and returns false.
        return setIpPort(ValueUtils.parseInt(port, ipPort));
    }

    public boolean setNatSupport(final boolean support) {
        if (!ObjectUtils.equals(natSupport, support)) {
            natSupport = support;
            return true;
        }
        return false;
    }

    public boolean setNatSupportIfNotNull(final Boolean support) {
        return support == null ? false : setNatSupport(support);
    }

    public boolean updateFrom(final ChannelUpdate u) {
        // The non-short-circuit | makes every setter run, even after an earlier one has returned
        // true. For example, if only the type changes, the first call returns true and the other
        // six still copy their values. The result is true if any field changed.
        return setChannelType(u.getChannelType()) | 
               setChanObjectType(u.getChanObjectType()) | 
               setAcl(u.isAcl()) | 
               setDynamic(u.isDynamic()) | 
               setIpAddress(u.getIpAddress()) | 
               setIpPort(u.getIpPort()) | 
               setNatSupport(u.isNatSupport());
    }

}
