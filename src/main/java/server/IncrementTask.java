/*
 * Filter that accepts every condition and adds one to the shared session value each time matches
 * is called.
 */
package server;

class IncrementTask extends ConditionFilter {
    final Value session;
    final IncPropertyFunction inc;

    IncrementTask(IncPropertyFunction ipf, Value session) {
        this.inc = ipf;
        this.session = session;
    }

    @Override
    public boolean matches(Condition ci) {
        int v = this.session.asInt();
        this.session.setInt(v + 1);
        return true;
    }
}
