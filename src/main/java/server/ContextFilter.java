package server;

/**
 * A user's access filter: the Visitor checks plus the user it belongs to and the exclusion of
 * single users.
 */
public interface ContextFilter extends Visitor {
    /**
     * The user whose access this filter decides.
     */
    Jid getRoot();

    /**
     * @return <code>true</code> if the given user is hidden from the owner.
     */
    boolean excludes(Jid jid);
}
