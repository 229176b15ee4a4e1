package server;

/**
 * An IQ subclass that adds nothing; the source and id pass straight through.
 */
public class IqPacket extends IQ {
  public IqPacket(Object source, String iqId) {
    super(source, iqId);
  }
}
