/*
 * Element whose type and serializer are both the shared ServerDeadMessage instance, reached
 * through getDefaultType.
 */
package server;

public class DefaultTypeValue extends ServerIdElement {

  public ServerDeadMessage getDefaultType() {
    return ServerDeadMessage.INSTANCE;
  }

  @Override
  public ServerSerializer getType() {
    return getDefaultType();
  }

  @Override
  public ObjectSerializer getSerializer() {
    return getDefaultType();
  }
}
