/*
 * Holds mutable status for one agent: queue, state, a since-time, name, reason and group. It sits
 * on top of AttributeHolder, which is keyed by the sort key given at construction.
 */
package server;

public class AgentStatus extends AttributeHolder {
   /**
    * These are text values for the state field, but setState accepts any string and never checks
    * it against them.
    */
   public static final String AGENT_IDLE = "AGENT_IDLE";
   public static final String AGENT_LOGGEDOFF = "AGENT_LOGGEDOFF";
   public static final String AGENT_ONCALL = "AGENT_ONCALL";
   public static final String AGENT_UNKNOWN = "AGENT_UNKNOWN";
   private String queue;
   private String state;
   /**
    * Boxed, so it stays null until a time is set.
    */
   private Long sinceTime;
   private String name;
   private String reason;
   private String group;

   /**
    * The sort key goes unchanged to AttributeHolder, and every field here starts null.
    */
   public AgentStatus(Object sortKey) {
      super(sortKey);
   }

   public String getQueue() {
      return this.queue;
   }

   public String getState() {
      return this.state;
   }

   public Long getSinceTime() {
      return this.sinceTime;
   }

   public String getName() {
      return this.name;
   }

   public String getReason() {
      return this.reason;
   }

   public String getGroup() {
      return this.group;
   }

   public void setQueue(String queue) {
      this.queue = queue;
   }

   public void setState(String state) {
      this.state = state;
   }

   public void setSinceTime(Long sinceTime) {
      this.sinceTime = sinceTime;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setReason(String reason) {
      this.reason = reason;
   }

   public void setGroup(String group) {
      this.group = group;
   }
}
