/*
 * Interface that gives access to the server's shared registries, managers and names, plus a parent
 * context. getListener is a default method that returns the same object as getRegistry. An
 * implementation therefore supplies only getRegistry, and both accessors then stay in step unless
 * getListener is overridden.
 */
package server;

public interface Context
{

	void setListener(IndentedWriter listener);

	ClientUser findEntry(DeviceId id);

	CallManager getRegistry();

	/** The listener of the channels' changes: the calls. */
	default CallManager getListener() {
		return getRegistry();
	}

	ConferenceModel getCodec();

	DeviceRegistry getSerializer();

	ComponentSession findHandle(ServerExtension id);

	ComponentSession findHandleByName(String name);

	ExtensionRegistry getScheduler();

	ServerName getSession();

	Jid getConfig();

	ServerSession getFactory();

	ServerName getStatus();

	ChannelNumberResolver getDirectory();

	PbxQueueModel getBinder();

	Context getParentContext();

	ExtensionAddress getCollector();

	UserManager getRouter();

	ChannelManager getResolver();

	String getLocation();

}
