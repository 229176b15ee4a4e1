/*
 * Concrete AttributeHolder that only passes its source to the superclass.
 */
package server;

public class AttributeHolderImpl extends AttributeHolder {
  public AttributeHolderImpl(Object source) {
    super(source);
  }
}
