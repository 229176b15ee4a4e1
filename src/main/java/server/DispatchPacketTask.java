/*
 * Runnable that, when executed, reports the stored session state to UpdateManager as progress.
 */
package server;

class DispatchPacketTask implements Runnable {
    final SessionState packet;
    final UpdateChecker owner;

    DispatchPacketTask(UpdateChecker r, SessionState i) {
        owner = r;
        packet = i;
    }

    @Override
    public void run() {
        UpdateManager.getInstance().onProgress(packet);
    }
}
