package server;

import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public interface SslConfig {
	String getId();

	SslContextFactory getContext();

	/**
	 * 
	 * @return the SSLContext for use by this element
	 * @throws NoSuchAlgorithmException
	 * @throws UnrecoverableKeyException
	 * @throws KeyStoreException
	 * @throws KeyManagementException
	 */
	SSLContext getSSLContext() throws KeyManagementException,
	KeyStoreException, NoSuchAlgorithmException,
	UnrecoverableKeyException;

	/**
	 * 
	 * @return whether or not this engine element is configured to want
	 *         client authentication
	 * 
	 */
	boolean isWantClientAuth();

	/**
	 * 
	 * @return whether or not this engine element is configured to need
	 *         client authentication
	 * 
	 */
	boolean isNeedClientAuth();

	/**
	 * 
	 * @return whether or not renegotiation operations are allowed for
	 *         this engine elemnet. If no, then attempts to renegotiate
	 *         will be ignored.
	 */
	boolean isRenegotiationAllowed();

	/**
	 * Creates an SSL engine for the given peer.
	 * 
	 * @param peerHost
	 *                  the peer host
	 * @param peerPort
	 *                  the peer port
	 */
	SSLEngine createSSLEngine(String peerHost, int peerPort)
	throws KeyManagementException, KeyStoreException,
	NoSuchAlgorithmException, UnrecoverableKeyException;

	boolean isEnabled();

	boolean isClientMode();

}
