/*
 * Exception raised when a named script function cannot be found. Both public constructors end in
 * the protected one, which passes a format string and its parameters to FormattedException.
 */
package server;

public class ScriptFunctionNotFoundException extends FormattedException {

	private static final long serialVersionUID = 1L;

	public ScriptFunctionNotFoundException(String functionName) {
		this(functionName, null);
	}

	public ScriptFunctionNotFoundException(String functionName, Throwable cause) {
		this(cause, "Script function \"%1s\" not found", functionName);
	}

	protected ScriptFunctionNotFoundException(Throwable cause, String format,
			Object... parameters) {
		super(cause, format, parameters);
	}

}
