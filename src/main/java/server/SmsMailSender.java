/*
 * Builds and sends SMS requests by filling %%key%% placeholders in configured templates with
 * values from this message, sending one request per gateway. The constructor stores the raw
 * values, and perform fills the templates, updates the stored map and sends the requests.
 */
package server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SmsMailSender implements Task
{

    /**
     * Maps each key to its %%key%% token. The value for a key comes from the instance map, and
     * HashMap gives no fixed order in which keys are replaced.
     */
    private static final Map placeholders = new HashMap();

    static
    {
        placeholders.put("name", "%%name%%");
        placeholders.put("from", "%%from%%");
        placeholders.put("body", "%%body%%");
        placeholders.put("number", "%%number%%");
        placeholders.put("subject", "%%subject%%");
        placeholders.put("mail", "%%mail%%");
    }

    private final Map map = new HashMap();

    public SmsMailSender(String number, String gate, String body, String from,
            String name)
    {
        map.put("name", name);
        map.put("from", from);
        map.put("body", body);
        // Only the digits of the number are kept, for example "+1 (555) 010-2" becomes "15550102".
        map.put("number", digitsOnly(number));
        map.put("smsgate", gate);
    }

    /**
     * Builds the result by concatenating one character at a time and drops every non-digit. Null
     * input fails only the assertion.
     */
    private String digitsOnly(String s)
    {
        assert s != null;
        String res = "";
        char ch;
        for (int i = 0, len = s.length(); i < len; i++)
        {
            ch = s.charAt(i);
            if(ch >= '0' && ch <= '9')
            {
                res += ch;
            }
        }
        return res;
    }

    private String substitutePlaceholders(String pat)
    {
        String res = pat;
        String k;
        int p;
        String ph;
        String value;
        for (Iterator it = placeholders.keySet().iterator(); it.hasNext();)
        {
            k = (String) it.next();
            ph = (String) placeholders.get(k);
            p = res.indexOf(ph);
            if(p < 0)
            {
                continue;
            }
            // Replaces every occurrence of the token. The search resumes after the inserted value,
            // so a value that contains the token is not expanded again. A missing map value is
            // inserted as the text "null".
            do
            {
                value = (String) map.get(k);
                res = res.substring(0, p) + value + res.substring(p + ph.length());
                p = res.indexOf(ph, p + String.valueOf(value).length());
            }
            while(p >= 0);
        }
        return res;
    }

    @Override
    public void perform()
    {
        // These three are filled before the map is updated below, so they see the constructor's
        // body and no subject or mail value yet.
        String from = substitutePlaceholders(Config.SMS_FROM.getValue());
        String body = substitutePlaceholders(Config.SMS_BODY.getValue());
        String subject = substitutePlaceholders(Config.SMS_SUBJECT.getValue());
        String name = substitutePlaceholders((String) map.get("name"));
        String smsgate = (String) map.get("smsgate");
        // A blank or missing gateway falls back to the configured gateways.
        if (smsgate == null || StringUtils.isBlank(smsgate)) {
            smsgate = substitutePlaceholders(Config.SMS_GATEWAYS.getValue());
        } else {
            smsgate = substitutePlaceholders(smsgate);
        }

        map.put("body", body);
        map.put("subject", subject);
        map.put("mail", smsgate);
        // Gateways are separated by ';', and each gets its own request with the same body,
        // subject, sender, name and number.
        List gates = StringUtils.splitList(smsgate, ';');
        SmsRequest req;
        for (Iterator it = gates.iterator(); it.hasNext();)
        {
            req = new SmsRequest(body, (String) it.next(),
                                 subject, from,
                                 name, (String) map.get("number"));
            SmsGatewayClient.INSTANCE.send(req);
        }
    }

}
