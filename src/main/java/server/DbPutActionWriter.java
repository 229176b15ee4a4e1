package server;

public class DbPutActionWriter extends ActionBase
{
    @Override
    public String getAction()
    {
        return "DBPut";
    }

    protected void writeEntry(Buffer v, DbPutAction dpa)
    {
        // Written in order key, value, family, val; val comes from getStoredValue.
        writeField(v, "key", dpa.getKey());
        writeField(v, "value", dpa.getValue());
        writeField(v, "family", dpa.getFamily());
        writeField(v, "val", dpa.getStoredValue());
    }

    @Override
    protected void writeBody(Buffer v, Action action)
    {
        // Actions that are not DbPutAction throw ClassCastException.
        writeEntry(v, (DbPutAction) action);
    }
}
