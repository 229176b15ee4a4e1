/*
 * Posts a PluginReloadTask for itself when notified about its own file. The match uses reference
 * identity, so an equal but distinct File object is ignored.
 */
package server;

import java.io.File;

class FileWatchListener implements FileListener
{
   final ResourceFile owner;
   final File file;

   FileWatchListener(ResourceFile fileBackedStore, File file)
   {
      this.owner = fileBackedStore;
      this.file = file;
   }

   @Override
   public void onFile(File eventFile)
   {
      if (eventFile != file)
         return;

      AppState.post(new PluginReloadTask(this));
   }
}
