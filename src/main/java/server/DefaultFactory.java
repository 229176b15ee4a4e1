/*
 * Server-id element whose type and serializer are both the shared ServerChangedSerializer
 * instance, so it is encoded and decoded through that serializer.
 */
package server;

/**
 * Element serialized by {@link ServerChangedSerializer#INSTANCE}.
 *
 */

public class DefaultFactory extends ServerIdElement
{

  public ServerChangedSerializer getDefaultValue ()
  {
    return ServerChangedSerializer.INSTANCE;
  }

  public ServerSerializer getType ()
  {
    return getDefaultValue ();
  }

  public ObjectSerializer getSerializer ()
  {
    return getDefaultValue ();
  }

}
