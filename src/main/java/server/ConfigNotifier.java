package server;

import java.util.Iterator;

/**
 * After the AMI (re)connect: asks the PBX for the status of every known queue, one request per
 * queue (PbxQueue.advance); the replies rebuild the queues' calls and members.
 */
class ConfigNotifier implements Task {
    final PbxQueueModel owner;

    ConfigNotifier(PbxQueueModel owner) {
        this.owner = owner;
    }

    @Override
    public void perform() {
        for (Iterator i = owner.getQueues().iterator(); i.hasNext();) {
            ((PbxQueue) i.next()).advance();
        }
    }
}
