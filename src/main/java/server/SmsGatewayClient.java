package server;

/**
 * The client of the SMS mail gateway: each request goes out as a mail through one SmsSender
 * (SMTP on localhost), created on the first request.
 */
public class SmsGatewayClient {

    public static final SmsGatewayClient INSTANCE = new SmsGatewayClient();

    private SmsSender sender;

    private SmsGatewayClient() {
    }

    public synchronized void send(SmsRequest request) {
        if (sender == null) {
            sender = new SmsSender("sms");
        }
        SmsMessage sms = new SmsMessage();
        sms.from = request.from;
        sms.to = request.to;
        sms.subject = request.subject;
        sms.name = request.name;
        sms.number = request.number;
        sms.body = request.body;
        sender.send(sms);
    }
}
