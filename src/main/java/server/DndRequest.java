/*
 * An action named NAME that carries an optional Integer value, which is null when built with the
 * no-argument constructor. Every instance shares the one ACTION generator created from that name.
 */
package server;

public class DndRequest extends AbstractAction {
    private static final String NAME = "ZapDNDOn";
    public static final SequenceIdGenerator ACTION = new SequenceIdGenerator(NAME);

    private Integer value;

    public DndRequest() {
        super(ACTION);
    }

    public DndRequest(Integer value) {
        super(ACTION);
        this.value = value;
    }

    @Override
    public String getAction() {
        return NAME;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
