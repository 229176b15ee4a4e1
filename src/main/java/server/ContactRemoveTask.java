/*
 * Runnable that, when executed, passes the stored session state's priority to UpdateManager as the
 * update interval.
 */
package server;

class ContactRemoveTask implements Runnable {
    final SessionState packet;
    final UpdateChecker owner;

    ContactRemoveTask(UpdateChecker r, SessionState i) {
        owner = r;
        packet = i;
    }

    @Override
    public void run() {
        UpdateManager.getInstance().setUpdateInterval(packet.priority);
    }
}
