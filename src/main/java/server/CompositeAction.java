/*
 * Treats the records from getOperations as one unit. applyAll and applyAllAndNotify offer a
 * ChangeSet to each record in order and stop at the first refusal, rolling back what ran unless
 * keepPartial is set; only a full success posts a CommitAllTask. commitAll stores each record's
 * current value under the state node, and canApply compares those stored values with the current
 * ones. init must run before a remote commit is honoured, because it sets the applicable flag from
 * checkPreconditions.
 */
package server;

/**
 * Groups of attributes are applied together and used as one entity.
 *
 */
public abstract class CompositeAction extends AbstractService {

    private boolean keepPartial;

    private boolean applicable = false;

    private NamedValue owner;

    public NamedValue getOwner() {
        return owner;
    }


    public abstract AbstractRecord[] getOperations();


    public void init() {
        this.applicable = checkPreconditions();
    }


    @Override
    public Variant readRemote(Variant token, Variant... args) {
        // A commit token stores the values only when init found every record ready; otherwise
        // FALSE comes back and nothing is written. Other tokens go to the parent.
        if (ConfigKeys.COMMIT_KEY.matches(token)) {
            if (applicable) {
                commitAll();
                return Variant.TRUE;
            }
            return Variant.FALSE;
        }

        return super.readRemote(token, args);
    }

    /**
     * Combines the schema states of all operations.
     */
    public InstallState aggregate() {
        // Starts from UNINSTALLED and folds in each record's schema with transitionTo, so an empty
        // group stays UNINSTALLED.
        InstallState s = InstallState.UNINSTALLED;
        AbstractRecord[] kids = getOperations();

        for (AbstractRecord kid : kids) {
            s = s.transitionTo(kid.getSchema());
        }

        return s;
    }

    public boolean applyAll(ChangeSet eval) {
        assert eval != null;
        boolean b = true;
        AbstractRecord[] kids = getOperations();

        for (int i = 0; i < kids.length; i++) {
            // Once any record refuses, b stays false and the loop breaks, so later records never
            // see the change set.
            b &= kids[i].accept(eval);

            if (!b) {

                // Reset
                if (!keepPartial) {
                    // Rolls back from the failing record down to the first one, the failing record
                    // included. If three records fail at index 1, index 1 is rolled back and then
                    // index 0.
                    for (int j = i; j >= 0; j--) {
                        kids[j].rollback();
                    }
                }
                break;
            }
        }

        if (b) {
            fireEvent();
        }

        return b;
    }

    public boolean canApply(boolean force) {

        // Always allow force
        if (force) {
            return true;
        }

        boolean b = true;
        PathNode p = localNodeFor(ConfigKeys.STATE_KEY);
        AbstractRecord[] kids = getOperations();

        for (int i = 0; i < kids.length; i++) {
            AbstractRecord kid = kids[i];
            Variant current = kid.getValue();
            Variant stored = p.getPropertyNode(kid.createValue()).getValue();

            // A record with no stored value means the group was never committed, so applying is
            // allowed at once, even if earlier records matched.
            if (stored.isNull()) {
                return true;
            }

            // The result stays true only while every current value differs from its stored one; a
            // single unchanged record makes it false.
            b &= !stored.matches(current);
        }

        return b;
    }

    public boolean checkPreconditions() {
        boolean b = true;
        AbstractRecord[] kids = getOperations();

        for (int i = 0; i < kids.length; i++) {
            AbstractRecord r = kids[i];

            // Any record whose peek is null makes the whole group unready; an empty operation list
            // counts as ready.
            if (r.peek().isNull()) {
                return false;
            }
        }

        return b;
    }

    private void fireEvent() {
        AppState.post(new CommitAllTask(this));
    }

    final void commitAll() {
        PathNode p = localNodeFor(ConfigKeys.STATE_KEY);
        AbstractRecord[] kids = getOperations();

        for (int i = 0; i < kids.length; i++) {
            AbstractRecord r = kids[i];

            // Each value is written under the key from createValue, the same node that canApply
            // reads back.
            p.getPropertyNode(r.createValue()).setValue(r.getValue());
        }
    }

    public void rollback() {
        AbstractRecord[] kids = getOperations();

        for (int i = 0; i < kids.length; i++) {
            AbstractRecord r = kids[i];

            r.rollback();
        }
    }

    /**
     * If true a partial apply is kept, if false any failure rolls back the
     * operations applied so far.
     */
    public void setKeepPartial(boolean b) {
        this.keepPartial = b;
    }

    public void setOwner(NamedValue value) {
        this.owner = value;
    }


    public boolean accepts(ChangeSet eval) {
        return false;
    }


    public boolean applyAllAndNotify(ChangeSet eval) {
        assert eval != null;
        boolean b = true;
        AbstractRecord[] kids = getOperations();

        for (int i = 0; i < kids.length; i++) {
            // Same flow as applyAll, except that each record is offered the change set through
            // reject instead of accept.
            b &= kids[i].reject(eval);

            if (!b) {

                // Reset
                if (!keepPartial) {
                    for (int j = i; j >= 0; j--) {
                        kids[j].rollback();
                    }
                }
                break;
            }
        }

        if (b) {
            fireEvent();
        }

        return b;
    }

}
