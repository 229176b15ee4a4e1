package server;

import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Attempts to connect to a URL.
 */

public class HttpStreamLoader extends KeylessObject {

	/**
	 * The connection.
	 */

	URLConnection connection = null;

	/**
	 * The input stream.
	 */

	private InputStream stream;

	// Transfer deadline
	private final int readTimeout;

	// Connection establish deadline.
	private final int connectTimeout;

	/**
	 * The list of extra headers.
	 */

	private final Map headers = new HashMap();

	/**
	 * Create a loader with no timeouts.
	 */

	public HttpStreamLoader() {

		// URLConnection treats zero as wait indefinitely for both the read and connect timeouts.
		this(0, 0);

	}

	/**
	 * Create a loader with the given timeouts.
	 */

	public HttpStreamLoader(final int readTimeout, final int connectTimeout) {

		this.readTimeout = readTimeout;

		this.connectTimeout = connectTimeout;

	}

	/**
	 * Close the connection.
	 */

	public void close() {

		// Closes the stream before disconnecting. Disconnect failures are logged, not thrown, and
		// a non-HTTP or null connection skips disconnect.
		FileUtils.closeQuietly(stream);

		try {

			/*
			 * Use the correct abstraction.
			 */

			if (connection instanceof HttpURLConnection) {

				((HttpURLConnection) connection).disconnect();

			}

		}

		catch (final Exception e) {

			Log.logException(e);

		}

	}

	/**
	 * @return the stream.
	 */

	public InputStream getInputStream() {

		return stream;

	}

	/**
	 * Location of the prefix.
	 */

	private static final String FILENAME_PREFIX = "filename=";

	/**
	 * Must follow a successful connect; without a connection this throws.
	 */
	public String getFileName() {

		/*
		 * Get the header.
		 */

		final String headerField = connection
				.getHeaderField("Content-Disposition");

		if (headerField == null) {

			return "";

		}

		// Returns everything after the first "filename=", quotes and later parameters included.
		// For example, attachment; filename="a.txt" gives "a.txt" with its quotes.
		final int index = headerField.indexOf(FILENAME_PREFIX);

		if (index < 0) {

			return "";

		}

		/*
		 * Compute the return value.
		 */

		return headerField.substring(index + FILENAME_PREFIX.length());

	}

	/**
	 * The MD5 digest as told by the server.
	 */

	public String getContentMd5() {

		// Null when the server sent no Content-MD5 header.
		return connection.getHeaderField("Content-MD5");

	}

	/**
	 * Non-HTTP schemes open directly, with no proxy, credentials or extra headers. HTTP and HTTPS
	 * try each proxy from the default selector in turn; the first OK wins, otherwise the last
	 * failure is returned, or ERROR if no proxy was offered.
	 */
	public ConnectResult connect(final URL url, final String username,
			final String password) {

		try {

			/*
			 * Assume something has gone wrong.
			 */

			ConnectResult value = ConnectResult.ERROR;

			/*
			 * If this is not a web request then return the value.
			 */

			if (!"http".equals(url.getProtocol())
					&& !"https".equals(url.getProtocol())) {

				return openDirect(url);

			}

			/*
			 * Iterate over all routings.
			 */

			final Iterable proxies = ProxySelector.getDefault().select(
					url.toURI());

			for (final Iterator i = proxies.iterator(); i.hasNext();) {

				final Proxy proxy = (Proxy) i.next();

				/*
				 * Get the connect result, but only stop if connected.
				 */

				final ConnectResult localValue = connectVia(url, username,
						password, proxy);

				if (ConnectResult.OK == localValue) {

					return ConnectResult.OK;

				}

				// Keeps only the most recent failure; earlier ones are overwritten.
				value = localValue;

			}

			/*
			 * No success.
			 */

			close();

			return value;

		}

		catch (final Exception e) {

			Log.logException(e);

			close();

			return ConnectResult.ERROR;

		}

	}

	private ConnectResult openDirect(final URL url) {

		try {

			connection = url.openConnection();

			connection.setReadTimeout(readTimeout);

			connection.setConnectTimeout(connectTimeout);

			connection.setUseCaches(false);

			stream = connection.getInputStream();

			return ConnectResult.OK;

		}

		catch (final UnknownHostException e) {

			// An unknown host gives NO_CONNECT without logging. Other failures are logged and give
			// ERROR.
			close();

			return ConnectResult.NO_CONNECT;

		}

		catch (final Exception e) {

			Log.logException(e);

			/*
			 * Free the stream.
			 */

			close();

			return ConnectResult.ERROR;

		}

	}

