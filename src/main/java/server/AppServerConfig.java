/*
 * Mutable event record holding an application server's host, port, application, display name,
 * region, extension and the PBX it belongs to. Each field stays null until its setter runs.
 */
package server;

public class AppServerConfig extends SessionEvent
{
	private String host;
	private String application;
	private String displayName;
	private String region;
	private String extension;
	private Integer port;
	private ChannelKey pbx;

	public AppServerConfig(Object container)
	{
		super(container);
	}

	public String getHost()
	{
		return host;
	}

	public String getApplication()
	{
		return application;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public String getRegion()
	{
		return region;
	}

	public String getExtension()
	{
		return extension;
	}

	public Integer getPort()
	{
		return port;
	}

	public ChannelKey getPbx()
	{
		return pbx;
	}

	public void setHost(String host)
	{
		this.host = host;
	}

	public void setApplication(String application)
	{
		this.application = application;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public void setRegion(String region)
	{
		this.region = region;
	}

	public void setExtension(String extension)
	{
		this.extension = extension;
	}

	public void setPort(Integer port)
	{
		this.port = port;
	}

	public void setPbxName(String name)
	{
		// The PBX is stored as the ChannelKey that lookupAgent returns for the name, not as the
		// raw name. The server-id setting must therefore hold a value when this runs, and getPbx
		// returns whatever the lookup produced.
		pbx = Config.INSTANCE_SERVER_ID.getValue().lookupAgent(name);
	}
}
