/*
 * HostedRequest subclass that adds nothing and passes both arguments straight to its parent.
 */
package server;

public class HolderNode extends HostedRequest {
    public HolderNode(Object resource, ServerName thread) {
        super(resource, thread);
    }
}
