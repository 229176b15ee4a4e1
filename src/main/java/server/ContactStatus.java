package server;

/**
 * The AMI "PeerStatus" event: the peer (host), its registration status, the cause text (address)
 * and the ping time in ms (penalty).
 */
public class ContactStatus extends SessionEvent {
    private String host;
    private String status;
    private String address;
    private Integer penalty;

    public ContactStatus(Object source) {
        super(source);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getPenalty() {
        return penalty;
    }

    public void setPenalty(Integer penalty) {
        this.penalty = penalty;
    }
}
