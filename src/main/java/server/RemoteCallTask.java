/*
 * Runnable that, when executed, forwards the stored target string, wrapped as a Variant, together
 * with the port and value to UpdateManager.onStatus.
 */
package server;

class RemoteCallTask implements Runnable {
    final String target;
    final int port;
    final Variant value;
    final UpdateChecker owner;

    RemoteCallTask(UpdateChecker r, String s, int i, Variant variant) {
        owner = r;
        target = s;
        port = i;
        value = variant;
    }

    @Override
    public void run() {
        UpdateManager.getInstance().onStatus(Variant.fromString(target), port, value);
    }
}
