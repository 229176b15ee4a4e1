/*
 * Holds five optional settings, four Integer values and a queue name, on top of an AttributeHolder
 * built from the given object. Each field starts null, and each setter stores its argument
 * unchanged, with no check of minValue against maxValue.
 */
package server;

public class ChannelParams extends AttributeHolder {

    private Integer minValue;
    private Integer maxValue;
    private Integer count;
    private Integer limit;
    private String summaryQueueName;

    /**
     * obj goes straight to AttributeHolder, and none of the five fields is set here.
     */
    public ChannelParams(Object obj) {
        super(obj);
    }

    public Integer getMinValue() {
        return minValue;
    }

    public Integer getMaxValue() {
        return maxValue;
    }

    public Integer getCount() {
        return count;
    }

    public Integer getLimit() {
        return limit;
    }

    public String getSummaryQueueName() {
        return summaryQueueName;
    }

    public void setMinValue(java.lang.Integer aMinValue) {
        minValue = aMinValue;
    }

    public void setMaxValue(java.lang.Integer aMaxValue) {
        maxValue = aMaxValue;
    }

    public void setCount(java.lang.Integer aCount) {
        count = aCount;
    }

    public void setLimit(java.lang.Integer aLimit) {
        limit = aLimit;
    }

    public void setSummaryQueueName(java.lang.String aLabel2) {
        summaryQueueName = aLabel2;
    }
}
