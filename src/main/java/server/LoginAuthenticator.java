package server;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers HTTP authentication requests of a loader with the user name and password it was given.
 */
class LoginAuthenticator extends Authenticator {

    final HttpStreamLoader owner;
    private final String name;
    private final String password;

    LoginAuthenticator(HttpStreamLoader owner, String name, String password) {
        this.owner = owner;
        this.name = name;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(name, password.toCharArray());
    }
}
