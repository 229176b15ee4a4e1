/*
 * Reads an Asterisk-style configuration file line by line and passes each line to an overridable
 * hook: blank lines, ';' comments, '[name]' sections, 'key = value' assignments and 'key => value'
 * directives. The default hooks only build trace text inside assert statements, so subclasses
 * override them to act on what is found. parse calls onBegin before the first line and onComplete
 * only after every line has been handled. Any failure goes to reportParseError and returns false.
 */
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class AsteriskConfParser extends ConfigFileMonitor {
    private int lineNumber;

    public AsteriskConfParser(String filename) {
        super(filename);
    }

    /**
     * Returns true, so the asserts in the hooks never fail. Their message strings are built only
     * when assertions are enabled.
     */
    private boolean traceEnabled(String message) {
        return true;
    }

    protected void onAssign(String key, String value, String comment) {
        assert traceEnabled("ASSIGN:" + key + " => " + value + "; comment -" + comment);
    }

    protected void onComment(String line, String comment) {
        assert traceEnabled("COMMENT :" + line + " |" + comment);
    }

    protected void onComplete() {
        assert traceEnabled("COMPLETE:");
    }

    protected void onDirective(String key, String value, String comment) {
        assert traceEnabled("DIRECTIVE:" + key + " => " + value + "; comment -" + comment);
    }

    protected void onEmptyLine() {
        assert traceEnabled("EMPTY LINE:");
    }

    protected void onError(String line) {
        assert traceEnabled("ERROR: " + line);
    }

    protected void onSection(String section) {
        assert traceEnabled("SECTION :" + section);
    }

    protected void onBegin() {
    }

    @Override
    public boolean parse(File file) {
        BufferedReader input = null;
        try {
            input = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            onBegin();
            lineNumber = 1;
            Object somethingFound = null;
            String line;
            while ((line = input.readLine()) != null) {
                String trimmedLine = line.trim();
                // Each line is classified by its trimmed text, but assignments and directives
                // receive the raw line and trim their key and value themselves.
                if (trimmedLine.length() == 0) {
                    onEmptyLine();
                } else if (trimmedLine.startsWith(";")) {
                    onComment(line, trimmedLine.substring(1));
                } else if (trimmedLine.startsWith("[")) {
                    parseSection(line, trimmedLine);
                } else {
                    parseLine(line);
                }
                // lineNumber starts at 1 and advances after each line, so the error from
                // parseSection names the line that failed.
                lineNumber++;
            }
            onComplete();
            return true;
        } catch (Throwable throwable) {
            reportParseError(throwable);
        } finally {
            FileUtils2.closeReader(input);
        }
        return false;
    }

    /**
     * The comment starts at the first ';' in the line. "port = 5060 ; default" gives key "port",
     * value "5060" and comment "default". Without a ';' the comment is "".
     */
    private void parseAssignment(String line, int position) {
        String key = line.substring(0, position).trim();
        int comment_pos = line.indexOf(';');
        if (comment_pos < 0) {
            onAssign(key, line.substring(position + 1).trim(), "");
        } else {
            onAssign(key, line.substring(position + 1, comment_pos).trim(), line.substring(comment_pos + 1).trim());
        }
    }

    private void parseLine(String line) {
        int pos = line.indexOf('=');
        if (pos < 0) {
            onError(line);
            return;
        }
        // A line that ends right after '=' is an error, and this check also keeps charAt(pos + 1)
        // in range.
        if (pos + 1 >= line.length()) {
            onError(line);
            return;
        }
        // An '=' followed directly by '>' marks a directive. "exten => 100,1,Dial" gives key
        // "exten" and value "100,1,Dial", because the value starts at position + 2.
        if (line.charAt(pos + 1) == '>') {
            parseDirective(line, pos);
        } else {
            parseAssignment(line, pos);
        }
    }

    private void parseDirective(String line, int position) {
        String key = line.substring(0, position).trim();
        int comment_pos = line.indexOf(';');
        if (comment_pos < 0) {
            onDirective(key, line.substring(position + 2).trim(), "");
        } else {
            onDirective(key, line.substring(position + 2, comment_pos).trim(), line.substring(comment_pos + 1).trim());
        }
    }

    private void parseSection(String line, String trimmedLine) throws IOException {
        int pos = trimmedLine.indexOf(']');
        if (pos < 0) {
            throw new IOException("Asterisk conf format wrong in line " + lineNumber);
        }
        String sectionName = trimmedLine.substring(1, pos).trim();
        onSection(sectionName);
    }
}
