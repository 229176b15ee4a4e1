package server;

/**
 * A SessionEvent with one extra string, testName, which stays null until it is set.
 */
public class LabeledEntry extends SessionEvent
{
    private String testName;

    public LabeledEntry(Object logLine)
    {
        super(logLine);
    }

    public String getTestName()
    {
        return this.testName;
    }

    public void setTestName(String callerid)
    {
        this.testName = callerid;
    }
}
