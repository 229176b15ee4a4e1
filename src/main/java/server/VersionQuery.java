/*
 * Sends a show version command. The result attribute of the reply is then copied into the target
 * server's version.
 */
package server;

/**
 * <code>VersionQuery</code> issues a 'show version' command
 */
public class VersionQuery extends AbstractMessageHandler {
    
    /**
     * Receives the version once a reply event reaches handleEvent.
     */
    private final VersionedServer target;
    
    public VersionQuery(VersionedServer target) {
        super();
        this.target = target;
    }

    @Override
    public void handle(EventSink sender, ServerSession session) {
        sender.sendRequest(new CommandAction("show version"), this); //$NON-NLS-1$
    }
    

    @Override
    public void close() {
        //do nothing
    }


    @Override
    protected boolean handleEvent(final ProcessingError event) {
        target.setVersion(event.getAttribute("result")); //$NON-NLS-1$
        return true;
    }

}
