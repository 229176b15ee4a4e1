/*
 * Progress task fed by setters. currentValue and maxValue are reported as weight and count, and
 * message and detail as description and key. Most changes notify the listener. fail moves the task
 * into the error state, after which isRunnable reports true and canCancel aborts it.
 */
package server;

public class ProgressTracker extends ProgressTask
{
   private int currentValue = 0;
   private String detail;
   private String message;
   private int maxValue = 1;

   public ProgressTracker(Variant value)
   {
      super(ConfigKeys.UPDATE);
   }

   @Override
   public int getWeight()
   {
      return currentValue;
   }

   @Override
   public String getDescription()
   {
      return StringUtils.isEmpty(message) ? "" : message;
   }
   
   @Override
   public String getKey()
   {
      return StringUtils.isEmpty(detail) ? "" : detail;
   }
   @Override
   public int getCount()
   {
      return maxValue;
   }

   @Override
   public boolean isRunnable()
   {
      return isError();
   }

   @Override
   public boolean isReady()
   {
      return false;
   }

   @Override
   public boolean isAsync()
   {
      return true;
   }

   @Override
   protected boolean canCancel()
   {
      if (isError())
      {
         abort();
         return true;
      }

      return false;
   }

   public void fail(String message)
   {
      setState(TaskStatus.Error);
      this.message = message;
      markFailed();
      notifyListener();
   }

   @Override
   protected boolean canPause(boolean error)
   {
      throw new UnsupportedOperationException();
   }

   public void setDetail(String detail)
   {
      this.detail = detail;
      notifyListener();
   }

   public void setMessage(String message)
   {
      this.message = message;
      notifyListener();
   }

   public void setValue(int value)
   {
      // Listeners are notified only when the whole-percent value changes. For example, with
      // maxValue 200, going from 2 to 3 stays at 1% and is silent, while going from 3 to 4 reaches
      // 2% and notifies.
      int oldValue = (currentValue * 100) / maxValue;
      int compareValue = (value * 100) / maxValue;
      this.currentValue = value;
      if (oldValue != compareValue)
         notifyListener();
   }

   public void setMaxValue(int maxVlaue)
   {
      // Zero becomes a large divisor, so the percent arithmetic in setValue never divides by zero.
      if (maxVlaue == 0)
         this.maxValue = 10000000;
      else
         this.maxValue = maxVlaue;
   }

   public void dismiss()
   {
      dispose(5000);
   }

   /**
    * Takes the task out of the progress list at once (dismiss waits 5000 ms).
    */
   public void abort()
   {
      dispose(0);
   }

   public void complete()
   {
      // Forces a 100/100 ratio whatever the previous maximum was.
      maxValue = 100;
      currentValue = 100;
      notifyListener();
   }

}
