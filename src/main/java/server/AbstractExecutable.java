/*
 * Base for expressions resolved against a value holder; getValueType always throws, and isEnabled
 * reports false unless a subclass overrides it.
 */
package server;

abstract class AbstractExecutable extends Expression {
  protected AbstractExecutable(boolean terminal) {
    super(terminal);
  }

  public abstract AbstractPropertyNode resolve(ValueHolderRef holder);

  @Override
  public Variant getValueType() {
    throw new RuntimeException("Use execute2");
  }

  public boolean isEnabled() {
    return false;
  }
}
