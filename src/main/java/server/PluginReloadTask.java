/*
 * Reloads a plugin's owner resource by clearing it and then loading it again. Any failure is
 * caught and logged with the plugin's name, so nothing is thrown to the thread running the task.
 */
package server;

class PluginReloadTask
        implements Runnable
{

    final FileWatchListener plugin;

    PluginReloadTask(FileWatchListener plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run()
    {
        try
        {
            // Clear runs before load so stale entries do not survive; if load then fails, the
            // owner is left cleared.
            this.plugin.owner.clear();
            this.plugin.owner.load();
        }
        catch (Throwable failure)
        {
            Log.logError("Resource reload failed for plugin:"
                    + this.plugin.owner.owner.getName(), failure);
        }
    }
}
