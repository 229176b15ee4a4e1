/*
 * HostResolver with a fixed host name and two fixed SRV targets, on ports 443 and 8080. When
 * DnsResolver delivers the resulting pool, the resolver stores it on the owning UpdateChecker and
 * counts down the latch, so a thread waiting on it can proceed.
 */
package server;

import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;

class FixedHostResolveListener implements HostResolver {
    final CountDownLatch latch;
    final UpdateChecker owner;

    FixedHostResolveListener(UpdateChecker r, CountDownLatch latch) {
        owner = r;
        this.latch = latch;
    }

    @Override
    public String getHost() {
        return "vendor.example";
    }

    @Override
    public boolean isResolved() {
        return false;
    }

    @Override
    public void addListener(DnsServerPool pool) {
        // The pool is assigned before countDown, so a thread released from latch.await sees the
        // new value.
        owner.hosts = pool;
        this.latch.countDown();
    }

    @Override
    public SrvRecord getRecord() {
        return null;
    }

    @Override
    public SrvRecord[] getRecords() {
        return new SrvRecord[] {SrvRecord.HUS};
    }

    @Override
    public SrvTarget[] resolveAddresses() throws UnknownHostException {
        return new SrvTarget[] {new SrvTarget("hus.vendor.example", 443),
                new SrvTarget("hus.vendor.example", 8080)};
    }
}
