package server;

/**
 * The AMI "MessageWaiting" event: a mailbox, whether messages wait, and its new and old counts.
 */
public class MessageWaitingEvent extends SessionEvent {
    private String mailbox;
    private Integer waiting;
    private Integer newCount;
    private Integer oldCount;

    public MessageWaitingEvent(Object source) {
        super(source);
    }

    public String getMailbox() {
        return mailbox;
    }

    public void setMailbox(String mailbox) {
        this.mailbox = mailbox;
    }

    public Integer getWaiting() {
        return waiting;
    }

    public void setWaiting(Integer waiting) {
        this.waiting = waiting;
    }

    public Integer getNewCount() {
        return newCount;
    }

    public void setNewCount(Integer newCount) {
        this.newCount = newCount;
    }

    public Integer getOldCount() {
        return oldCount;
    }

    public void setOldCount(Integer oldCount) {
        this.oldCount = oldCount;
    }
}
