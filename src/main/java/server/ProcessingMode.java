/*
 * Enumerates the three processing modes NORMAL, SKIP and XMPP.
 */
package server;

public enum ProcessingMode {
	NORMAL, 
	
	SKIP, 
	
	XMPP, 
}
