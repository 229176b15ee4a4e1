/*
 * Action base that takes one id from the registry when constructed and returns that same id from
 * getActionId.
 */
package server;

public abstract class AbstractAction implements Action {

  private final ServerId context;

  public AbstractAction(final NamedActionRegistry seqIdGen) {
    context = seqIdGen.newAction();
  }

  @Override
public abstract String getAction();

  @Override
public ServerId getActionId() {
    return context;
  }

}
