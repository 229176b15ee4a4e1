/*
 * Wraps an event source, which is passed to the parent, together with a ServerConfig kept as
 * delegate.
 */
package server;

public class DelegateWrapper extends PhoneFormatEvent {
    public final ServerConfig delegate;

    public DelegateWrapper(Object delegate, ServerConfig serverConfig) {
        super(delegate);
        this.delegate = serverConfig;
    }
}
