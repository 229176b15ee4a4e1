package server;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Sends replies to the handler registered for their request key by sendRequest; events with no
 * matching handler go to every listener.
 */
public abstract class AmiEventDispatcher extends AbstractTask implements ServiceHandle, AmiReaderListener {
	private final Set listeners;
	private final Map pendingRequests = new HashMap();

	public AmiEventDispatcher() {
		listeners = Collections.synchronizedSet(new HashSet());
	}

	public abstract ServerLifecycle getScheduler();

	public abstract TextConnection getHandle();

	public abstract AmiReader getService();

	public abstract EventRouter getSender();

	public void addListener(EventListener eventListener) {
		listeners.add(eventListener);
	}

	/**
	 * An AttributeHolder whose handler key has a pending handler goes only to that handler, and
	 * listeners never see it. The handler stays registered until it reports completion; an
	 * exception it throws is printed and counts as not complete.
	 */
	public void handleRequest(SessionEvent event) {
		assert (event != null);
		ServerId key;
		boolean complete;
		if (event instanceof AttributeHolder) {
			AttributeHolder attrHolder = (AttributeHolder) event;
			key = attrHolder.getHandler();
			if (key != null) {
				complete = false;
				ActionResponseHandler handler2;
				handler2 = (ActionResponseHandler) pendingRequests.get(key);
				if (handler2 != null) {
					try {
						complete = handler2.handle(attrHolder);
					} catch (Throwable t) {
						t.printStackTrace();
					}
					if (complete) {
						pendingRequests.remove(key);
						handler2.flush();
					}
					return;
				}
			}
		}
		handleEvent(event);
	}

	/**
	 * A response with no key, or with no pending handler for its key, is dropped without any
	 * notice.
	 */
	public void handleResponse(ProcessingError response) {
		assert (response != null);
		ServerId key = response.getKey();
		boolean complete;
		if (key != null) {
			ActionResponseHandler handler;
			handler = (ActionResponseHandler) pendingRequests.get(key);
			if (handler != null) {
				complete = handler.accept(response);
				if (complete) {
					pendingRequests.remove(key);
					handler.flush();
				}
				return;
			}
		}
	}

	public void handleEvent(SessionEvent event) {
		// Iterating a synchronized set requires holding its lock. A listener that throws does not
		// stop the others.
		synchronized (listeners) {
			for (Iterator iter = listeners.iterator(); iter.hasNext();) {
				EventListener eventHandler = (EventListener) iter.next();
				try {
					eventHandler.onEvent(event);
				} catch (RuntimeException err) {
					assert Log.logFailure("Unexpected exception in eventHandler " + eventHandler.getClass().getName(), err);
				}
			}
		}
	}

	public void setActive(boolean flag) {
		synchronized (listeners) {
			for (Iterator iter = listeners.iterator(); iter.hasNext();) {
				EventListener eventHandler = (EventListener) iter.next();
				try {
					eventHandler.setEnabled(flag);
				} catch (Throwable t) {
					assert Log.logFailure("Unexpected exception in eventHandler " + eventHandler.getClass().getName(), t);
				}
			}
		}
	}

	public void initialize() {
		getScheduler().initialize();
		getService().initialize();
	}

	public void removeListener(EventListener eventListener) {
		listeners.remove(eventListener);
	}

	/**
	 * With no handler, the action is sent and no reply is tracked. With a handler, the key is
	 * touched so that cleanup measures age from now, and it is registered before sending so that a
	 * fast reply finds it.
	 */
	public void sendRequest(Action action, ActionResponseHandler handler) {
		assert (action != null);
		ServerId key = action.getActionId();
		if (handler != null) {
			key.touch();
			pendingRequests.put(key, handler);
		}
		getSender().send(action);
	}

	public void cleanup() {
		long timeout = Config.PBX_AMI_LISTENERS_TIMEOUT.getValue();
		long currentTime = VersionStamp.now();
		// A handler whose key was last seen more than the configured timeout ago is removed first
		// and then told through onError.
		for (Iterator iter = pendingRequests.entrySet().iterator(); iter.hasNext();) {
			Map.Entry requestHandler = (Map.Entry) iter.next();
			if (currentTime - ((ServerId) requestHandler.getKey()).getLastSeen() > timeout) {
				Log.logFinest("Removing AMI listener due to timeout " + ((ServerId) requestHandler.getKey()).toString());
				iter.remove();
				((ActionResponseHandler) requestHandler.getValue()).onError(this);
			}
		}
	}

	public abstract AmiConnection getMonitor();

	public void start() {
		getService().start();
		getScheduler().start();
		getSender().start();
	}
}
