/*
 * The script function service:runtimeData. It looks up a service through AppState using the first
 * argument and reads remote data from it. With one argument it returns the service's remote root
 * tree. With more, the second argument's handler goes to readRemote along with any further
 * arguments. getSupportMask returns -1, so every bit is set.
 */
package server;

public class RuntimeDataFunction extends AbstractScriptFunction
{
  @Override
  public Variant applyUnary(Variant arg)
  {
    return AppState.getInstance().findService(arg).remoteRootTree();
  }

  @Override
  public Variant applyBinary(Variant arg1, Variant arg2)
  {
    return AppState.getInstance().findService(arg1).readRemote(arg2.getHandler());
  }

  @Override
  public Variant applyTernary(Variant arg1, Variant arg2, Variant arg3)
  {
    return AppState.getInstance().findService(arg1).readRemote(arg2.getHandler(), arg3);
  }

  @Override
  public Variant applyQuaternary(Variant arg1, Variant arg2, Variant arg3, Variant arg4)
  {
    return AppState.getInstance().findService(arg1).readRemote(arg2.getHandler(), arg3, arg4);
  }

  @Override
  public Variant applyVarargs(Variant... args)
  {
    // args[0] and args[1] are indexed directly, so at least two arguments are required.
    // skipFirstValues(args, 2) supplies the trailing values.
    return AppState.getInstance().findService(args[0]).readRemote(args[1].getHandler(),
        Variant.skipFirstValues(args, 2));
  }

  @Override
  public boolean isEmpty()
  {
    return false;
  }

  @Override
  public String getName()
  {
    return "service:runtimeData";
  }

  @Override
  protected int getSupportMask()
  {
    return -1;
  }
}
