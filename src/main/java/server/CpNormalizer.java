package server;

/**
 * {@link InstallState} that keeps INSTALLED and OUT_OF_DATE and
 * maps UNINSTALLED to OUT_OF_DATE.
 *
 */

final class CpNormalizer extends InstallState
{
  CpNormalizer (final String name)
  {
    super (name);
  }

  /**
   * UNINSTALLED maps to OUT_OF_DATE. Any other unlisted state fails the assert, or returns null
   * when assertions are disabled.
   */
  @Override
  public InstallState transitionTo (final InstallState state)
  {
    if (state == INSTALLED) {
      return INSTALLED;
    }
    else if (state == OUT_OF_DATE) {
      return OUT_OF_DATE;
    }
    else if (state == UNINSTALLED) {
      return OUT_OF_DATE;
    }
    assert false;
    return null;
  }

  @Override
  public VariantType getType ()
  {
    return super.getRegistry ();
  }
}
