package server;

/**
 * {@link InstallState} UNINSTALLED: the start of CompositeAction.aggregate, so combining it with a
 * state gives that state.
 */
final class SelectRule extends InstallState
{
  SelectRule (final String name)
  {
    super (name);
  }

  @Override
  public InstallState transitionTo (final InstallState state)
  {
    return state;
  }
}
