/*
 * Function library that exposes no names and does not support lookup; registerDefaults registers
 * the default record and install-state types, and the startup and shutdown hooks do nothing.
 */
package server;

public class ComponentRegistry extends FunctionLibrary {

  public static final ComponentRegistry
      INSTANCE = new ComponentRegistry();

  public static final int TYPE_PLAIN = 94;
  public static final int TYPE_SECURE = 95;

  @Override
  public String[] getNames() {
    return new String[0];
  }

  @Override
  public Operations lookup(String key) {
    assert false;
    return null;
  }

  public final void onStartup() {
  }

  public final void onShutdown() {
  }

  public final void registerDefaults() {
    AbstractRecord.TYPE.register();
    InstallState.DEFAULT.register();
  }
}
