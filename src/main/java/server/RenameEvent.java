package server;

/**
 * A "rename" event: the old name, the new name and the unique id in first, second and third (the
 * AgentLogin event is a plain NameInfo).
 */
public class RenameEvent extends NameInfo
{
   public RenameEvent(Object source)
   {
      super(source);
   }
}
