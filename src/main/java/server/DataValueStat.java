package server;

public class DataValueStat extends StatCounter {

    public DataValueStat(String aName) {
        super(aName);
    }

    @Override
    public String getValue() {
        return "data|" + id + '|' + count.get();
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean matches(long count) {
        if (!enabled) {
            return true;
        }

        this.count.set(count);
        return true;
    }
}
