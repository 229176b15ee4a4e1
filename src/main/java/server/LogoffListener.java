package server;

import java.util.concurrent.CountDownLatch;

// Listens for logoff responses and prints them
class LogoffListener implements ActionResponseHandler {

	final AppController session;
	/** Released when the PBX answers the logoff. */
	final CountDownLatch answered = new CountDownLatch(1);
	
	LogoffListener(AppController session) {
		this.session = session;
	}
	
	/**
	 * Both callbacks print the response and return true; flush and onError do nothing.
	 */
	@Override
	public boolean accept(ProcessingError m) {
		System.out.println("LOGOFF MANAGER RESPONSE: " + m);
		answered.countDown();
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
