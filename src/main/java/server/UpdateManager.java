/*
 * Abstract service that drives application update checks. It answers remote reads about whether
 * updating is allowed and how many seconds remain before a deadline. It starts an UpdateChecker on
 * request or on a schedule. The update interval, last check time and last build number are kept in
 * the local config tree. After the GUI starts, it schedules an UpdateRunner ten seconds later and
 * queues an UpdateCleanupTask. Subclasses supply the progress, status and readiness callbacks.
 */
package server;

import java.io.File;

public abstract class UpdateManager extends AbstractService
{
   /**
    * The default interval in minutes: 1440, one day.
    */
   private static final Variant MINUTES_PER_DAY = Variant.fromInt(24 * 60);

   private static final Variant DEFAULT_VALUE = ConfigKeys.UPDATE;

   protected static UpdateManager instance;

   private UpdateChecker updateThread;
   protected static String updateVersion = "";
   protected static Version currentVersion;
   protected static String updateUrl = "";
   public static String updateMessage;

   private UpdateCredentials config;
   private boolean checkedOnce;

   private boolean updateAvailable;
   protected Runnable updateTask;
   protected long deadline;

   public static UpdateManager getInstance()
   {
      return instance;
   }

   @Override
   public Variant readRemote(Variant key, Variant... extras)
   {
      if (ConfigKeys.UPDATE_ALLOWED.matches(key))
      {
         return Variant.fromBoolean(isUpdateAllowed());
      }

      if (ConfigKeys.UPDATE_SECONDS_REMAINING.matches(key))
      {
         return Variant.fromInt(secondsUntilDeadline());
      }

      return super.readRemote(key, extras);
   }

   private int secondsUntilDeadline()
   {
      TimerService.INSTANCE.flush();
      // Clamped at zero, then truncated to whole seconds; for example, 2500 ms left gives 2.
      long remaining = deadline - System.currentTimeMillis();
      if (remaining < 0)
         return 0;
      
      return (int) (remaining / 1000L);
   }

   private boolean isUpdateAllowed()
   {
      // Dev builds may always update; otherwise an MSI install type blocks updating.
      if (SystemInfo.devBuild)
         return true;

      if (StringUtils.equals(getApplication().getLaunchProperties().getInstallType(), "MSI"))
         return false;

      return true;
   }

   public void setConfig(UpdateCredentials range)
   {
      this.config = range;
   }

   @Override
   public Variant getValue()
   {
      return DEFAULT_VALUE;
   }

   @Override
   public boolean handleAction(Variant key, Condition notification, Variant... extras)
   {
      if (ConfigKeys.CHECK_FOR_UPDATE.matches(key))
      {
         if (!isUpdateAllowed())
         {
            // With assertions off, the request is still reported as handled but nothing starts.
            assert false : "update disabled";
            return true;
         }

         startUpdate(true);
         return true;
      }

      return super.handleAction(key, notification, extras);
   }

   public synchronized void startUpdate(boolean interactive)
   {
      if (!isUpdateAllowed())
         return;

      if (updateThread != null)
      {
         // An existing checker is replaced when it is non-interactive, closed or no longer alive.
         // A live interactive checker blocks any new start, so repeated requests do not stack.
         if ((!updateThread.isInteractive() || updateThread.isClosed())
               || !updateThread.isAlive())
         {
            updateThread.cancel();
            updateThread = null;
         }
         else
         {
            return;
         }
      }

      // setConfig must have been called first, or this dereference fails.
      updateThread = new UpdateChecker(config.getUpper().asString(), config.getLower().asString(),
            interactive);
   }

   public abstract void onProgress(SessionState state);

   public abstract void onVersionChange(Variant arg0, Variant arg1);

   public abstract Variant getCurrentVersionState();

   @Override
   protected void onShowGUIStart()
   {
      super.onShowGUIStart();

      TimerService.INSTANCE.scheduleOnce(new UpdateRunner(this), 10000L);

      StartupQueue.getInstance().enqueue(new UpdateCleanupTask(this));
   }

   protected void cleanUpdateFiles()
   {
      if (SystemInfo.devBuild)
         return;

      File appDir = AppPaths.getAppDir();
      deleteTempFiles(appDir);

      checkVersionsDir(appDir);
   }

