/*
 * Queue caller event carrying three counters, countA, countB and countC, each a boxed Integer that
 * stays null until its setter is called; the class adds only plain getters and setters.
 */
package server;

public class RoomCounters extends QueueCallerEvent {
    private Integer countA;
    private Integer countB;
    private Integer countC;

    public RoomCounters(Object source){
        super(source);
    }

    public Integer getCountA(){
        return countA;
    }

    public Integer getCountB(){
        return countB;
    }

    public Integer getCountC(){
        return countC;
    }

    public void setCountA(Integer value){
        countA = value;
    }

    public void setCountB(Integer value){
        countB = value;
    }

    public void setCountC(Integer value){
        countC = value;
    }
}
