package server;

import java.io.DataOutputStream;

class StreamPrinter implements LinePrinter {

    final DataOutputStream stream;
    final AdminConsole owner;

    StreamPrinter(AdminConsole aService, DataOutputStream exporter) {
        owner = aService;
        stream = exporter;
    }

    @Override
    public void println(String line) {
        try {
            if (stream != null) {
                stream.writeBytes(line);
                stream.write('\n');
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // rethrows any throwable unchecked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
