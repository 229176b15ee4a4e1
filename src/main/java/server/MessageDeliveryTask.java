/*
 * Task that passes its stored message to the connection's checkLogin; the message must be a
 * Delivery.
 */
package server;

class MessageDeliveryTask implements Task
{
  final S2sServerConnection owner;
  final AbstractEvent message;

  MessageDeliveryTask (final S2sServerConnection owner, final AbstractEvent message)
  {
    this.owner = owner;
    this.message = message;
  }

  public void perform ()
  {
    this.owner.checkLogin ((Delivery) this.message);
  }

}
