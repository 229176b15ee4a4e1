package server;

/**
 * HUD_Launcher user event (UserEventHudLauncher); it adds nothing to its superclass.
 */
public class ProxyEntity extends AbstractTypedMessage {

	public ProxyEntity(Object source) {
		super(source);
	}
}
