package server;

public abstract class AbstractActionWriter extends ActionBase{
    protected void writeAction(Buffer b,AbstractAction action){}

    /**
     * msg must be an AbstractAction, or the cast throws. The default writeAction writes nothing.
     */
    protected void writeBody(Buffer b,Action msg){
        writeAction(b,(AbstractAction)msg);
    }
}
