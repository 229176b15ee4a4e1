/*
 * Deferred task that, when performed, hands the stored string to its parent request's receive
 * method.
 */
package server;

class CatCallback implements Task {

    final String cat;

    final ExtensionRequest parent;

    CatCallback(final ExtensionRequest parent, final String cat) {
        this.parent = parent;
        this.cat = cat;
    }

    public void perform() {
        parent.receive(cat);
    }

}
