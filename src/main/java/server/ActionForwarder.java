/*
 * Turns each visited protocol packet into a task chosen by the packet's kind and submits it to the
 * target session, passing itself to every task it creates; submit hands any other task straight to
 * the same session.
 */
package server;

import java.util.List;

public class ActionForwarder implements ProtocolVisitor {
  final Session target;

  ActionForwarder(Session target) {
    this.target = target;
  }

  @Override
  public void visitSession(SessionInfo packet) {
    target.submit(new SessionInfoTask(this, packet));
  }

  @Override
  public void visitCall(CallDeadEvent packet) {
    target.submit(new StopTaskRunnable(this, packet));
  }

  @Override
  public void visitStatus(HostedRequest packet) {
    target.submit(new ExecuteActionTask(this, packet));
  }

  /**
   * The data list goes into the task alongside the status packet.
   */
  @Override
  public void visitBatch(ServerStatus packet, List data) {
    target.submit(new ListActionTask(this, packet, data));
  }

  @Override
  public void visitAlert(MultiKeyStore packet) {
    target.submit(new KerberosLoginTask(this, packet));
  }

  @Override
  public void submit(Task task) {
    target.submit(task);
  }
}
