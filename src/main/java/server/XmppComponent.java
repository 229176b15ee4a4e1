/*
 * SSL context factory for the "xmpp.component" id that declares no security: its key store check
 * returns false, isSecure is false and the mode is None. A shared instance exists once
 * createInstance has run. loadKeyStore returns that instance, or null before the first call.
 */
package server;

import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public class XmppComponent extends SslContextFactory {

	private static XmppComponent instance;

	public XmppComponent(String target) {
		super(target);
	}

	@Override
	public String getId() {
		return "xmpp.component";
	}

	public static SslConfig loadKeyStore() {
		return instance;
	}

	public static void createInstance(String idSuffix) {
		// Each call replaces the shared instance, so callers that already got one from
		// loadKeyStore keep the old object.
		instance = new XmppComponent(idSuffix);
	}

	protected boolean validateKeyStore(KeyStore ksData) {
		return false;
	}

	public boolean isSecure() {
		return false;
	}

	public SecurityMode getSecurityMode() {
		return SecurityMode.None;
	}

	@Override
	public SSLEngine createSSLEngine(String host, int port) {
		// The assert marks these methods as not to be called; with assertions disabled they return
		// null.
		assert false : "No SSL";
		return null;
	}

	@Override
	public SSLContext getSSLContext() {
		assert false : "No SSL";
		return null;
	}

}
