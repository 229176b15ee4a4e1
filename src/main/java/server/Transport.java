package server;

/**
 * The selector loop as the rest of the server sees it: it is started and stopped, runs queued
 * tasks on its own thread, and opens connections: an outbound connection for a listener, or a
 * listening socket whose connections a resolver takes.
 */
public interface Transport {
    void start();

    void stop();

    boolean isInExecutorThread();

    /**
     * True once the selector is open, so connections can be registered with it.
     */
    boolean isReady();

    void enqueue(Runnable task);

    JobCallback open(HostEndpoint endpoint, ByteStreamDecoder listener);

    CallSource open(HostEndpoint endpoint, Resolver resolver);
}
