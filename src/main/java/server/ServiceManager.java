package server;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps registered components, which are initialized and disposed together,
 * and starts the thread that fetches their data.
 */
@SuppressWarnings("unchecked")
public class ServiceManager extends AbstractTask {

  /**
   * Components are kept in the order they were added, and initialize and fetch both go
   * through them in that order.
   */
  public static final ServiceManager INSTANCE = new ServiceManager();

  private static final Variant EXTERNAL_DATA_KEY = Variant.internString("externalData");

  private final List tasks = new LinkedList();

  boolean stopped = false;

  private final FetcherThread thread = new FetcherThread(this);

  public long getIntervalMillis() {
    // One second.
    return 1000;
  }

  private ServiceManager() {
  }

  /**
   * One fetch (FetcherThread, every getIntervalMillis): each component's dispose, which checks its
   * source and reloads it. An exception from one component stops the loop for this round.
   */
  public void fetch() {
    for (IdentifiedComponent l : (List<IdentifiedComponent>) tasks) {
      l.dispose();
    }
  }

  public void addTask(IdentifiedComponent service) {
    this.tasks.add(service);
  }

  @Override
  public Variant getValue() {
    return EXTERNAL_DATA_KEY;
  }

  public void initialize() {
    for (IdentifiedComponent l : (List<IdentifiedComponent>) tasks) {
      l.initialize();
    }
  }

  public void start() {
    thread.start();
  }

}
