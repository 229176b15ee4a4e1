package server;

/**
 * The operator that returns property of a <code>Variant</code> by a key.
 *
 */
public class VariantPropertyFunction extends BinaryFunction {
  @Override
  public Variant applyBinary(Variant a, Variant b) {
    assert a != null;
    assert b != null;
    // With assertions disabled, a null target yields Variant.NULL instead of throwing.
    if (a == null) {
      return Variant.NULL;
    }
    // A target without a handler also yields Variant.NULL.
    Variant handler = a.getHandler();
    return handler == null ? Variant.NULL : handler.getProperty(
        b.getHandler());
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  public String getName() {
    return "variant:property";
  }

}
