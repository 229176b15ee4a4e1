package server;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Principal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.mortbay.jetty.Request;
import org.mortbay.jetty.security.Credential;

/**
 * The admin console's realm: the users of the file Config.ADMIN_USERS ("name=password" lines), each
 * in role "admin". The file is read once, when the console starts; without it nobody can log in.
 */
class AdminUserRealm extends HudUserRealm {

    static final String ROLE_ADMIN = "admin";

    private final Map users = new HashMap();

    AdminUserRealm() {
        load(Config.ADMIN_USERS.getFile());
    }

    private void load(File file) {
        if (!file.isFile()) {
            Log.logSevere("admin console: no users file " + file.getAbsolutePath() + ", nobody can log in");
            return;
        }
        Properties entries = new Properties();
        try {
            InputStream in = new FileInputStream(file);
            try {
                entries.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.logFailure("admin console: can't read users file " + file.getAbsolutePath(), e);
            return;
        }
        for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            String name = ((String) entry.getKey()).trim();
            String password = ((String) entry.getValue()).trim();
            if (name.length() > 0 && password.length() > 0) {
                users.put(name, new KnownUser(this, name, Credential.getCredential(password)));
            }
        }
    }

    @Override
    public String getName() {
        return ROLE_ADMIN;
    }

    @Override
    public Principal getPrincipal(String username) {
        return (Principal) users.get(username);
    }

    /**
     * The user's principal when the credentials match; null otherwise.
     */
    @Override
    public Principal authenticate(String username, Object credentials, Request request) {
        KnownUser user = (KnownUser) users.get(username);
        if (user == null || credentials == null || !user.credential.check(credentials)) {
            return null;
        }
        return user;
    }

    /**
     * A user of the file: authenticated, in role "admin".
     */
    static class KnownUser extends AnonymousPrincipal {
        private final String name;
        final Credential credential;

        KnownUser(HudUserRealm realm, String name, Credential credential) {
            super(realm);
            this.name = name;
            this.credential = credential;
            roles = Collections.singletonList(ROLE_ADMIN);
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public boolean isAuthenticated() {
            return true;
        }
    }
}
