package server;

/**
 * Forwards every filter call to the delegate unchanged and adds no filtering of its own.
 */
public class DelegatingContextFilter implements Visitor, ContextFilter
{

   private final ContextFilter delegate;

   public DelegatingContextFilter(ContextFilter delegate)
   {
      this.delegate = delegate;
   }

   @Override
   public Jid getRoot()
   {
      return delegate.getRoot();
   }

   @Override
   public boolean canAccess(AbstractEvent event)
   {
      return delegate.canAccess(event);
   }

   @Override
   public boolean isActive()
   {
      return delegate.isActive();
   }

   @Override
   public boolean acceptOriginalNumber(OriginalNumberExtension node)
   {
      return delegate.acceptOriginalNumber(node);
   }

   @Override
   public boolean acceptDeviceId(DeviceId inst)
   {
      return delegate.acceptDeviceId(inst);
   }

   @Override
   public boolean acceptExtensionAddress(ExtensionAddress node)
   {
      return delegate.acceptExtensionAddress(node);
   }

   @Override
   public boolean acceptServerName(ServerName node)
   {
      return delegate.acceptServerName(node);
   } 

   @Override
   public boolean canAccessJid(Jid jid)
   {
      return delegate.canAccessJid(jid);
   }

   @Override
   public boolean acceptServerExtension(ServerExtension node)
   {
      return delegate.acceptServerExtension(node);
   }

   /**
    * Returns the same Jid as getRoot.
    */
   public Jid getOwnerSource()
   {
      return getRoot();
   }

   @Override
   public boolean excludes(Jid jid)
   {
      return delegate.excludes(jid);
   }

}
