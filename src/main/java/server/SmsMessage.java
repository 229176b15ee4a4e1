package server;

/**
 * One SMS as SmsSender mails it to the gateway: sender and recipient mail addresses, subject,
 * sender name, phone number and text.
 */
public class SmsMessage {
    public String from;
    public String to;
    public String subject;
    public String name;
    public String number;
    public String body;
}
