package server;

/**
 * Listener interface that you can implement to handle
 * connection events.
 */
public interface AmiConnectionListener
{
  /**
   * Message received.
   *
   * @param message the message received.
   */
  void onMessage (String message);

  /**
   * Connection error occurred.
   *
   * @param e the error.
   */
  void onError (String e);

  /**
   * Connection open.
   */
  void onOpen ();

  /**
   * Connection closed.
   */
  void onClose ();
}
