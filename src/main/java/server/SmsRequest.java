package server;

/**
 * One SMS to send as e-mail through a gateway: the body, the gateway address it goes to, the
 * subject, the sender address and name, and the phone number.
 */
public class SmsRequest {

    public final String body;
    public final String to;
    public final String subject;
    public final String from;
    public final String name;
    public final String number;

    public SmsRequest(String body, String to, String subject, String from, String name, String number) {
        this.body = body;
        this.to = to;
        this.subject = subject;
        this.from = from;
        this.name = name;
        this.number = number;
    }
}
