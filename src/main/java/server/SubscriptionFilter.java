package server;

/**
 * Accepts an event, which must be a User, when the registry's addItem under its loginId returns
 * true. Each accepted call also updates the registry.
 */
class SubscriptionFilter implements Filter
{
  final RosterContainer registry;

  SubscriptionFilter(RosterContainer registry)
  {
    this.registry = registry;
  }

  public boolean accepts(User cs)
  {
    return registry.addItem(cs.loginId, cs);
  }

  @Override
  public boolean accept(AbstractEvent event)
  {
    return accepts((User)event);
  }
}
