/*
 * Holds SMTP account settings and derives two values from the server string: host is the text
 * after the first "@", and fullAddress is a user@host form built with email.
 */
package server;

public class SmtpAddress {
    private final String SMTP_PREFIX = "smtp://";
    public final String host;
    public final String address;
    public final String fullAddress;
    public final String password;
    public final String displayName;
    public final String name;
    public final String email;

    public SmtpAddress(String address, String server, String password, String displayName, String name, String email) {
        this.host = this.extractHost(server);
        this.address = address;
        this.fullAddress = this.buildAddress(server.trim(), email);
        this.password = password;
        this.displayName = displayName;
        this.name = name;
        this.email = email;
    }

    private String buildAddress(String server, String user) {
        assert server != null;

        assert user != null;

        if(server.startsWith("smtp://")) {
            return user + "@" + server.substring("smtp://".length());
        } else {
            return server.indexOf("@") > 0?server:user + "@" + server;
        }
    }

    private String extractHost(String server) {
        int i = server.indexOf("@");

        // With no "@", indexOf gives -1 and, when assertions are off, the whole string is
        // returned.
        assert i > 0;

        return server.substring(i + 1);
    }
}
