/*
 * Runnable that, when executed, forwards the stored target, wrapped as a Variant, together with
 * the value to UpdateManager.onVersionChange.
 */
package server;

class SendValueTask implements Runnable {
    final String target;
    final Variant value;
    final UpdateChecker owner;

    SendValueTask(UpdateChecker r, String s, Variant variant) {
        owner = r;
        target = s;
        value = variant;
    }

    @Override
    public void run() {
        UpdateManager.getInstance().onVersionChange(Variant.fromString(target), value);
    }
}
