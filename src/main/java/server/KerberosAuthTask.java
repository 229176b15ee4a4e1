package server;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSCredential;
import org.ietf.jgss.GSSManager;

/**
 * The Kerberos exchange of one connection. After the client has announced the protocol, the
 * bytes it sends are GSS-API tokens: the handler offers them here (selector thread), and the
 * KerberosThread works on them (flush) with the server's own Kerberos login, writing each answer
 * token back. Once the security context is established, the client's principal is mapped to its
 * HUD user (KerberosAuthenticator, k3.xml: realm -> principal -> user), the user name (empty when
 * there is none) is written as one line and the connection is closed. noop: the connection closed
 * before that.
 */
public class KerberosAuthTask {
    private final KerberosConnectionHandler handler;
    private final KerberosLoginThread thread;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private GSSContext context;
    private volatile boolean closed;

    public KerberosAuthTask(KerberosConnectionHandler handler, KerberosLoginThread thread) {
        this.handler = handler;
        this.thread = thread;
    }

    /**
     * Keeps the bytes of the buffer and queues the task on the KerberosThread.
     */
    public void offerBuffer(ByteBuffer buffer) {
        synchronized (received) {
            while (buffer.hasRemaining()) {
                received.write(buffer.get());
            }
        }
        thread.enqueue(this);
    }

    /**
     * The connection is gone: the task leaves the queue and its context is dropped.
     */
    public void noop() {
        closed = true;
        thread.dequeue(this);
        dispose();
    }

    /**
     * Runs on the KerberosThread: accepts the token received so far and answers it.
     */
    public void flush() throws Exception {
        final byte[] token;
        synchronized (received) {
            if (received.size() == 0) {
                return;
            }
            token = received.toByteArray();
            received.reset();
        }
        if (closed) {
            return;
        }
        final LoginContext login = thread.login();
        if (login == null) {
            handler.finish();
            return;
        }
        accept(token, login);
    }

    /**
     * Locked against dispose (noop) while the context is in use; the domain login above is not.
     */
    private synchronized void accept(final byte[] token, final LoginContext login) throws Exception {
        if (closed) {
            return;
        }
        final byte[] answer;
        try {
            answer = (byte[]) Subject.doAs(login.getSubject(), new PrivilegedExceptionAction() {
                public Object run() throws Exception {
                    if (context == null) {
                        context = GSSManager.getInstance().createContext((GSSCredential) null);
                    }
                    return context.acceptSecContext(token, 0, token.length);
                }
            });
        } catch (Exception e) {
            // A token the server can't accept ends the exchange and the connection.
            Log.logException(e);
            dispose();
            handler.finish();
            return;
        }
        if (answer != null && answer.length > 0) {
            handler.writeAll(ByteBuffer.wrap(answer));
        }
        if (context.isEstablished()) {
            String principal = context.getSrcName().toString();
            int at = principal.lastIndexOf('@');
            String user = null;
            if (at > 0) {
                user = KerberosAuthenticator.INSTANCE.authenticate(principal.substring(at + 1), principal.substring(0, at));
            }
            handler.writeAll(ByteBuffer.wrap(((user == null ? "" : user) + "\n").getBytes(StandardCharsets.UTF_8)));
            dispose();
            handler.finish();
        }
    }

    private synchronized void dispose() {
        GSSContext c = context;
        context = null;
        if (c != null) {
            try {
                c.dispose();
            } catch (Exception e) {
                Log.logException(e);
            }
        }
    }
}
