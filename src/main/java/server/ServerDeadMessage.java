/*
 * Serializer for ServerDead events at version 0. Empty instances are plain DefaultTypeValue
 * objects, and INSTANCE is the shared serializer.
 */
package server;

public class ServerDeadMessage extends ServerSerializer {
    public static final ServerDeadMessage INSTANCE = new ServerDeadMessage();

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public DefaultTypeValue createEmpty() {
        return new DefaultTypeValue();
    }

    @Override
    public String getEventName() {
        return "ServerDead"; //$NON-NLS-1$
    }

}
