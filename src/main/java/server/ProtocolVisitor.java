package server;

import java.util.List;

/**
 * One visit method per protocol type.
 */
public interface ProtocolVisitor {
    public abstract void visitSession(SessionInfo record);
    public abstract void visitCall(CallDeadEvent entry);
    public abstract void visitBatch(ServerStatus status, List items);
    public abstract void visitStatus(HostedRequest request);
    public abstract void visitAlert(MultiKeyStore keyStore);
    /** Runs the task on the model thread, as the visits do with theirs. */
    public abstract void submit(Task task);
}
