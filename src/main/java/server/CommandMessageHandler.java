/*
 * Writes a Command action whose body is a single command field taken from the action; writeBody
 * casts the action to CommandAction first.
 */
package server;

public class CommandMessageHandler extends ActionBase {
    @Override
    public String getAction() {
        return "Command";
    }

    protected void writeCommand(Buffer out, CommandAction action) {
        writeField(out, "command", action.getCommand());
    }

    @Override
    protected void writeBody(Buffer out, Action action) {
        writeCommand(out, (CommandAction) action);
    }
}
