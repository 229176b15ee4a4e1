package server;

class ContactRemovalFilter implements Filter
{
  final RosterContainer registry;

  ContactRemovalFilter(RosterContainer registry)
  {
    this.registry = registry;
  }

  /**
   * Removes the login from the registry, and that result decides acceptance.
   */
  public boolean accepts(ListTimestampState state)
  {
    return registry.removeContact(state.loginId);
  }

  @Override
  public boolean accept(AbstractEvent event)
  {
    return accepts((ListTimestampState)event);
  }
}
