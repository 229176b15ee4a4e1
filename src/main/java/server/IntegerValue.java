/*
 * Integer value that builds its string form and boxed Integer once in the constructor, so asString
 * and toObject return the same cached objects on every call.
 */
package server;

class IntegerValue extends PlainIntegerValue {

  private final String string;

  private final Integer boxed;

  public IntegerValue(final int value2) {
    super(value2);
    this.string = StringUtils.toString(value2);
    this.boxed = new Integer(value2);
  }

  @Override
  public boolean isPrimitive() {
    return true;
  }

  @Override
  public double asDouble() {
    return value;
  }

  @Override
  public Object toObject() {
    return boxed;
  }

  @Override
  public String asString() {
    return string;
  }
}
