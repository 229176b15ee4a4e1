package server;

import java.util.Map;

/**
 * Populator of the AMI queue "join" event (the client's join action is JoinEvent).
 */
public class JoinEventParser extends AbstractQueueParamsApplier {
    public static final String JOIN = "join";

    public JoinEventParser() {
    }

    @Override
    public String getEventName() {
        return "join";
    }

    public CallerInfo createEvent(Object object) {
        return new CallerInfo(object);
    }

    /**
     * Field mapping: callerid goes to name, calleridname to callerDisplayName, and position, parsed as
     * an integer, to priority. Absent fields leave the event unchanged.
     */
    public void applyFields(CallerInfo event, Map map, EventCounter counter) {
        super.applyParams(event, map, counter);
        String s;
        if ((s = this.getAttribute(map, "callerid", true, counter)) != null) {
            event.setName(this.passThrough(s, "callerid"));
        }

        if ((s = this.getAttribute(map, "calleridname", true, counter)) != null) {
            event.setCallerDisplayName(this.passThrough(s, "calleridname"));
        }

        if ((s = this.getAttribute(map, "position", true, counter)) != null) {
            event.setPriority(this.toIntegerObject(s, "position"));
        }

    }

    /**
     * Both generic overloads cast to CallerInfo, so only events made by createEvent may be passed.
     */
    @Override
    public void applyParams(QueueCallerEvent event, Map map, EventCounter counter) {
        this.applyFields((CallerInfo)event, map, counter);
    }

    @Override
    public void populateEventFields(SessionEvent event, Map map, EventCounter counter) {
        this.applyFields((CallerInfo)event, map, counter);
    }
}
