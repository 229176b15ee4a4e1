package server;

import java.util.List;

/**
 * One visit overload per protocol type; the overload is chosen by the argument's static type.
 */
public interface ProtocolVisitor {
    public abstract void visit(ProtocolRecord record);
    public abstract void visit(ProtocolEntry entry);
    public abstract void visit(ServerStatus status, List items);
    public abstract void visit(HostedRequest request);
    public abstract void visit(MultiKeyStore keyStore);
}
