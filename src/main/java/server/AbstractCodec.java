package server;

/**
 * Abstract event serialized by {@link LocalAction#INSTANCE}.
 *
 */

public abstract class AbstractCodec extends AbstractEvent
{
  public LocalAction getDefaultCodec ()
  {
    return LocalAction.INSTANCE;
  }

  /**
   * Subclasses serialize with the LocalAction singleton unless they override getDefaultCodec.
   */
  @Override
  public ObjectSerializer getSerializer ()
  {
    return getDefaultCodec ();
  }

}
