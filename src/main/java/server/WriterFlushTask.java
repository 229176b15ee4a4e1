/*
 * Dumps the owner's core model, then the current ServerSession, into one writer and flushes it so
 * both appear together.
 */
package server;

class WriterFlushTask implements Task {
  final IndentedWriter writer;
  final ModelService owner;

  WriterFlushTask(final ModelService parent,
      final IndentedWriter data) {
    this.owner = parent;
    this.writer = data;
  }

  @Override
  public void perform() {
    owner.core.dumpModel(writer);
    ServerSession.current().dump(writer);
    writer.flush();
  }
}
