/*
 * Condition filter that prunes its callback node each time it is asked, then accepts the
 * condition.
 */
package server;

class CallbackAdapter extends ConditionFilter
{
    final AbstractPropertyNode callback;
    final RemoveModelFunction owner;

    CallbackAdapter(RemoveModelFunction owner, AbstractPropertyNode callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public boolean matches(Condition cond)
    {
        callback.prune();
        // Every condition passes, and the prune is the only effect.
        return true;
    }
}
