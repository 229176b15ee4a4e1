package server;

class SetPropertyTask extends ConditionFilter {
    final Value session;
    final Variant request;
    final SetPropertyFunction function;

    SetPropertyTask(SetPropertyFunction setpropertyfunction, Value value, Variant v) {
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
