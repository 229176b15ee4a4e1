/*
 * Session event for a manager command reply, holding its command, codes, timeout and response
 * line. Setting the line also splits it into verb and argument when it has the form VERB
 * (argument).
 */
package server;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManagerCommand extends SessionEvent {

    /**
     * One or more capital letters, a space, then everything up to a closing parenthesis at the end
     * of the line.
     */
    private static final Pattern PATTERN = Pattern.compile("^([A-Z]+) \\((.*)\\)$");
    public static final String CLI_RELOAD = "CLIRELOAD";
    public static final String LOAD = "LOAD";
    public static final String MANAGER_RELOAD = "MANAGERRELOAD";
    public static final String RELOAD = "RELOAD";
    private String command;
    private Integer responseCode;
    private Integer responseSubCode;
    private String line;
    private String verb;
    private String argument;
    private Integer timeout;

    public ManagerCommand(Object key) {
        super(key);
    }

    public String getCommand() {
        return this.command;
    }

    public Integer getResponseCode() {
        return this.responseCode;
    }

    public Integer getResponseSubCode() {
        return this.responseSubCode;
    }

    public String getLine() {
        return this.line;
    }

    public String getVerb() {
        return this.verb;
    }

    public String getArgument() {
        return this.argument;
    }

    public Integer getTimeout() {
        return this.timeout;
    }


    public void setCommand(String command) {
        this.command = command;
    }

    public void setResponseCode(Integer code) {
        this.responseCode = code;
    }

    public void setResponseSubCode(Integer code) {
        this.responseSubCode = code;
    }

    public void setLine(String line) {
        this.line = line;
        if (line == null) {
            return;
        }
        // The greedy group runs to the last parenthesis, so "LOAD (a (b))" gives verb LOAD and
        // argument "a (b)". A null line, or one that does not match such as "load (x)", leaves the
        // verb and argument from any earlier line.
        Matcher matcher = PATTERN.matcher(line);
        if (matcher.matches()) {
            this.verb = matcher.group(1);
            this.argument = matcher.group(2);
        }
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }
}
