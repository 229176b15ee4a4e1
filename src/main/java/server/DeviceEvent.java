/*
 * Attribute holder for one device or queue-member event, filled through setters and read back
 * through getters, some of them under a second name. Object-typed fields stay null until set. The
 * five int fields (threshold, sample, max, minimum, offset) default to 0 and each has both an
 * Integer and an int setter.
 */
package server;

public class DeviceEvent extends AttributeHolder {

    public static final int STATUS_3 = 3;
    public static final int STATUS_2 = 2;
    public static final int STATUS_4 = 4;
    public static final int STATUS_1 = 1;
    public static final int STATUS_5 = 5;
    public static final int STATUS_0 = 0;

    private Integer index;
    private Long lastCallTime;
    private String location;
    private String memberName;
    /**
     * Compared by isDynamic and isStatic; any other value makes both of them false.
     */
    private String state;
    private Boolean flag;
    private Integer count;
    private String description;
    private Integer duration;
    private int threshold;
    private int sample;
    private int max;
    private int minimum;
    private int offset;

    public DeviceEvent(Object key) {
        super(key);
    }

    
    public Integer getIndex() {
        return index;
    }

    public Long getLastCallTime() {
        return this.lastCallTime;
    }

    public String getLocation() {
        return location;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getState() {
        return state;
    }

    public Boolean getFlag() {
        return flag;
    }

    public Integer getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDuration() {
        return duration;
    }

    public boolean isDynamic() {
        // Exact, case-sensitive match: a state of "Dynamic", or null, gives false, and isStatic
        // behaves the same way.
        return state != null && "dynamic".equals(state);
    }

    public boolean isStatic() {
        return state != null && "static".equals(state);
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    /**
     * Fills lastCallTime, which is read back through getLastCallTime.
     */
    public void setTimestamp(Long timestamp) {
        this.lastCallTime = timestamp;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * The Integer setters map null to 0, so a missing attribute reads back as 0 instead of failing
     * on unboxing; for example setThreshold(null) followed by getThreshold() gives 0.
     */
    public void setThreshold(Integer threshold) {
        this.threshold = threshold == null ? 0 : threshold.intValue();
    }

    public void setSample(Integer sample) {
        this.sample = sample == null ? 0 : sample.intValue();
    }

    /**
     * Stores into max, which getMax reads; the int overload for the same field is named setMax.
     */
    public void setMaximum(Integer max) {
        this.max = max == null ? 0 : max.intValue();
    }

    public void setOffset(Integer offset) {
        this.offset = offset == null ? 0 : offset.intValue();
    }

    public void setMinimum(Integer minimum) {
        this.minimum = minimum == null ? 0 : minimum.intValue();
    }

    public int getMinimum() {
        return this.minimum;
    }

    /**
     * A plain int argument such as setMinimum(5) picks this overload, and a boxed Integer picks
     * the null-mapping one; both write the same field.
     */
    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public int getSample() {
        return this.sample;
    }

    public void setSample(int sample) {
        this.sample = sample;
    }

    public int getThreshold() {
        return this.threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public int getMax() {
        return this.max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** The names the queue model reads a queue member under: queue, status, paused. */
    public String getQueueName() {
        return getDescription();
    }

    /**
     * The queue status is whatever was set through setDuration, and paused is the flag.
     */
    public Integer getStatus() {
        return getDuration();
    }

    public Boolean getPaused() {
        return getFlag();
    }
}
