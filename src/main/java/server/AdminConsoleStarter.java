package server;

import org.mortbay.jetty.Connector;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.nio.SelectChannelConnector;
import org.mortbay.jetty.webapp.WebAppContext;

class AdminConsoleStarter implements Runnable {

    final AdminConsole owner;

    AdminConsoleStarter(AdminConsole console) {
        owner = console;
    }

    @Override
    public void run() {
        try {
            owner.jettyServer = new Server();

            owner.connector = new SelectChannelConnector();
            owner.connector.setPort(Config.ADMIN_PORT.getValue());

            Connector[] connArray = new Connector[]{owner.connector};
            owner.jettyServer.setConnectors(connArray);
            owner.jettyServer.addUserRealm(new AdminUserRealm());

            WebAppContext webContext = new WebAppContext();
            webContext.setContextPath("/");
            webContext.setExtractWAR(false);
            webContext.setWar(Config.ADMIN_WAR.getFile().getAbsolutePath());
            webContext.setDefaultsDescriptor(Config.ADMIN_WEBDEFAULT.getFile().getAbsolutePath());
            owner.jettyServer.setHandler(webContext);

            owner.jettyServer.start();
            owner.jettyServer.join();
        } catch (Throwable t) {
            Log.logFailure("can't initialize admin console", t);
        }
    }
}
