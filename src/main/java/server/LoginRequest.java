/*
 * Holds the fields of a login action. Each constructor fills one combination of username, token,
 * authType, key and password and leaves the rest null. The setters can change any field
 * afterwards.
 */
package server;

/**
 * Represents a login action.
 */
public class LoginRequest extends AbstractAction {

    private static final String NAME = "Login";

    /**
     * Shared by every instance and passed to the superclass, so all login requests carry the one
     * type built from NAME.
     */
    public static final SequenceIdGenerator TYPE = new SequenceIdGenerator(NAME);

    private String authType;

    private String password;

    private String key;

    private String token;

    private String username;

    /**
     * Every field stays null until a setter assigns it.
     */
    public LoginRequest() {
        super(TYPE);
    }

    /**
     * The token form; authType, key and password stay null.
     */
    public LoginRequest(String username, String token) {
        super(TYPE);
        this.username = username;
        this.token = token;
    }

    public LoginRequest(String username, String authType, String key) {
        super(TYPE);
        this.username = username;
        this.authType = authType;
        this.key = key;
    }

    public LoginRequest(String username, String authType, String key, String password) {
        super(TYPE);
        this.username = username;
        this.authType = authType;
        this.key = key;
        this.password = password;
    }

    /**
     * Returns the fixed name "Login", whichever fields are set.
     */
    @Override
    public String getAction() {
        return NAME;
    }

    public String getAuthType() {
        return authType;
    }

    public String getPassword() {
        return password;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
