package server;

/**
 * A KeyedNode keyed by the IQ id that adds nothing; the source and id pass straight through.
 */
public class IqPacket extends KeyedNode {
  public IqPacket(Object source, String iqId) {
    super(source, iqId);
  }
}
