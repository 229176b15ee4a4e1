package server;

/**
 * The buffer one sync cycle collects the changed nodes' events into.
 */
public class SyncEventBuffer extends StubDP {
}
