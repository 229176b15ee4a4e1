package server;

/**
 * Turns each request kind into a task queued on the shared session instead of doing the work
 * inline: set applies, delete flushes, result releases, get sends, anything else listens.
 */
public class EventDispatcher3 extends TypedRequestHandler
{
   public EventDispatcher3(XmlElement event_element)
   {
      super(event_element);
   }

   /**
    * Returns null if no user matches. A stored session of another type throws ClassCastException.
    */
   protected HudClientSession findClient(Jid jid)
   {
      return (HudClientSession) getServerCore().userStore.find(jid);
   }

   protected Session getSession()
   {
      return ModelService.instance.core;
   }

   protected void submit(Task task)
   {
      getSession().addTask(task);
   }

   protected ServerCore getServerCore()
   {
      return getSession().getCore();
   }

   protected void send(ProcessingContext context)
   {
      submit(new SendTask(this, context));
   }

   protected void onBegin(ProcessingContext context)
   {
   }

   protected void listen(ProcessingContext context)
   {
      submit(new ListenTask(this, context));
   }

   protected void onPause(ProcessingContext context)
   {
   }

   protected void flush(ProcessingContext context)
   {
      submit(new FlushTask(this, context));
   }

   protected void onEnd(ProcessingContext context)
   {
   }

   protected void onInit(ProcessingContext context)
   {
   }

   protected void release(ProcessingContext context)
   {
      submit(new ReleaseTask(this, context));
   }

   protected void onCancel(ProcessingContext context)
   {
   }

   protected void apply(ProcessingContext context)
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
      apply((ProcessingContext)node);
   }

   @Override
   protected void onDelete(Channel node)
   {
      flush((ProcessingContext)node);
   }

   @Override
   protected void onResult(Channel node)
   {
      release((ProcessingContext)node);
   }

   @Override
   protected void onOther(Channel node)
   {
      listen((ProcessingContext)node);
   }

   @Override
   protected void onGet(Channel node)
   {
      send((ProcessingContext)node);
   }

}
