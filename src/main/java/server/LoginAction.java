package server;

/**
 * Request writer for the "Login" action: username and secret, or the auth type and key of a
 * challenge login. Absent values write no line.
 */
public class LoginAction extends ActionBase {

	@Override
	public String getAction() {
		return "Login";
	}

	protected void writeBody(Buffer output, LoginRequest args) {
		writeField(output, "username", args.getUsername());
		writeField(output, "secret", args.getPassword());
		writeField(output, "authtype", args.getAuthType());
		writeField(output, "key", args.getKey());
	}

	@Override
	protected void writeBody(Buffer output, Action args) {
		writeBody(output, (LoginRequest) args);
	}
}
