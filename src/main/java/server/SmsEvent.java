package server;

/**
 * A request to send a text message to a phone number: the number (sender), the mail gateway
 * (recipient), the text, and the sender's address and display name for the mail to the gateway
 * (AppController.dispatch hands them to SmsMailSender in that order).
 */
public class SmsEvent {
    public String sender;
    public String recipient;
    public String text;
    public String origin;
    public String name;

    public SmsEvent() {
    }

    public SmsEvent(String sender, String recipient, String text, String origin, String name) {
        this.sender = sender;
        this.recipient = recipient;
        this.text = text;
        this.origin = origin;
        this.name = name;
    }
}
