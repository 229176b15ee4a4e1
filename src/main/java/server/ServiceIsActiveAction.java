/*
 * Script function "service:isActive". It takes one argument and returns a boolean Variant saying
 * whether AppState reports that service as active.
 */
package server;

public class ServiceIsActiveAction extends AbstractScriptFunction
{

    public ServiceIsActiveAction()
    {
    }

    @Override
    public Variant applyUnary(Variant argument)
    {
        AppState s = AppState.getInstance();
        boolean r = s.isServiceActive(argument);
        return Variant.fromBoolean(r);
    }

    @Override
    public String getName()
    {
        return "service:isActive";
    }

    @Override
    protected int getSupportMask()
    {
        return 2;
    }

    @Override
    public boolean isEmpty()
    {
        return false;
    }
}
