package server;

/**
 * A hangup cause: the PBX cause code and its text.
 */
public class HangupSettings {
    public final int code;
    public final String text;

    public HangupSettings(int code, String text) {
        this.code = code;
        this.text = text;
    }

    @Override
    public String toString() {
        return code + " (" + text + ")";
    }
}
