package server;

public class ListCommandsActionWriter extends ActionBase
{
    @Override
    public String getAction()
    {
        return "ListCommands";
    }

    protected void writeFields(Buffer buffer, ListCommandsAction action)
    {}

    @Override
    protected void writeBody(Buffer buffer, Action action)
    {
        writeFields(buffer, (ListCommandsAction) action);
    }
}
