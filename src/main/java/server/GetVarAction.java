/*
 * Writes the body of a "GetVar" action: the variable field and the channel field.
 */
package server;

public class GetVarAction extends ActionBase {
	public String getAction() {
		return "GetVar";
	}

	protected void writeVariables(Buffer buffer, GetVarCommand command) {
		this.writeField(buffer, "variable", command.getValue());
		this.writeField(buffer, "channel", command.getName());
	}

	/**
	 * ctx must be a GetVarCommand, or the cast throws. Its value fills "variable" and its name
	 * fills "channel".
	 */
	protected void writeBody(Buffer buffer, Action ctx) {
		this.writeVariables(buffer, (GetVarCommand)ctx);
	}
}
