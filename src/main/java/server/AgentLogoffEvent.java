/*
 * Writes the body of an AgentLogoff action. It sends the handler's force value under the soft
 * field, then the agent id, in that order.
 */
package server;

public class AgentLogoffEvent extends ActionBase {
   @Override
   public String getAction() {
      return "AgentLogoff";
   }

   protected void writeAgentStatus(final Buffer manager, final AgentLogoffAction handler) {
      this.writeField(manager, "soft", handler.getForce());
      this.writeField(manager, "agent", handler.getAgentId());
   }

   @Override
   protected void writeBody(final Buffer manager, final Action handler) {
      this.writeAgentStatus(manager, (AgentLogoffAction)handler);
   }
}
