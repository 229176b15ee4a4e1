package server;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The stats applet's host, as a browser would be: the applet in a frame, its document base the admin console, the
 * admin's credentials given when the console asks. Arguments: console URL (http://localhost:9090/), user, password.
 */
public class StatChartAppletExample {
    public static void main(String[] args) throws Exception {
        URL base = new URL(args.length > 0 ? args[0] : "http://localhost:9090/");
        PasswordAuthentication admin = new PasswordAuthentication(args.length > 1 ? args[1] : "root",
                (args.length > 2 ? args[2] : "s3cret").toCharArray());
        Authenticator.setDefault(new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return admin;
            }
        });
        SwingUtilities.invokeAndWait(() -> {
            StatChartApplet applet = new StatChartApplet();
            applet.setStub(new AppletStub() {
                public boolean isActive() {
                    return true;
                }

                public URL getDocumentBase() {
                    return base;
                }

                public URL getCodeBase() {
                    return base;
                }

                public String getParameter(String name) {
                    return null;
                }

                public AppletContext getAppletContext() {
                    return null;
                }

                public void appletResize(int width, int height) {
                }
            });
            JFrame frame = new JFrame("HUD server statistics");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(applet);
            applet.init();
            frame.setSize(1000, 700);
            frame.setVisible(true);
            applet.start();
        });
    }
}
