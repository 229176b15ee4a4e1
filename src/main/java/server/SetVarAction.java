/*
 * SetVar action whose body writes the value, variable name and channel of a SetVarRequest.
 */
package server;

public class SetVarAction extends ActionBase {

    @Override
    public String getAction() {
        return "SetVar";
    }

    /**
     * The fields go into the buffer in the order written here.
     */
    protected void writeSetVar(final Buffer dc, final SetVarRequest command0) {
        writeField(dc,
                "value",
                command0.getValue());
        writeField(dc,
                "variable",
                command0.getVariableName());
        writeField(dc, "channel",
                command0.getChannel());
    }

    @Override
    protected void writeBody(final Buffer dc, final Action r) {
        // Any action passed here must be a SetVarRequest.
        writeSetVar(dc, (SetVarRequest) r);
    }

}
