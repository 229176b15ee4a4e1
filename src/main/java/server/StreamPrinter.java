package server;

import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;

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
                stream.write(line.getBytes(StandardCharsets.ISO_8859_1));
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
