/*
 * Reads the subject, thread and body children of a message stanza, looked up under the server or
 * client namespace chosen once in the constructor. Subject and thread turn any failure into an
 * empty string. Body tells a missing child, returned as null, apart from a failure, returned as
 * "server error".
 */
package server;

public abstract class MessageFieldsBase extends StanzaBase
{
    private static final NamePair clientSubjectName = new NamePair("jabber:client", "subject");
    private static final NamePair clientThreadName = new NamePair("jabber:client", "thread");
    private static final NamePair clientBodyName = new NamePair("jabber:client", "body");

    private static final NamePair serverSubjectName = new NamePair("jabber:server", "subject");
    private static final NamePair serverThreadName = new NamePair("jabber:server", "thread");
    private static final NamePair serverBodyName = new NamePair("jabber:server", "body");

    private final NamePair subjectName;
    private final NamePair threadName;
    private final NamePair bodyName;

    public MessageFieldsBase(XmlElement connection, boolean server)
    {
        super(connection);
        // The flag picks the namespace for all three names, so a child under the other namespace
        // is not found.
        if (server) {
            subjectName = serverSubjectName;
            threadName = serverThreadName;
            bodyName = serverBodyName;
        }
        else {
            subjectName = clientSubjectName;
            threadName = clientThreadName;
            bodyName = clientBodyName;
        }
    }

    public int getPriority()
    {
        return 5;
    }

    public String getSubject()
    {
        try {
            // Any Throwable from the lookup or the text read gives an empty string, so a caller
            // cannot tell a missing subject from an empty one.
            return connection.findChildElement(subjectName).getInnerText();
        }
        catch (final Throwable t) {
            return "";
        }
    }

    public String getThread()
    {
        try {
            return connection.findChildElement(threadName).getInnerText();
        }
        catch (final Throwable t) {
            return "";
        }
    }

    public String getBody()
    {
        try {
            XmlElement f = connection.findChildElement(bodyName);
            // null here means the stanza has no body; it is not an error.
            return f == null ? null : f.getInnerText();
        }
        catch (final Throwable t) {
            return "server error";
        }
    }

}
