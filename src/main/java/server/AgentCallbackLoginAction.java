/*
 * Action named AgentCallbackLogin whose body is five named fields taken from an AgentCallbackLogin
 * command and written in a fixed order. writeBody is the entry point and hands the cast command to
 * writeFields.
 */
package server;

public class AgentCallbackLoginAction extends ActionBase {

    public String getAction() {
        return ("AgentCallbackLogin");
    }

    protected void writeFields(Buffer s, AgentCallbackLogin cmd) {
        writeField(s, "context", cmd.getCallbackNumber());
        writeField(s, "exten", cmd.getPassword());
        writeField(s, "ackcall", cmd.getLoggedIn());
        writeField(s, "agent", cmd.getAgentId());
        writeField(s, "wrapuptime", cmd.getTimeout());
    }

    protected void writeBody(Buffer s, Action cmd) {
        // The cast throws ClassCastException for any other Action type.
        writeFields(s, (AgentCallbackLogin) cmd);
    }

}
