/*
 * Forwards an extension event to the client session whose extension info equals the event's
 * provider. It scans the server's agent sessions, takes the first match, addresses the event to
 * that session's key and passes the event to the dispatcher. Events with no provider, or with no
 * matching session, are not forwarded, and every call returns true.
 */
package server;

import java.util.Collection;
import java.util.Iterator;

class ResolvingListener implements Filter {

	final AbstractChannel dispatcher;
	final ServiceCommands session;
	
	ResolvingListener(ServiceCommands session, AbstractChannel dispatcher) {
		this.session = session;
		this.dispatcher = dispatcher;
	}
	
	public boolean accept(HudExtensionElement event) {
		HudClientSession match = null;
		if (event.provider == null)
			return true;
		// Each item must be a HudClientSession, or the cast throws.
		Collection ss = session.getServer().agentContainer.getItems();
		for (Iterator it = ss.iterator(); it.hasNext(); ) {
			HudClientSession s2 = (HudClientSession) it.next();
			ServerExtension i = s2.getExtensionInfo();
			if (event.provider.equals(i)) {
				match = s2;
				break;
			}
		}
		if (match != null) {
			event.toAddress = (Jid) match.getKey();
			dispatcher.onEvent((AbstractEvent) event);
		}
		// else
		// we have tried a lookup but there is nobody home!
		return true;
	}

	public boolean accept(AbstractEvent e) {
		return accept((HudExtensionElement) e);
	}

}
