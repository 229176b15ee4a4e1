package server;

/**
 * Request writer for the "AGI" action: the channel and the AGI command to run on it, with its
 * arguments appended.
 */
public class AgiActionHandler extends ActionBase {

	@Override
	public String getAction() {
		return "AGI";
	}

	protected void writeBody(Buffer output, AgiAction args) {
		writeField(output, "channel", args.getChannel());
		final String command = args.getCommand();
		final String arguments = args.getArguments();
		writeField(output, "command", command == null || arguments == null ? command : command + " " + arguments);
	}

	@Override
	protected void writeBody(Buffer output, Action args) {
		writeBody(output, (AgiAction) args);
	}
}
