/*
 * Deferred task that, when performed, makes the parent child list populate itself from the stored
 * session.
 */
package server;

class ChildListCallback implements Task {

    final Session s;
    final ChildList parent;

    ChildListCallback(ChildList parent, Session s) {
        this.parent=parent;
        this.s=s;
    }

    public void perform() {
        parent.populate(s);
    }

}
