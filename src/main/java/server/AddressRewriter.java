/*
 * Rewrites the server part of addresses on non-system channels when that server is one of the
 * known servers: the lookup's first and second servers plus its aliases. accept registers this
 * object as the converter for the "to" and "from" attributes, and the connection then calls
 * buildKey, which maps a known server to the second id. transformJid and transformSession map a
 * known server to the first id instead. System channels pass through unchanged on every path.
 */
package server;

import java.util.HashSet;

/**
 * Rewrites the "to" and "from" attributes of stanzas whose server is one of
 * the known server ids.
 */
public class AddressRewriter implements ProtocolFilter, KeyBuilder
{
	private final ServerName primaryId;

	private final ServerName secondaryId;

	/**
	 * Holds both ids and every alias, so an address on any of them counts as known.
	 */
	private final HashSet knownIds;

	private static final int CONVERT_ADDRESS = 0;

	private final Channel settings;

	public AddressRewriter(Channel settings, ChannelLookup md)
	{
		this.settings = settings;
		primaryId = md.getFirst();
		secondaryId = md.getSecond();
		knownIds = new HashSet();
		knownIds.add(secondaryId);
		knownIds.add(primaryId);
		for (ServerName alias : md.getServerAliases())
		{
			knownIds.add(alias);
		}
	}

	@Override
	public void accept(StanzaBase table)
	{
		if(!settings.isSystem())
		{
			table.connection.transformAttribute("to", this, CONVERT_ADDRESS);
			table.connection.transformAttribute("from", this, CONVERT_ADDRESS);
		}
	}

	@Override
	public String buildKey(String attributeName, String attributeValue, int converterId)
	{
		switch (converterId)
		{
			case CONVERT_ADDRESS:
				return rewriteAddress(attributeValue);

			default:
				assert false : "Unknown convertion type";
				return null;
		}
	}

	/**
	 * Keeps the user and resource and swaps in the second id, e.g. "alice@alias/phone" becomes
	 * alice at the second server with resource phone; null input or an unknown server yields null.
	 */
	private String rewriteAddress(String originalIdAdress)
	{
		if (originalIdAdress == null)
			return null;
		Jid another = Jid.fromString(originalIdAdress);
		if (knownIds.contains(another.server))
		{
			return Jid.format(another.user, secondaryId, another.resource);
		}
		else
		{
			return null;
		}
	}

	@Override
	public Jid transformJid(Jid jid)
	{
		if (jid == null)
			return jid;
		if (settings.isSystem())
			return jid;

		if (knownIds.contains(jid.server))
		{
			return jid.withServer(primaryId);
		}
		else
		{
			return jid;
		}
	}

	@Override
	public ServerName transformSession(ServerName id)
	{
		if (id == null)
			return id;
		if (settings.isSystem())
			return id;
		if (knownIds.contains(id))
		{
			return primaryId;
		}
		else
		{
			return id;
		}
	}
}
