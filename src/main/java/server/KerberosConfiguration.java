/*
 * JAAS configuration that answers one fixed application name with a single Kerberos login entry.
 */
package server;

import java.util.HashMap;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

class KerberosConfiguration extends Configuration {
	final KerberosLoginThread owner;

	KerberosConfiguration(KerberosLoginThread owner) {
		this.owner = owner;
	}

	/**
	 * Any other name gets null, meaning no entries.
	 */
	public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
		if(!"HUD3ServerKerberosConfiguration".equals(name)) {
			return null;
		} else {
			AppConfigurationEntry.LoginModuleControlFlag flags = AppConfigurationEntry.LoginModuleControlFlag.REQUIRED;
			HashMap options = new HashMap();
			options.put("storeKey", "true");
			// The Krb5LoginModule entry is REQUIRED, and its storeKey option is set to "true" so
			// the key is kept in the subject's credentials.
			return new AppConfigurationEntry[]{new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule", flags, options)};
		}
	}

	public void refresh() {
	}
}
