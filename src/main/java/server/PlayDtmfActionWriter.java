package server;

public class PlayDtmfActionWriter extends ActionBase {
   @Override
   public String getAction() {
      return "PlayDTMF";
   }

   protected void writeDtmfParams(Buffer b, PlayDtmfAction p) {
      // The "digit" field carries the whole getDigits value.
      writeField(b, "digit", p.getDigits());
      writeField(b, "channel", p.getChannel());
   }

   @Override
   protected void writeBody(Buffer b, Action action) {
      // Only PlayDtmfAction instances are accepted; others throw ClassCastException.
      writeDtmfParams(b, (PlayDtmfAction) action);
   }


}
