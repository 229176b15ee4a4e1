package server;

class CallbackAdapter extends ChannelFilter2
{
    final Node2 callback;
    final RemoveModelFunction owner;

    CallbackAdapter(RemoveModelFunction owner, Node2 callback)
    {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public boolean matches(Condition cond)
    {
        // Prunes the callback on each call and always reports a match.
        callback.prune();
        return true;
    }
}
