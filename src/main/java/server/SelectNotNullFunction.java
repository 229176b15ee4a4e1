/*
 * Returns the first argument that is not null, or Variant.NULL when all are null or none are
 * given.
 */
package server;

public class SelectNotNullFunction extends VarargFunction {
  @Override
  public Variant applyVarargs(Variant... args) {
    for (int i = 0; i < args.length; i++) {
      if (!args[i].isNull()) {
        return args[i];
      }
    }
    return Variant.NULL;
  }

  @Override
  public String getName() {
    return "selectNotNull";
  }

  @Override
  public boolean isEmpty() {
    return false;
  }
}
