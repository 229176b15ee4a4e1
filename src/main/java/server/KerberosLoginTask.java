/*
 * Task that installs its credential store as the shared Kerberos authenticator's password lookup
 * when performed.
 */
package server;

class KerberosLoginTask implements Task {
	final MultiKeyStore credentials;
	final ActionForwarder owner;
	
	KerberosLoginTask(ActionForwarder h, MultiKeyStore e) {
		this.owner = h;
		credentials = e;
	}
	
	

	@Override
	public void perform() {
		KerberosAuthenticator.INSTANCE.setDelegate(credentials);
		
	}
}
