/*
 * Builds the SIPShowPeer manager action, whose body is one peer line; the line is left out when
 * the peer name is null.
 */
package server;

public class SipShowPeerAction extends ActionBase {
	
	@Override
	public String getAction() {
		return "SIPShowPeer";
	}
	
	protected void writePeerBody(Buffer buffer, SipShowPeerRequest action2) {
		writeField(buffer, "peer", action2.getPeerName());
	}
	
	@Override
	protected void writeBody(Buffer buffer, Action action2) {
		// The action must be a SipShowPeerRequest, or the cast fails.
		writePeerBody(buffer, (SipShowPeerRequest) action2);
	}
}
