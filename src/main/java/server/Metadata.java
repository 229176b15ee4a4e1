package server;

public @interface Metadata
{
    String getName();

    String[] getAliases();
}
