/*
 * Task that passes its stored line of text to the protocol handler's handleLine.
 */
package server;

class KickTask implements Task {
	final String name;
	final ProtocolHandler owner;
			
	KickTask(ProtocolHandler c, String initializer) {
		owner = c;	
		name = initializer;
	}
	
	@Override
	public void perform() {
		owner.handleLine(name);
	}
}
