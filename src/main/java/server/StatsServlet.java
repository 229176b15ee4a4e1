/*
 * Streams server statistics as plain text lines split by "|". One request first gets chart and
 * series definitions, then a snapshot every half second of counter values, memory and CPU figures,
 * for as long as writing succeeds. Definition and data lines share series keys such as
 * "ram.all.Heap.usage" or "thread.<name>.load", so both sides must change together. The platform
 * bean and a reflected load-average method are cached in static fields under the class lock.
 */
package server;

import com.sun.management.OperatingSystemMXBean;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Print internal server statistics.
 *
 */
public class StatsServlet extends HttpServlet {
	/**
	 * Filled on the first writeCpuData call and reused by every later snapshot and request.
	 */
	private static OperatingSystemMXBean osBean = null;
	/**
	 * Set together with osBean; if getMethod throws, osBean is already assigned and this stays
	 * null, so later snapshots take the fixed-value branch.
	 */
	private static Method getSystemLoadAverageMethod;

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		resp.setContentType("text/plain");
		ServletOutputStream os = resp.getOutputStream();
		ServletPrinter p = new ServletPrinter(this, os);
		// Definitions go out once, before any data, so the reader knows every chart first.
		writeChartDefinitions(p);
		try {
			// The loop has no exit condition; it ends only when a write, flush or the sleep
			// throws, as when the client goes away, and the Throwable is swallowed so the request
			// just returns.
			while (true) {
				writeSnapshot(p);
				os.flush();
				// 500 ms gives about two snapshots per second for each connected client.
				Thread.sleep(500);
			}
		} catch (Throwable ignoramus) {
		}
	}

	/**
	 * Writes one snapshot: a timestamp line, one line per registered counter, then memory, then
	 * CPU figures.
	 */
	public static void writeSnapshot(final LinePrinter p) throws IOException {
		//statistics
		p.println("timestamp|"+System.currentTimeMillis());
		for (StatCounter key : (Collection<StatCounter>) StatCounterRegistry.INSTANCE.all()) {
			// Each counter supplies its whole output line through getValue; no prefix is added
			// here.
			p.println(key.getValue());
		}
		writeRamData(p);
		writeCpuData(p);
	}

	/**
	 * newChart lines carry kind, chart key, title and an optional description; newSeries lines
	 * carry chart key, data key and label.
	 */
	public static void writeChartDefinitions(LinePrinter p) throws IOException {
		//duplicates counter chart
		p.println("newChart|xy|duplicates|Count of internal duplicates|Count of internal duplicates");
		p.println("newSeries|duplicates|event.duplicate|HTEvent duplicates");
		p.println("newChart|xy|ht.create|HT memory allocation|Count of different types of HT objects");
		p.println("newSeries|ht.create|ht.create.conferenceRoomNumber|HTConferenceRoomNumber");
		p.println("newSeries|ht.create|ht.create.callConnectionInfo|callConnectionInfo");
		p.println("newSeries|ht.create|ht.create.callConnectionId|callConnectionId");
		p.println("newSeries|ht.create|ht.create.applicationId|applicationId");
		p.println("newSeries|ht.create|ht.create.callerId|callerId");
		p.println("newSeries|ht.create|ht.create.channelId|channelId");
		p.println("newSeries|ht.create|ht.create.channelName|channelName");
		p.println("newChart|xy|nio|Net usage physically|Bytes count after apply SSL");
		p.println("newSeries|nio|nio.read|Bytes read");
		p.println("newSeries|nio|nio.write|Bytes write");
		p.println("newSeries|nio|ami.read|AMI bytes");		
		p.println("newSeries|nio|vm.write|VM written");		
		p.println("newChart|xy|ssl|Net usage without SSL conversion|Clear bytes, without SSL");		
		p.println("newSeries|ssl|ssl.read|Bytes read");
		p.println("newSeries|ssl|ssl.write|Bytes write");
		p.println("newChart|xy|bbNative|ByteBuffer Native (GC) Statistics");
		p.println("newSeries|bbNative|bbHeap.gc.new|GC new");
		p.println("newSeries|bbNative|bbHeap.gc.free|GC free");
		p.println("newChart|xy|bbHeap|ByteBuffer Custom Heap Statistics");
		p.println("newSeries|bbHeap|bbHeap.heap.new|BBHeap new");
		p.println("newSeries|bbHeap|bbHeap.heap.free|HBHeap free");
		p.println("newChart|xy|cpu|CPU");
		p.println("newSeries|cpu|cpu.load|CPU");
		//Get the ThreadMXBean
		ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
		// Get all threads info
		for (ThreadInfo threadInfo : threadBean.getThreadInfo(threadBean.getAllThreadIds(), 0)) {
			if (threadInfo == null) {
				continue;
			}
			long time = threadInfo.getBlockedTime() + threadInfo.getWaitedTime();
			// One series per thread alive now, named after the thread; threads started later still
			// get data lines but no series.
			p.println("newSeries|cpu|thread."+threadInfo.getThreadName()+".load|T:"+threadInfo.getThreadName());
		}
		//ram
		writeRamChartDefinitions(p);
		// Char array series keys end in a size bucket, 16 through 65536, spread over three charts.
		p.println("newChart|xy|charArray1|Char array 1(often)|Show current memory allocation(both heap and native)");
		p.println("newSeries|charArray1|arrayHeap.current.32|32");
		p.println("newSeries|charArray1|arrayHeap.current.64|64");
		p.println("newChart|xy|charArray2|Char array 2(medium)|Show current memory allocation(both heap and native)");
		p.println("newSeries|charArray2|arrayHeap.current.16|16");
		p.println("newSeries|charArray2|arrayHeap.current.128|128");
		p.println("newSeries|charArray2|arrayHeap.current.256|256");
		p.println("newSeries|charArray2|arrayHeap.current.512|512");
		p.println("newSeries|charArray2|arrayHeap.current.1024|1024");
		p.println("newChart|xy|charArray3|Char array 3(rarely)|Show current memory allocation(both heap and native)");
		p.println("newSeries|charArray3|arrayHeap.current.2048|2048");
		p.println("newSeries|charArray3|arrayHeap.current.4096|4096");
		p.println("newSeries|charArray3|arrayHeap.current.8192|8192");
		p.println("newSeries|charArray3|arrayHeap.current.16384|16384");
		p.println("newSeries|charArray3|arrayHeap.current.32768|32768");
		p.println("newSeries|charArray3|arrayHeap.current.65536|65536");
		// ByteBuffer series likewise use size buckets from 16 to 65536, spread over four charts.
		p.println("newChart|xy|ByteBufferArray1|ByteBufferArray 1(very often)|Show current memory allocation(both heap and native)");
		p.println("newSeries|ByteBufferArray1|byteBufferHeap.current.1024|1024");
		p.println("newChart|xy|ByteBufferArray2|ByteBufferArray 2(often)|Show current memory allocation(both heap and native)");
		p.println("newSeries|ByteBufferArray2|byteBufferHeap.current.256|256");
		p.println("newSeries|ByteBufferArray2|byteBufferHeap.current.512|512");
		p.println("newChart|xy|ByteBufferArray3|ByteBufferArray 3(medium)|Show current memory allocation(both heap and native)");
		p.println("newSeries|ByteBufferArray3|byteBufferHeap.current.64|64");
		p.println("newSeries|ByteBufferArray3|byteBufferHeap.current.32768|32768");
		p.println("newChart|xy|ByteBufferArray4|ByteBufferArray 4(rarely)|Show current memory allocation(both heap and native)");
		p.println("newSeries|ByteBufferArray4|byteBufferHeap.current.16|16");
		p.println("newSeries|ByteBufferArray4|byteBufferHeap.current.32|32");
		p.println("newSeries|ByteBufferArray4|byteBufferHeap.current.128|128");
		p.println("newSeries|ByteBufferArray4|byteBufferHeap.current.2048|2048");
		p.println("newSeries|ByteBufferArray4|byteBufferHeap.current.4096|4096");
		p.println("newSeries|ByteBufferArray4|byteBufferHeap.current.8192|8192");
		p.println("newSeries|ByteBufferArray4|byteBufferHeap.current.16384|16384");
		p.println("newSeries|ByteBufferArray4|byteBufferHeap.current.65536|65536");
		p.println("newChart|xy|sessions|TCP Sessions count");
		p.println("newSeries|sessions|connection.nio.alive|Sockets");		
		p.println("newSeries|sessions|connection.nio.accept|Sockets in accept state");
		p.println("newChart|xy|xmppSessions|XMPP Sessions count");
		p.println("newSeries|xmppSessions|session.nio.alive|XMPP Sessions");		
		p.println("newSeries|xmppSessions|session.nio.new|XMPP Sessions Connects");		
		p.println("newChart|xy|times|Thread time (nanoseconds)|Show thread time usage.Spikes is bad. No activity is very, very bad(thread is stuck).");
		p.println("newSeries|times|pbx.cycleTime|PBX cycle time");
		p.println("newSeries|times|model.cycleTime|Model cycle time");
		p.println("newSeries|times|nio.ssl.cycleTime|NIO SSL layer time");
		p.println("newSeries|times|nio.plain.cycleTime|NIO plain layer time");
		p.println("newChart|xy|syncChanges|Syncronization stat (count)");
		p.println("newSeries|syncChanges|sync.objs|Objects syncronized");
		p.println("newSeries|syncChanges|sync.events|Events sent");
	}

	/**
	 * Two separate try blocks, so a failure in the CPU part still lets the thread lines be
	 * written; each swallows any Exception.
	 */
	private static void writeCpuData(LinePrinter p) throws IOException {
		try {
			// The class lock makes concurrent requests perform this lookup once.
			synchronized (StatsServlet.class) {
				if (osBean == null) {
					osBean = (OperatingSystemMXBean)ManagementFactory.getOperatingSystemMXBean();
					final String getSystemLoadAverageName = "getSystemLoadAverage";
					getSystemLoadAverageMethod = OperatingSystemMXBean.class.getMethod(getSystemLoadAverageName);
				}
			}
			// Process CPU time in nanoseconds is divided by a fixed constant and truncated to a
			// whole number.
			long load = osBean.getProcessCpuTime()/1410065408L;
			p.println("data|cpu.load|"+load);
			if (getSystemLoadAverageMethod != null) {
				double la = (Double)getSystemLoadAverageMethod.invoke(osBean);
				// Load average is scaled by 100 and truncated, so 1.37 becomes 137, matching the
				// "100 = 1.0" chart; the JDK's negative "unavailable" value gives -100.
				long laInt = (long)(la*100.0);
				p.println("data|cpu.loadAvg|"+laInt);
			} else {
				// A fixed 100 reads as a load of 1.0 on that chart.
				p.println("data|cpu.loadAvg|100");			
			}
		} catch (Exception e) {}
		try {
			// Get the ThreadMXBean
			ThreadMXBean threadBean = ManagementFactory.getThreadMXBean();
			// Get all threads info
			for (ThreadInfo threadInfo : threadBean.getThreadInfo(threadBean.getAllThreadIds(), 0)) {
				if (threadInfo == null) {
					continue;
				}
				// Blocked plus waited time in milliseconds; each is -1 when the JVM is not
				// measuring it, so the sum can be -2.
				long time = threadInfo.getBlockedTime() + threadInfo.getWaitedTime();
				p.println("data|thread."+threadInfo.getThreadName()+".load|"+time);
			}
		} catch (Exception e) {}
	}

	/**
	 * Heap and non-heap figures, then peak, usage and max per memory pool; each getHeapMemoryUsage
	 * call takes a fresh reading, and max is -1 when undefined.
	 */
	private static void writeRamData(LinePrinter p) throws IOException {
		MemoryMXBean bean = ManagementFactory.getMemoryMXBean();
		p.println("data|ram.all.Heap.max|"+bean.getHeapMemoryUsage().getMax());
		p.println("data|ram.all.Heap.usage|"+bean.getHeapMemoryUsage().getUsed());
		p.println("data|ram.all.Heap.commited|"+bean.getHeapMemoryUsage().getCommitted());
		p.println("data|ram.all.nonHeap.max|"+bean.getNonHeapMemoryUsage().getMax());
		p.println("data|ram.all.nonHeap.usage|"+bean.getNonHeapMemoryUsage().getUsed());
		p.println("data|ram.all.nonHeap.commited|"+bean.getNonHeapMemoryUsage().getCommitted());
		List<MemoryPoolMXBean> beans2 = ManagementFactory.getMemoryPoolMXBeans();
		for (MemoryPoolMXBean bb : beans2) {
			final String name = bb.getName();
			// The "data|ram.<pool>." prefix matches the series keys built in
			// writeRamChartDefinitions.
			String s = "data|ram." + name + '.';
			p.println(s+"peak|" + bb.getPeakUsage().getUsed());
			p.println(s+"usage|" + bb.getUsage().getUsed());
			p.println(s+"max|" + bb.getUsage().getMax());
		}
	}

	/**
	 * Pool charts use the same getName values as writeRamData, so a pool gets a chart only if
	 * present when definitions were written.
	 */
	private static void writeRamChartDefinitions(LinePrinter p) throws IOException {
		// The "loadAgv" chart pairs with the cpu.loadAvg data lines from writeCpuData.
		p.println("newChart|xy|loadAgv|Load average (100 = 1.0)");
		p.println("newSeries|loadAgv|cpu.loadAvg|Load average");
		final String heapName = "Heap";
		p.println("newChart|xy|ram."+heapName+"|Heap Memory(Program memory)");
		p.println("newSeries|ram."+heapName+"|ram.all."+heapName+".max|Max");
		p.println("newSeries|ram."+heapName+"|ram.all."+heapName+".usage|Usage");
		p.println("newSeries|ram."+heapName+"|ram.all."+heapName+".commited|Commited");
		p.println("newChart|xy|ram.nonHeap|Non Heap Memory(JVM system memory)");
		p.println("newSeries|ram.nonHeap|ram.all.nonHeap.max|Max");
		p.println("newSeries|ram.nonHeap|ram.all.nonHeap.usage|Usage");
		p.println("newSeries|ram.nonHeap|ram.all.nonHeap.commited|Commited");
		List<MemoryPoolMXBean> beans2 = ManagementFactory.getMemoryPoolMXBeans();
		for (MemoryPoolMXBean bb : beans2) {
			final String name = bb.getName();
			p.println("newChart|xy|ram."+name+"|Heap Usage ("+bb.getName()+")");
			String s = "newSeries|ram."+name+"|ram." + name + '.';
			p.println(s+"peak|Peak");
			p.println(s+"usage|Usage");
			p.println(s+"max|Max");
		}
	}
}
