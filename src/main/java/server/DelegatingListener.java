/*
 * Adapts a registry to Filter: each event, cast to CallInfo, goes to the registry under its id.
 */
package server;

class DelegatingListener implements Filter {
	final EventHandlerRegistry handler;

	DelegatingListener(final EventHandlerRegistry s) {
		handler = s;
	}

	public boolean handleRequest(final CallInfo request) {
		return handler.handle(request.id, request);
	}

	@Override
	public boolean accept(AbstractEvent t) {
		return handleRequest((CallInfo) t);
	}
}
