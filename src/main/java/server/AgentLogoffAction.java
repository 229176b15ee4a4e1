package server;

public class AgentLogoffAction extends AbstractAction {

    private static final String NAME = "AgentLogoff";

    public static final SequenceIdGenerator TYPE = new SequenceIdGenerator(NAME);

    private String agentId;

    private Boolean force;

    public AgentLogoffAction() {
        super(TYPE);
    }

    public AgentLogoffAction(String agentId) {
        super(TYPE);
        this.agentId = agentId;
    }

    public AgentLogoffAction(String agentId, Boolean force) {
        this(agentId);
        this.force = force;
    }

    @Override
    public String getAction() {
        return NAME;
    }

    /**
     * Get the value of agentId.
     *
     */
    public String getAgentId() {
        return agentId;
    }

    /**
     * Get the value of force.
     *
     * @return Value of force
     */
    public Boolean getForce() {
        return force;
    }

    /**
     * Set the value of agentId.
     *
     * @param agentId
     *            Value to assign to this.agentId
     */
    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    /**
     * Set the value of force.
     *
     * @param force
     *            Value to assign to this.force
     */
    public void setForce(Boolean force) {
        this.force = force;
    }
}
