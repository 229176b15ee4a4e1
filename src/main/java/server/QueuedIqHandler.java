package server;

/**
 * Turns each request kind into a task queued on the shared session instead of doing the work
 * inline: set applies, delete flushes, result releases, get sends, anything else listens.
 */
public class QueuedIqHandler extends TypedRequestHandler
{
   public QueuedIqHandler(XmlElement event_element)
   {
      super(event_element);
   }

   /**
    * Returns null if no user matches. A stored session of another type throws ClassCastException.
    */
   protected HudClientSession findClient(Jid jid)
   {
      return (HudClientSession) getServerCore().agentContainer.getItem(jid);
   }

   protected Session getSession()
   {
      return ModelService.instance.core;
   }

   protected void submit(Task task)
   {
      getSession().submit(task);
   }

   protected ServerCore getServerCore()
   {
      return getSession().getLocalServer();
   }

   protected void onGet(ProcessingContext context)
   {
      submit(new SendTask(this, context));
   }

   protected void dispatchRequest(ProcessingContext context)
   {
   }

   protected void onOther(ProcessingContext context)
   {
      submit(new ListenTask(this, context));
   }

   protected void dispatchListen(ProcessingContext context)
   {
   }

   protected void onDelete(ProcessingContext context)
   {
      submit(new FlushTask(this, context));
   }

   protected void dispatchStateAlt(ProcessingContext context)
   {
   }

   protected void dispatchRelease(ProcessingContext context)
   {
   }

   protected void onResult(ProcessingContext context)
   {
      submit(new ReleaseTask(this, context));
   }

   protected void dispatchState(ProcessingContext context)
   {
   }

   protected void onSet(ProcessingContext context)
   {
      submit(new ConfigApplyCallback(this, context));
   }

   /**
    * Each handler casts the node to ProcessingContext. Any other Channel type throws
    * ClassCastException.
    */
   @Override
   protected void onSet(Channel node)
   {
      onSet((ProcessingContext)node);
   }

   @Override
   protected void onDelete(Channel node)
   {
      onDelete((ProcessingContext)node);
   }

   @Override
   protected void onResult(Channel node)
   {
      onResult((ProcessingContext)node);
   }

   @Override
   protected void onOther(Channel node)
   {
      onOther((ProcessingContext)node);
   }

   @Override
   protected void onGet(Channel node)
   {
      onGet((ProcessingContext)node);
   }

}
