package server;

/**
 * {@link InstallState} OUT_OF_DATE: combined with any state it stays OUT_OF_DATE.
 */
final class CompareMode extends InstallState
{
  CompareMode (final String name)
  {
    super (name);
  }

  @Override
  public InstallState transitionTo (final InstallState state)
  {
    return OUT_OF_DATE;
  }
}
