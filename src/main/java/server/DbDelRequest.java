package server;

public class DbDelRequest extends AbstractAction {
  private static final String NAME = "DBDel";
  public static final SequenceIdGenerator ACTION = new SequenceIdGenerator(NAME);

  private String family;
  private String key;

  /**
   * With this constructor, family and key stay null until the setters run.
   */
  public DbDelRequest() {
    super(ACTION);
  }

  /**
   * Creates the action with all parameters.
   */
  public DbDelRequest(String family, String key) {
    super(ACTION);
    this.family = family;
    this.key = key;
  }

  @Override
  public String getAction() {
    // Always the constant DBDel, the same name ACTION was built from.
    return NAME;
  }

  public String getFamily() {
    return family;
  }

  public String getKey() {
    return key;
  }

  public void setFamily(String family) {
    this.family = family;
  }

  public void setKey(String key) {
    this.key = key;
  }
}
