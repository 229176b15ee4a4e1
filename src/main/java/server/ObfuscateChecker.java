package server;

/**
 * The class to determine that application was obfuscated.
 *
 */
final public class ObfuscateChecker {
  /**
   * The accessor for singleton instance.
   */
  public static final ObfuscateChecker INSTANCE = new ObfuscateChecker();

  /**
   * Enabled whenever this class's runtime name differs from the literal name, so any renaming
   * turns it on.
   */
  private final boolean enabled = !getClass().getName().equals(
      "com.ixtanex.hudserver.config.ObfuscateCheck");

  private ObfuscateChecker() {
  }

  /**
   * Signal that code obfuscation is enabled.
   *
   * @return true if obfuscation is enabled.
   */
  public boolean isEnabled() {
    return enabled;
  }
}
