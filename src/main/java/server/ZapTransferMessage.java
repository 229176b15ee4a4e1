package server;

public class ZapTransferMessage extends AbstractAction {
  private static final String NAME = "ZapTransfer";
  public static final SequenceIdGenerator TYPE = new SequenceIdGenerator(NAME);
  private Integer transferId;

  public ZapTransferMessage() {
    super(TYPE);
  }

  @Override
  public String getAction() {
    return NAME;
  }

  public Integer getTransferId() {
    return transferId;
  }

  public void setTransferId(Integer aTransferId) {
    transferId = aTransferId;
  }
}
