/*
 * Supplies name server addresses read from a resolv.conf-style file. parseNameservers keeps the
 * second token of each line that starts with "nameserver" and stores the list in a static array
 * shared by all instances, which fetchStrings returns.
 */
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.StringTokenizer;

public class ResolvConfNameServers extends StringSource
{

	static boolean parseNameservers(File resolvFile)
	{
		BufferedReader reader = null;
		try
		{
			LinkedList servers = new LinkedList();
			reader = new BufferedReader(new FileReader(resolvFile));
			String line = reader.readLine();
			final String nameserver = "nameserver";
			do
			{
				if(line == null)
					break;
				if(line.startsWith(nameserver))
				{
					StringTokenizer tokenizer = new StringTokenizer(line);
					tokenizer.nextToken();
					String server = tokenizer.nextToken();
					servers.add(server);
				}
				line = reader.readLine();
			} while(true);
			
			// A file with no matching lines yields an empty array, not null.
			nameServers = (String[])servers.toArray(NO_SERVERS);
			return true;
		}
		catch(Throwable t)
		{
			// Any failure, including a "nameserver" line with no second token, logs the error,
			// sets the list to null and makes the method return false; fetchStrings then returns
			// null.
			Log.logError("Cannot parse nameservers list from \"" + resolvFile + '"', t);
			nameServers = null;
		}
		finally
		{
			if(reader != null)
			{
				try
				{
					reader.close();
				}
				catch(IOException e)
				{
				}
			}
		}
		return false;
	}

	public ResolvConfNameServers()
	{
		instance = this;
	}

	@Override
	public String[]  fetchStrings()
	{
		return nameServers;
	}

	private static final String[] NO_SERVERS = new String[0];
	private static String[] nameServers;
}