   private void checkVersionsDir(File appDir)
   {
      File versionsDir = new File(appDir, "versions");
      if (!versionsDir.exists())
      {
         Log.logSevere("Can't find versions dir:" + versionsDir.getAbsolutePath());
         return;
      }

      if (!versionsDir.isDirectory())
      {
         Log.logSevere("Versions not a dir:" + versionsDir.getAbsolutePath());
         return;
      }
   }

   private void deleteTempFiles(File appDir)
   {
      File tempExe = new File(appDir, "HUD3.exe.tmp");
      try
      {
         // Each delete is guarded separately, so a failure on the exe temp file still lets the dll
         // temp file be tried.
         tempExe.delete();
      }
      catch (Throwable t)
      {
      }

      File tempDll = new File(appDir, "HUD3.dll.tmp");
      try
      {
         tempDll.delete();
      }
      catch (Throwable t)
      {
      }
   }

   public abstract void onUpdateReady();

   public abstract void onStatus(Variant key, int state, Variant val);

   public void setUpdateInterval(int intervalMinutes)
   {
      localRootTree().setIntValue(ConfigKeys.UPDATE_INTERVAL, intervalMinutes);
      setLastCheckTime(System.currentTimeMillis());
   }

   public void setLastCheckTime(long last)
   {
      localRootTree().isSameValue(ConfigKeys.LAST_UPDATE_CHECK, Variant.fromLong(last));
   }

   @Override
   protected void onPostStart()
   {
      super.onPostStart();
      JidNode node = localRootTree();
      node.setDefaultProperty(ConfigKeys.UPDATE_INTERVAL, MINUTES_PER_DAY);
      // A build differing from the stored one marks updateAvailable, and then the current build is
      // stored. The flag is therefore true only on the first start after a build change.
      int buildNumber = Version.parse(SystemInfo.getVersion()).build;

      updateAvailable = (buildNumber != node.convert(ConfigKeys.LAST_BUILD_NUMBER).asInt());
      node.setIntValue(ConfigKeys.LAST_BUILD_NUMBER, buildNumber);
   }

   final long getRandomDelay()
   {
      if (AppState.getInstance().isEnabled(ConfigSetting.UpdateForceAutoUpdate))
         return 5000;

      // Without forced auto-update, the delay is one to five minutes, since d runs from 1.0 up to
      // just under 5.0.
      double d = 1.0 + (Math.random() * 4.0);
      return (long) (60000.0 * d);
   }

   protected void scheduleUpdate()
   {
      if (!isUpdateAllowed())
         return;

      if (updateTask != null)
         return;

      // On the first call only, a forced auto-update triggers an immediate check. So does a server
      // version differing from the running one while no update is ready.
      if (!checkedOnce)
      {
         checkedOnce = true;
         if (AppState.getInstance().isEnabled(ConfigSetting.UpdateForceAutoUpdate))
         {
            startUpdate(false);
            return;
         }
         else if (!StringUtils.equals(getApplication().getServerVersion(),
               SystemInfo.getVersion())
               && !isUpdateReady())
         {
            // new version
            startUpdate(false);
            return;
         }
      }

      checkedOnce = true;
      // Converts the stored minutes to milliseconds; for example, the default 1440 gives
      // 86,400,000.
      int intervalMs = getIntervalMillis();
      long last = getLastCheckTime();
      long offset = System.currentTimeMillis() - last;
      if (offset >= intervalMs)
      {
         startUpdate(false);
         return;
      }

      // Below 10% of the interval nothing happens; for example, with a 100-minute interval, 9
      // minutes since the last check returns here.
      if ((offset * 10) < intervalMs)
      {
         // less than 10%
         return;
      }

      // Between 10% and 100% of the interval, a check starts with probability equal to the elapsed
      // fraction. For example, 60 of 100 minutes gives a 60% chance.
      double percent = ((double) offset) / ((double) intervalMs);
      if (Math.random() < percent)
         startUpdate(false);
   }

   protected abstract boolean isUpdateReady();

   private long getLastCheckTime()
   {
      return localRootTree().convert(ConfigKeys.LAST_UPDATE_CHECK).asLong();
   }

   private int getIntervalMillis()
   {
      return (60000 * localRootTree().getOrDefault(ConfigKeys.UPDATE_INTERVAL,
            MINUTES_PER_DAY).asInt());
   }

   public boolean isUpdateAvailable()
   {
      return updateAvailable;
   }

}
