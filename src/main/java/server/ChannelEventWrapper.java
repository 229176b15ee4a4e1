/*
 * Typed message that passes its gateway to AbstractTypedMessage and adds no state.
 */
package server;

public class ChannelEventWrapper extends AbstractTypedMessage
{
  public ChannelEventWrapper(Object gateway) {
    super(gateway);
  }

}
