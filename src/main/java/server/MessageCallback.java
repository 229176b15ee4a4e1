/*
 * Task that, when performed, delivers the stored processing error to its handler's onEvent.
 */
package server;

class MessageCallback implements Task {
  final ProcessingError message;
  final AbstractMessageHandler handler;

  MessageCallback(AbstractMessageHandler handler, ProcessingError message) {
    this.handler = handler;
    this.message = message;
  }

  @Override
  public void perform() {
    handler.onEvent(message);
  }
}
