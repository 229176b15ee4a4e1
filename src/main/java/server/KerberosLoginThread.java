package server;

import com.sun.security.auth.callback.TextCallbackHandler;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

public class KerberosLoginThread extends DaemonThread {

    protected static final String KERBEROS_CONFIGURATION = "HUD3ServerKerberosConfiguration"; //$NON-NLS-1$
    LinkedBlockingQueue queue = new LinkedBlockingQueue();

    public KerberosLoginThread() {
        super("KerberosThread"); //$NON-NLS-1$
    }

    public void enqueue(KerberosAuthTask task) {
        queue.add(task);
    }
    
    @Override
    public void run() {
        // Polls with a one-second timeout. Any Throwable is logged, so one failing task does not
        // end the loop.
        for (;;) {
            try {
                final KerberosAuthTask rd = (KerberosAuthTask) queue.poll(1000, TimeUnit.MILLISECONDS);
                if (rd != null) {
                    rd.flush();
                }
            } catch (Throwable t) {
                Log.logException(t);
            }
        }
    }

    /**
     * Removes a task that run has not yet taken.
     */
    public void dequeue(KerberosAuthTask task) {
        queue.remove(task);
    }

    private LoginContext ctx;

    /**
     * Synchronized, so only one thread sets the JVM-wide login configuration and Kerberos
     * properties before the context is built and logged in. Errors are logged, not thrown. A
     * context that was never created or failed to log in comes back as null.
     */
    public synchronized LoginContext login() {
        if (null == ctx) {
            try {
                Configuration.setConfiguration(new KerberosConfiguration(this));
                System.setProperty("java.security.krb5.realm", "CORP.EXAMPLE");
                System.setProperty("java.security.krb5.kdc", "kdc.corp.example");
                ctx = new LoginContext(KERBEROS_CONFIGURATION, new TextCallbackHandler());
                ctx.login();
            } catch (Throwable t) {
                Log.logError("Could not login to domain server", t);
                ctx = null;
            }
        }
        return ctx;
    }
}