	/**
	 * User info in the URL overrides the username and password arguments. "bob:pw" yields name
	 * "bob" and password "pw", while "bob" alone leaves the password null.
	 */
	private ConnectResult connectVia(final URL url, final String username,
			String password, final Proxy proxy) {

		/*
		 * Get the name from the URL.
		 */

		final String name;

		/*
		 * Use the top level abstraction.
		 */

		String userPassword = url.getUserInfo();

		/*
		 * Credentials in the URL take precedence.
		 */

		if (!StringUtils.isEmpty(userPassword)) {

			/*
			 * We have a user name.
			 */

			final List nameParts = StringUtils.splitList(userPassword, ':');

			/*
			 * Return the name.
			 */

			name = nameParts.size() > 0 ? ((String) nameParts.get(0)) : null;

			/*
			 * Now deal with the password.
			 */

			password = nameParts.size() > 1 ? ((String) nameParts.get(1))
					: null;

		}

		else {

			/*
			 * Build the password if possible.
			 */

			if (!StringUtils.isEmpty(username)) {

				// Username "bob" with password "pw" gives "bob:pw"; an empty password gives just
				// "bob".
				userPassword = username
						+ (!StringUtils.isEmpty(password) ? (":" + password)
								: "");

			}

			name = username;

		}

		/*
		 * Protect it all.
		 */

		try {

			// The authenticator is set only with a non-null password, on macOS, when not tracing.
			// Authenticator.setDefault is process-wide, not per connection.
			if (password != null) {

				if (!SystemInfo.trace && SystemInfo.INSTANCE.isMacOs()) {

					Authenticator.setDefault(new LoginAuthenticator(this, name,
							password));

				}

			}

			/*
			 * Open the connection.
			 */

			connection = url.openConnection(proxy);

			/*
			 * Add extra headers.
			 */

			for (final Iterator i = headers.entrySet().iterator(); i.hasNext();) {

				final Map.Entry e = (Map.Entry) i.next();

				connection.addRequestProperty((String) e.getKey(),
						(String) e.getValue());

			}

			// Timeouts and request properties must be set before connect(), because URLConnection
			// rejects request changes once connected.
			connection.setReadTimeout(readTimeout);

			connection.setConnectTimeout(connectTimeout);

			if (!StringUtils.isEmpty(userPassword)) {

				/*
				 * The user name and password are encoded into the
				 * Authorization header.
				 */

				final char[] encoded = Base64Codec.encode(userPassword
						.getBytes());

				// This replaces any Authorization value added through addHeader.
				connection.setRequestProperty("Authorization", "Basic "
						+ new String(encoded));

			}

			/*
			 * Do not use caches.
			 */

			connection.setUseCaches(false);

			/*
			 * Connect.
			 */

			connection.connect();

			/*
			 * Open the stream.
			 */

			stream = connection.getInputStream();

			return ConnectResult.OK;

		}

		catch (final java.net.NoRouteToHostException e) {

			close();

			return ConnectResult.NO_CONNECT;

		}

		catch (final java.net.UnknownHostException e) {

			close();

			return ConnectResult.NO_CONNECT;

		}

		catch (final javax.net.ssl.SSLHandshakeException e) {

			Log.logException(e);

			close();

			return ConnectResult.SSL_HANDSHAKE_FAILED;

		}

		catch (final java.io.FileNotFoundException e) {

			Log.logException(e);

			close();

			return ConnectResult.FILE_NOT_FOUND;

		}

		catch (final java.io.IOException e) {

			Log.logException(e);

			close();

			// A message containing "HTTP response code: 500" maps to MAINTENANCE. Any other I/O
			// failure maps to ERROR.
			return e.getMessage().contains("HTTP response code: 500") ? ConnectResult.MAINTENANCE
					: ConnectResult.ERROR;

		}

		catch (final Throwable e) {

			Log.logException(e);

			close();

			return ConnectResult.ERROR;

		}

	}

	/**
	 * Write an extra item to the header.
	 */

	public void addHeader(final String key, final String value) {

		// A repeated key replaces the earlier value. Headers apply only to proxied HTTP connects,
		// never to openDirect.
		headers.put(key, value);

	}

}
