package server;

/**
 * Base of the admin page beans that show the PBX side (queues, channels, call index): each builds
 * its rows or its root element from the running PBX session. init binds the bean to that session;
 * onSessionReady then runs on the session's thread (DeferredHandlerCall), as MemoryStatsService does
 * for the local server.
 */
public abstract class ConnectionBase extends AdminConstants {

    /**
     * The bean's data element under hud:admin:data, or null until the bean has built it.
     */
    protected XmlElement root;

    /**
     * Runs onSessionReady for the running PBX session, on that session's thread; without a
     * session nothing is built.
     */
    public void init() {
        final ServerSession session = ServerSession.current();
        if (session != null) {
            session.sendNow(new DeferredHandlerCall(this, session));
        }
    }

    protected abstract void onSessionReady(ServerSession session);

    /**
     * The server's model service: schedule runs a task on the model thread (as ServerTask does for
     * the local server's beans).
     */
    public ModelService getSession() {
        return ModelService.instance;
    }

    /**
     * The core session's task queue (the model thread).
     */
    protected Session getTaskQueue() {
        return getSession().core;
    }

    /**
     * The PBX model of the running PBX session.
     */
    protected PbxModel getOwner() {
        return ServerSession.current().getManager();
    }

    /**
     * The channels of the PBX model.
     */
    protected ChannelManager config() {
        return getOwner().getChannels();
    }

    /**
     * Where a channel is found by its key.
     */
    protected ChannelManager getSessionFactory() {
        return getOwner().getChannels();
    }

    public XmlElement getRoot() {
        return root;
    }
}
