/*
 * Reads the PBX manager configuration through the parser callbacks and turns it into an
 * AmiConnection. Assignments in the general section feed the enabled check, the port and the bind
 * address. A secret in any other section is stored as the password for the user named by that
 * section. onComplete then merges these file values with the constructor arguments, preferring
 * non-blank or positive constructor values, and builds the connection that getConnection returns;
 * until onComplete runs, getConnection gives null.
 */
package server;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AmiManagerConfig extends AsteriskConfParser
{
	/**
	 * Section whose keys are being read; it is null before the first section header, so keys there
	 * go to readSecret under a null section name.
	 */
	private String currentSection = null;

	private int port;

	private String bindAddress;

	private Map secrets = new HashMap();

	private final String configuredHost;

	private final int configuredPort;

	private final String username;

	private final String password;

	private AmiConnection connection;

	private final int connectTimeout;

	public AmiManagerConfig(String host, int port, String username, String password, int connectTimeout)
	{
		super("manager.conf");
		this.configuredHost = host;
		this.configuredPort = port;
		this.username = username;
		this.password = password;
		this.connectTimeout = connectTimeout;
	}

	@Override
	protected File getFile()
	{
		return Config.PBX_PATH_MANAGER.getFile();
	}

	@Override
	protected void onBegin()
	{
		currentSection = null;
	}

	@Override
	protected void onComplete()
	{
		String host = !StringUtils.isBlank(configuredHost) ? configuredHost : bindAddress;

		int p = configuredPort > 0 ? configuredPort : port;

		// With no configured user name a built-in default name is used, and that user's password
		// is then looked up among the secrets read from the file.
		String user = !StringUtils.isBlank(username) ? username : "hudpro";

		String pass;
		if (!StringUtils.isBlank(password))
		{
			pass = password;
		}
		else
		{
			pass = (String) secrets.get(user);
		}

		if (StringUtils.isBlank(host))
		{
			host = "localhost";
		}

		if (StringUtils.equals("0.0.0.0", host))
		{
			host = "localhost";
		}

		// A port that is missing from the file, or that cannot be parsed, ends up as 0 or -1: with
		// configuredPort 0 and port = abc, toInt yields -1 and the fallback 5038 is used.
		if (p <= 0)
		{
			p = 5038;
		}

		connection = new AmiConnection(host, p, user, pass, connectTimeout);
	}

	@Override
	protected void onAssign(String k, String v, String comment)
	{
		if (StringUtils.equals("general", currentSection))
		{
			readGeneral(k, v);
		}
		else
		{
			readSecret(currentSection, k, v);
		}
	}

	@Override
	protected void onSection(String sectionName)
	{
		currentSection = sectionName;
	}

	private void readSecret(String sectionName, String k, String v)
	{
		if (StringUtils.equals("secret", k))
		{
			// When the same section has a second secret, this is logged and the later value
			// replaces the earlier one.
			if (secrets.containsKey(sectionName))
			{
				Log.logSevere("manager.conf contains two passwords for user \"" + sectionName + '"');
			}

			secrets.put(sectionName, v);
		}
	}

	private void readGeneral(String k, String v)
	{
		if (StringUtils.equals("enabled", k))
		{
			checkEnabled(v);
		}
		else if (StringUtils.equals("port", k))
		{
			port = ObjectUtils.toInt(v, -1);
		}
		else if (StringUtils.equals("bindaddr", k))
		{
			bindAddress = v;
		}
	}

	private void checkEnabled(String v)
	{
		if (!ObjectUtils.isTruthy(v))
		{
			Log.logSevere("AMI is disabled in asterisk config file \"" + getFile().getAbsolutePath() + "\"");
		}
	}

	public AmiConnection getConnection()
	{
		return connection;
	}

	public boolean isConfigured()
	{
		return isReadable(getFile());
	}

	private static boolean isReadable(File file)
	{
		return file != null && file.isFile() && file.canRead();
	}
}
