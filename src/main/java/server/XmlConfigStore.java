/*
 * Config file monitor for u3.xml backed by a DataFileCache. initialize loads the cache and
 * registers with the activity tracker; parse refreshes the cache, unregisters from the tracker and
 * returns the refresh result.
 */
package server;

import java.io.File;

/**
 * XML configuration storage.
 */
public class XmlConfigStore extends ConfigFileMonitor {
  private final DataFileCache fileStore = new DataFileCache(Config.U3_FILE.getFile(),
      Config.CACHE_U3_PATH.getFile());

  public XmlConfigStore() {
    super("u3.xml");
  }
  
  @Override
  public void initialize() {
    super.initialize();
    ActivityTracker.INSTANCE.track(this);
    fileStore.load();
  }

  @Override
  protected File getFile() {
    return Config.U3_FILE.getFile();
  }

  @Override
  protected boolean parse(File file) {
    boolean result = fileStore.refresh();
    ActivityTracker.INSTANCE.untrack(this);
    return result;
  }

  public boolean isReady() {
    // Ready means the cache reports a change, not just that it was loaded.
    return fileStore.hasChanged();
  }
}
