package server;

class DisconnectTask2 extends ChannelFilter2 {
    final Value session;
    final Variant request;
    final SetPropertyFunction function;

    DisconnectTask2(SetPropertyFunction setpropertyfunction, Value value, Variant v) {
        this.function = setpropertyfunction;
        this.session = value;
        this.request = v;
    }

    /**
     * Always matches. The only effect is storing the request into the session value.
     */
    @Override
    public boolean matches(Condition v) {
        this.session.setValue(this.request);
        return true;
    }
}
