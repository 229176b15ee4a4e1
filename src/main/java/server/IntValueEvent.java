/*
 * Session event carrying a single Integer, null until setValue stores one, and read back by
 * getIntValue.
 */
package server;

public class IntValueEvent extends SessionEvent {

    public IntValueEvent(Object source) {
        super(source);        
    }

    private Integer value5;

    public Integer getIntValue() {
        return value5;
    }

    public void setValue(Integer newValue) {
        value5 = newValue;
    }

}
