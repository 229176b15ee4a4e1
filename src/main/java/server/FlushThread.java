package server;

import java.io.DataOutputStream;

class FlushThread extends WorkerThread {

    final DataOutputStream stream;
    final AdminConsole owner;
    final LinePrinter printer;

    FlushThread(AdminConsole stats, String note, DataOutputStream exporter, LinePrinter lp) {
        super(note);
        owner = stats;
        stream = exporter;
        printer = lp;
    }

    @Override
    public void run() {
        try {
            for (; ;) {
                for (Object obj : StatCounterRegistry.INSTANCE.all()) {
                    StatCounter ts = (StatCounter) obj;

                    ts.reset();
                }

                if (stream != null) {
                    try {
                        StatsServlet.writeSnapshot(printer);
                        stream.flush();
                    } catch (Throwable t) {
                        Log.logException(t);
                    }
                }

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ix) {
                    return;
                }
            }
        } catch (Throwable t) {
            return;
        }
    }
}
