/*
 * Gives access to two ServerName values, first and second, plus an array of server aliases.
 */
package server;

public abstract interface ChannelLookup
{
    public abstract ServerName getFirst();

    public abstract ServerName getSecond();

    public abstract ServerName[] getServerAliases();
}
