package server;

/**
 * The AgentConnect event: a queue agent took a call. Carries the bridged channel and the time
 * the caller was held; both stay null until set.
 */
public class AgentConnectEvent extends QueueEvent {

    private String bridgedChannel;

    private Long holdTime;

    public AgentConnectEvent(Object source) {
        super(source);
    }

    public String getBridgedChannel() {
        return bridgedChannel;
    }

    public void setBridgedChannel(String bridgedChannel) {
        this.bridgedChannel = bridgedChannel;
    }

    public Long getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(Long holdTime) {
        this.holdTime = holdTime;
    }
}
