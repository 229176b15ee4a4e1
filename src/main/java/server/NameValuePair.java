package server;

/**
 * One mail command of SmsSender: the command word and its parameter (null when it has none).
 */
public class NameValuePair {
    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
