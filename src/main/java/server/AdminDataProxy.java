/*
 * Wraps a client connection for the admin pages. Binding a connection creates a localServer
 * element in the hud:admin:data namespace and attaches it to that connection. Later getProperty
 * calls read their values from the attributes of that element.
 */
package server;

public class AdminDataProxy
    extends AdminConstants
{
    private ClientConnection server;
    private XmlElement localAdmin;

    public AdminDataProxy()
    {
    }

    public String getId()
    {
        return server.getHost();
    }

    public void setServerId(String serverId)
    {
        // If the registry has no connection for serverId, server becomes null and no element is
        // bound.
        server = ConnectionRegistry.getInstance().findItem(serverId);
        if(server != null)
            bindServer(server);
    }

    public AdminDataProxy(ClientConnection s)
    {
        bindServer(s);
    }

    private void bindServer(ClientConnection s)
    {
        server = s;
        localAdmin = new XmlElement(new NamePair("hud:admin:data", "localServer"));
        s.attach(localAdmin);
    }

    public XmlElement getAdmin()
    {
        return localAdmin;
    }

    public String getType()
    {
        return server.getSession().getId();
    }

    public String status()
    {
        return "ok";
    }

    public String getProperty(String name)
    {
        String value = localAdmin.getAttribute(name);
        // A missing attribute is shown as a red placeholder dash on the HTML page.
        if(value == null)
            return "<span style='color:red;'>---</span>";
        else
            return value.toString();
    }
}
