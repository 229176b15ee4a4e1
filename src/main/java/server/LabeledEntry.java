package server;

/**
 * A SessionEvent with one extra string, label4, which stays null until it is set.
 */
public class LabeledEntry extends SessionEvent
{
    private String label4;

    public LabeledEntry(Object logLine)
    {
        super(logLine);
    }

    public String getLabel4()
    {
        return this.label4;
    }

    public void setLabel4(String callerid)
    {
        this.label4 = callerid;
    }
}
