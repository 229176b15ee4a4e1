/*
 * Session event that holds queue monitoring details: queue, member, extension, wait time, a state
 * string and an agent group. The state is stored as given and is not checked against the
 * STATE_START and STATE_STOP constants.
 */
package server;

public class MonitorState extends SessionEvent {

  public final static String STATE_START = "Start";
  public final static String STATE_STOP = "Stop";


  private String queueName;
  private String memberName;
  private String extension;
  private Integer waitSeconds;
  private String state;
  private ChannelKey group;

  public MonitorState(Object parent) {
    super(parent);
  }

  final public String getQueueName() {
    return queueName;
  }

  final public String getMemberName() {
    return memberName;
  }

  final public String getExtension() {
    return extension;
  }

  final public Integer getWaitSeconds() {
    return waitSeconds;
  }

  final public String getState() {
    return state;
  }

  final public ChannelKey getGroup() {
    return group;
  }

  final public void setQueueName(String val) {
    queueName = val;
  }

  final public void setMemberName(String val) {
    memberName = val;
  }

  final public void setExtension(String val) {
    extension = val;
  }

  final public void setWaitSeconds(Integer val) {
    waitSeconds = val;
  }

  final public void setState(String val) {
    state = val;
  }

  /**
   * The name is not stored; it is resolved through the configured server id's agent lookup, and
   * the result of that lookup is stored.
   */
  final public void setGroupByName(String val) {
    group = Config.INSTANCE_SERVER_ID.getValue().lookupAgent(val);
  }

}
