package server;

/**
 * Callbacks for connect, disconnect and each received message stream.
 */
public interface AmiLineListener {

   public abstract void onConnect();

   public abstract void onDisconnect();

   public abstract void onMessage(AmiLineReader stream);

}
