package server;

// Listens for logoff responses and prints them
class LogoffListener implements RequestHandler5 {

	final AppController session;
	
	LogoffListener(AppController session) {
		this.session = session;
	}
	
	/**
	 * Both callbacks print the response and return true; flush and onError do nothing.
	 */
	@Override
	public boolean accept(ProcessingError m) {
		System.out.println("LOGOFF MANAGER RESPONSE: " + m);
		return true;
		
	}

	@Override
	public boolean handle(AttributeHolder timer) {
		System.out.println("LOGOFF RESPONSE: " + timer); 
		return true;
	}

	@Override
	public void flush() {
	}

	@Override
	public void onError(EventSink reactor) {	
	}
}
