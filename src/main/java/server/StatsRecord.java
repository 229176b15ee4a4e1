/*
 * Location-aware event holding statistics: a count, the time of the last call, a description, an
 * enabled flag, and a minimum and a maximum value. Every field is a nullable wrapper that stays
 * null until it is set.
 */
package server;

public class StatsRecord extends LocationAwareEvent {
    private Integer count;
    private Long lastCallTime;
    private String description;
    private Boolean enabled;
    /**
     * Minimum and maximum are stored as given. Nothing here checks how they relate to each other
     * or to count.
     */
    private Integer minValue;
    private Integer maxValue;
    
    public StatsRecord(Object source) {
        super(source);
    }

    public Integer getCount() {
        return count;
    }
    public Long getLastCallTime() {
        return lastCallTime;
    }
    public String getDescription() {
        return description;
    }
    public Boolean getEnabled() {
        return enabled;
    }
    public Integer getMinValue() {
        return minValue;
    }
    public Integer getMaxValue() {
        return maxValue;
    }
    public void setCount(Integer count) {
        this.count = count;
    }
    /**
     * This setter is named setTimestamp, while its getter is getLastCallTime. Both use the
     * lastCallTime field.
     */
    public void setTimestamp(Long timestamp) {
        this.lastCallTime = timestamp;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
    public void setMinValue(Integer minValue) {
        this.minValue = minValue;
    }
    public void setMaxValue(Integer maxValue) {
        this.maxValue = maxValue;
    }
}
