/*
 * Checks for, downloads and announces application updates on a daemon thread that the constructor
 * starts. The run resolves update hosts asynchronously and waits on a latch, then asks each host
 * for update info and validates the answer. It downloads the installer from the listed mirrors in
 * HTTP Range chunks, each checked by MD5 or byte count. The volatile finished flag is set by
 * cancel and at the end of run, and is polled at each stage. The static findUpdate and selectBuild
 * pick a build and an installer row from an entry collection without using the thread.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Level;

public class UpdateChecker extends WorkerThread {

	/**
	 * Bytes per Range request. A 450000-byte file is fetched as 0-199999, 200000-399999 and
	 * 400000-449999.
	 */
	private static final int chunkSize = 200000;
	public static final String HOST = "vendor.example";
	public static final String HUS_HOST = "hus.vendor.example";
	public static final int HTTPS_PORT = 443;
	public static final int ALT_PORT = 8080;
	public static final String DEFAULT_PASSWORD = "DOWNLOAD_PASSWORD_PLACEHOLDER";
	public static final String DEFAULT_USER = "downloader";
    /**
     * Volatile because cancel writes it from another thread while the loops below read it.
     */
    public volatile boolean finished = false;
	/**
	 * If a chosen build's fallback text is non-null, it must contain this text or selectBuild
	 * rejects the build.
	 */
	static String group = "normal";
	/**
	 * Message key of the latest download failure, shown by downloadUpdate when every mirror fails.
	 */
	private String problem = "";
	private final String user;
	private final String password;
	/**
	 * Read by runUpdate only after the resolver's latch opens, so it must be set before the
	 * listener counts down.
	 */
	protected DnsServerPool hosts;
	/**
	 * One digest for the whole class; downloadRange resets it with digest() before each chunk.
	 */
	private static MessageDigest md5;
	static final char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l',
		'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };
	private final boolean interactive;

	static {
		try {
            md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Log.logException(e);
            md5 = null;
		}
	}

	private static String toHex(final byte[] ba) {
		final StringBuilder sb = new StringBuilder(ba.length * 2);
		for (int i = 0; i < ba.length; i++) {
			// Masking with 0xFF maps a negative byte into 0..255: byte -81 becomes 175, written as
			// "af".
			final int k = ba[i] & 0xFF;
			sb.append(digits[(k >>> 4) & 0x0F]);
			sb.append(digits[k & 0x0F]);
		}
		return sb.toString();
	}
	
	public UpdateChecker(String un, String au, boolean interactive) {
		super("HUD:Check Update");
		this.user = un;
		this.password = au;
		this.interactive = interactive;
		// Daemon, so a pending check does not keep the JVM alive after the other threads end.
		setDaemon(true);
		start();
	}

	/**
	 * Removes the progress task, sets finished and interrupts, which ends the latch wait at once;
	 * the download loops stop at their next isClosed check.
	 */
	public void cancel() {
		final ProgressTask task = LiveSessionManager.getInstance().findTask(ConfigKeys.PROGRESS_KEY);
		if(task != null){
			task.dispose(0);
		}
		finished = true;
		interrupt();
	}

	boolean isClosed() {
		return finished;
	}

	@Override
	public void run() {
		try {
			runUpdate();
		} finally {
			// Set even if runUpdate throws, so isClosed reports true once the thread is done.
			finished = true;
		}
	}

	private void runUpdate() {
		// Only interactive checks get a progress tracker; every later step accepts null.
		final ProgressTracker progress = interactive ? showProgress() : null;

		final CountDownLatch latch = new CountDownLatch(1);
		DnsResolver.INSTANCE.resolveAsync(new FixedHostResolveListener(this, latch));
		try {
			latch.await();
		} catch (InterruptedException ex) {
			Log.logException(ex);
			return;
		}

		tryHosts(hosts, progress);
	}

	/**
	 * Stops at the first host for which tryHost returns true. If every host returns false, the
	 * network-failure message is shown and the bar is filled to 100.
	 */
	protected void tryHosts(DnsServerPool pool, ProgressTracker progress) {
		for (final Iterator i = pool.iterator(); i.hasNext();) {
			if (isClosed()) {
				return;
			}
			final SrvTarget host = (SrvTarget) i.next();
			if (tryHost(host.getHost(), host.getPort(), progress, "https://")) {
				return;
			}
		}
		if (progress != null) {
			progress.fail("text.update.problem.network");
			progress.setDetail("text.update.try.again");
			progress.dismiss();
			progress.setMaxValue(100);
			progress.setValue(100);
		}
	}

	/**
	 * True means stop searching: the update was handled, the check was cancelled, or the answer
	 * ruled out an update. False sends tryHosts to the next host after no answer, a failed
	 * download or any exception.
	 */
	private boolean tryHost(final String host, final int port,
			ProgressTracker progress, String protocol) {
		try {
			if (SystemInfo.devBuild)
				Log.logFiner("HUS: HUSHost=" + host + " HUSPort=" + port);

			SessionState response = UpdateInfoFetcher.fetchUpdateInfo(host, port, user, password, protocol);

			if (isClosed()) {
				return true;
			}
			if (response == null) {
				return false;
			}
			// Runs before checkResponse, so it also runs for an answer that is then rejected.
			if (response.priority > 0) {
				AppState.submit(new ContactRemoveTask(this, response));
			}
			if(!checkResponse(response, progress)){
				return true;
			}
			// Recorded before the download, so it stays set even if every mirror fails.
			UpdateManager.currentVersion = Version.parse(response.version);
			
			if (!downloadUpdate(response, progress)) {
				return false;
			}
			if (isClosed()) {
				return true;
			}
			if (progress != null) {
				progress.dispose(0);
			}
			// An active response posts an alert with retryCount as its port argument; otherwise
			// the whole response is scheduled for dispatch.
			if (response.active) {
				postAlertWithPort(response.message, response.retryCount, Variant
						.fromString(response.version));
			} else {
				postUpdateInfo(response);
			}
			return true;
		} catch (Throwable e) {
			Log.logException(e);
			return false;
		}
	}

	/**
	 * Rejects three kinds of answer. The first carries a category, which is shown as the failure
	 * and, for non-interactive checks, posted as an alert. The second has an end value, later used
	 * as the file size, of zero or less. The third has no events, which downloadUpdate uses as the
	 * mirror list.
	 */
	private boolean checkResponse(SessionState response, ProgressTracker progress) 
	{
		if(response.category != null){
			if (progress != null) {
				progress.fail(response.category);
				progress.dismiss();
				progress.setMaxValue(100);
				progress.setValue(100);
			}
			if (!interactive) {
				postAlert(response.category, Variant.fromString(response.version));
			}
			return false;
		}
		if(response.getEndValue().asInt() <= 0)
		{
			if (progress != null) {
				progress.fail("text.update.noVersion");
				progress.dismiss();
				progress.complete();
			}
			return false;
		}
		if(response.getEvents().size() == 0){
			if (progress != null) {
				progress.fail("text.update.noVersion");
				progress.dismiss();
				progress.complete();
			}
			return false;
		}
		return true;
	}

	/**
	 * Picks the installer row for this machine from the build chosen by selectBuild. A row must
	 * name this platform and accept the running build. The first such row whose connected flag
	 * equals the JRE need wins; otherwise the last acceptable row seen is used. Null means nothing
	 * fits, and the reason goes to the tracker.
	 */
	public static CallChannel findUpdate(EntryCollection gr, final ProgressTracker progress,
			final boolean force) {
		final ChannelState vb = selectBuild(gr, progress, force);
		if(vb == null){
			return null;
		}
		boolean tab = false;
		boolean checkVersion = false;
		CallChannel bestRow = null;
		CallChannel installerRow = null;
		final String platform;
		String full = SystemInfo.INSTANCE.getOsFamily();
		// Drops the first three characters and all spaces, so "Mac OS X" becomes "OSX".
		if(SystemInfo.INSTANCE.isMacOs()){
			platform = full.substring(3,full.length()).trim().replaceAll(" ", "");
		}else{
			platform = full;
		}
		boolean needPrivateJreInstaller = needsJreUpdate(vb.getSecondary());
		final List updates = vb.getEntries();
		for (final Iterator j = updates.iterator(); j.hasNext();) {
			final CallChannel br = (CallChannel) j.next();
			final Variant os = br.getEndpoint();
			assert os != null;
			if (!StringUtils.equals(os.asString(), platform)) {
				continue;
			}
			tab = true;
			if(isInstallerAcceptable(br, progress, force)){
				checkVersion = true;
			}
			else{
				continue;
			}
			installerRow = br;
			if (needPrivateJreInstaller == br.connected) {
				bestRow = br;
				break;
			}
		}
		if(bestRow == null) {
			bestRow = installerRow;
		}
		if (bestRow == null) {
			// No platform match reports noInstallInfo; platform matches that all reject the
			// running build report noVersion.
			if (progress != null) {
				if (!tab) {
					progress.fail("text.update.noInstallInfo");
					Log.log(Level.SEVERE, "no update version for your platform: "
							+ platform);
				} else if (!checkVersion) {
					progress.fail("text.update.noVersion");
					progress.dismiss();
					progress.setValue(100);
					final int build = Version.parse(SystemInfo
							.getVersion()).build;
					Log.log(Level.SEVERE,
							"Your HUD build number out of range. Build number:"
									+ build);
				} else if (needPrivateJreInstaller) {
					progress.fail("text.update.noJREInstaller");
				} else {
					progress.fail("text.update.noInstallerWithoutJRE");
				}
			}
		}
		return bestRow;
	}

	/**
	 * force accepts any row. Otherwise the running build number must pass the row's build
	 * predicate, and a row without a predicate is rejected.
	 */
	private static boolean isInstallerAcceptable(CallChannel br,
			final ProgressTracker progress, boolean force) {
		if (force)
			return true;
		final int build = Version.parse(SystemInfo
				.getVersion()).build;
		final IntPredicateFunction channelState = br.getBuilds();
		if (channelState == null || !(channelState.check(build))) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the first entry in list order that is newer than the running version (or any entry
	 * when force is set) and whose primary value matches this edition, and records its version in
	 * UpdateManager. When none qualifies, the failure message comes from the flags of the last
	 * entry examined.
	 */
	private static ChannelState selectBuild(EntryCollection gr, final ProgressTracker progress,
			final boolean force) {
		ChannelState best = null;
		boolean more = false;
		boolean tabEdition = false;
		final Variant edition = Variant.fromString(AppState.getApplication().getLaunchProperties()
				.getEdition());
		final Version currentVersion = Version.parse(SystemInfo
				.getVersion());
		final List builds = gr.getEntries();
		if (builds.isEmpty()) {
			if (progress != null) {
				progress.fail("text.update.noBuildInfo");
			}
			Log.log(Level.SEVERE, "edition: " + edition + " , " + "version: "
					+ currentVersion);
			return null;
		}
		for (final Iterator j = builds.iterator(); j.hasNext();) {
			final ChannelState build = (ChannelState) j.next();
			if (force) {
				more = true;
			} else {
				more = currentVersion.compareVersion(build.getOwner()) < 0;
			}
			tabEdition = edition.matches(build.getPrimary());
			if (more && tabEdition) {
				best = build;
				UpdateManager.currentVersion = build.getOwner();
				break;
			}
		}
		if (best == null) {
			if (progress != null) {
				if (!more) {
					progress.setValue(100);
					progress.fail("text.update.lastVersion");
					progress.dismiss();
				} else {
					assert !tabEdition;
					progress.fail("text.update.noBuildForEdition");
					Log.log(Level.SEVERE, "edition: " + edition);
				}
			}
			return null;
		}
		final Variant f = best.getFallback();
		// Scheduled whenever a build was found, before the group check.
		postClearAlert();
		// Substring test: a fallback of "beta,normal" contains the default group "normal", so the
		// build passes.
		if (!f.isNull() && !f.asString().contains(group)) {
			if (progress != null) {
				progress.setValue(100);
				progress.fail("text.update.group");
			}
			Log.log(Level.SEVERE, "groups: " + f.asString() + " , "
					+ "your group: " + group);
			return null;
		}
		return best;
	}

	/**
	 * True tells tryHost this host is done even when nothing was downloaded: no mirrors, a
	 * configured local file, the same version already fetched, or a cancel. False comes only from
	 * the UpdateDownloadFailed setting or from every mirror failing.
	 */
	private boolean downloadUpdate(SessionState f, ProgressTracker progress) {
		assert f != null;
		problem = "text.update.problem.network";
		if (AppState.getInstance().isEnabled(
				ConfigSetting.UpdateDownloadFailed)) {
			return false;
		}
		// A non-empty UpdateFile system property is used as the update location, and nothing is
		// downloaded.
		final String file = System.getProperty(
				ConfigSetting.UpdateFile.getKey(), (String) ConfigSetting.UpdateFile.defaultValue);
		if (!StringUtils.isEmpty(file)) {
			UpdateManager.updateUrl = file;
			return true;
		}
		@SuppressWarnings("unchecked")
		final List<UpdateMirror> sources = f
				.getEvents();
		if (sources.size() <= 0) {
			if (progress != null) {
				progress.fail("text.update.noMirror");
				Log.log(Level.SEVERE, "no mirror for update your HUD");
			}
			return true;
		}
		Collections.sort(sources);
		// updateMessage holds the last version downloaded, so a repeat check for that version only
		// records the check time.
		if (StringUtils.equals(UpdateManager.updateMessage, f.version)) {
			if (progress != null) {
				progress.complete();
			}
			postLastCheck(System.currentTimeMillis());
			return true;
		}
		postUpdateAlerts();
		for (final UpdateMirror i : sources) {
			if (isClosed()) {
				return true;
			}
			final String user = i.user == null ? UpdateChecker.DEFAULT_USER
					: i.user;
			final String password = i.password == null ? UpdateChecker.DEFAULT_PASSWORD
					: i.password;
			if (downloadFile(i.getValue(), progress, f.getEndValue(), user,
					password)) {
				UpdateManager.updateMessage = f.version;
				postLastCheck(System.currentTimeMillis());
				return true;
			}
		}
		HudAlertRequest message = new HudAlertRequest(this, ConfigKeys.ALERT_KEY,
				ConfigKeys.PROGRESS_KEY, Variant
						.fromString("update.alert.downloadError"), Variant
						.fromString(problem));
		message.setTimeout(Integer.MAX_VALUE);
		message.attributes = new HashMap();
		message.attributes.put("version", Variant
				.fromString(f.version));
		SessionService.getInstance().post(message);
		if (progress != null) {
			progress.fail(problem);
			progress.setDetail("text.update.try.again");
			Log.log(Level.SEVERE, problem);
		}
		return false;
	}

	private void postUpdateAlerts() {
		final HudAlertRequest al = new HudAlertRequest(this, ConfigKeys.ALERT_GROUP_KEY,
				null, Variant.fromString("update.alert"), null);
		final HudAlertRequest al2 = new HudAlertRequest(this, ConfigKeys.ALERT_GROUP_KEY,
				null, Variant.fromString("update.alert.install"), null);
		final HudAlertRequest al3 = new HudAlertRequest(this, ConfigKeys.ALERT_GROUP_KEY,
				null, Variant.fromString("update.alert.downloadError"), null);
		SessionService.getInstance().post(al);
		SessionService.getInstance().post(al2);
		SessionService.getInstance().post(al3);
	}

	private void postLastCheck(long timestamp) {
		final TimestampTask tt = new TimestampTask(this, timestamp);
		AppState.schedule(tt);
	}
	
	private static void postClearAlert(){
		final QualityLoaderTask al = new QualityLoaderTask();
		AppState.schedule(al);
	}

	/**
	 * Fetches the file chunk by chunk through downloadChunk, which makes up to ten attempts
	 * itself, so one chunk can cost seventy range requests before this gives up. The tracker shows
	 * the start offset of the last finished chunk.
	 */
	private boolean downloadFile(Variant url, ProgressTracker progress,
			Variant fileSize, String user, String password) {
		assert url != null;
		if (progress != null) {
			progress.setMaxValue(fileSize.asInt());
			progress.setMessage("text.update.download");
			final String shortUrl = stripUrlAuth(url.asString());
			Log.logFine("Try to download installer from " + shortUrl);
			progress.setDetail(shortUrl);
		}
		int offset = 0;
		while (offset < fileSize.asInt()) {
			// each chunk is tried up to seven times, ten minutes apart
			for (int countRepeat = 0;; ++countRepeat) {
				if (isClosed()) {
					return false;
				}
				// Cuts the last chunk to fit: with size 450000 and offset 400000, min(600000,
				// 450000) - 400000 = 50000.
				if (downloadChunk(url, user, password, offset,
						Math.min(offset + chunkSize, fileSize.asLong())
								- offset)) {
					if (progress != null) {
						progress.setValue(offset);
					}
					offset += chunkSize;
					break;
				}
				// An interrupt during this wait is swallowed; after cancel, the isClosed check at
				// the top of the loop ends it.
				try {
					Thread.sleep(10 * 60 * 1000);
				} catch (InterruptedException e) {
				}
				if (countRepeat > 5) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Makes up to ten downloadRange calls five seconds apart; an interrupt while waiting ends with
	 * false.
	 */
	private boolean downloadChunk(Variant url, String user, String password,
			int offset, long size) {
		int retryCount = 0;
		while (retryCount < 10) {
			if (downloadRange(url, user, password, offset, size)) {
				return true;
			}
			if (isClosed()) {
				return false;
			}
			try {
				Thread.sleep(5000);
			} catch (InterruptedException e) {
				return false;
			}
			++retryCount;
		}
		return false;
	}

	/**
	 * Downloads one byte range into a temp-directory file named by the server response. A request
	 * at offset 0 deletes any earlier file so the download starts empty; later chunks are written
	 * in place with seek. The result is true only if the chunk's hex MD5 matches the server's
	 * Content-MD5, or, when the server sends none, if exactly downloadSize bytes arrived.
	 */
	private boolean downloadRange(Variant url, String user, String password,
			int offset, long downloadSize) {
		boolean downloadFinished = false;
		HttpStreamLoader loader = null;
		InputStream is = null;
		RandomAccessFile raf = null;
		// This local flag shadows the volatile field, which the read loop reaches as
		// this.finished.
		boolean finished = true;
		// a request that is not answered with OK is left to the caller to send again
		while (finished) {
			try {
				loader = new HttpStreamLoader(5000, 5000);
				final URL u = new URL(url.asString());
				// The range end is inclusive: offset 200000 with size 200000 requests
				// bytes=200000-399999.
				loader.addHeader("Range", "bytes=" + offset + '-'
						+ (offset + downloadSize - 1));
				ConnectResult loadResult = loader.connect(u, user, password);
				if (ConnectResult.OK == loadResult) {
					is = loader.getInputStream();
					final String condigMd5 = loader.getContentMd5();
					UpdateManager.updateUrl = loader.getFileName();
					UpdateManager.updateVersion = resolveTarget(
							UpdateManager.updateUrl).getAbsolutePath();
					final File f = new File(UpdateManager.updateVersion);
					if (offset == 0 && f.exists()) {
						f.delete();
					}
					raf = new RandomAccessFile(f, "rw");
					assert raf.length() >= offset : "file too short";
					raf.seek(offset);
					int totalBytesDownloaded = 0;
					final byte[] buf = new byte[1024];
					int bytesRead;
					// Clears any leftover state in the shared digest before this chunk.
					md5.digest();
					while ((bytesRead = is.read(buf)) != -1) {
						if (isClosed()) {
							return false; 
						}
						raf.write(buf, 0, bytesRead);
						totalBytesDownloaded += bytesRead;
						md5.update(buf, 0, bytesRead);
						if (this.finished) {
							return false;
						}
						// Stops at the requested size even if the server sends more.
						if (totalBytesDownloaded >= downloadSize) {
							break;
						}
					}
					final byte[] digest = md5.digest();
					assert totalBytesDownloaded == downloadSize : "downloaded size differs from requested";
					downloadFinished = StringUtils.isEmpty(condigMd5) ? (totalBytesDownloaded == downloadSize)
							: StringUtils.equals(toHex(digest),
									condigMd5);
					if (!downloadFinished) {
						problem = "text.update.notConcurFileSize";
					}

					return downloadFinished;
				}
				finished = false;
			} catch (Throwable e) {
				Log.logException(e);
				problem = "text.update.problem.network";
				return false;
			} finally {
				try {
					if (raf != null) {
						raf.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
				} finally {
					// Uses a nested finally so the loader closes even when closing the file or
					// stream throws.
					loader.close();
				}
			}
		}
		return downloadFinished;
	}

	private String stripUrlAuth(final String url) {
		assert !StringUtils.isBlank(url);
		final char[] chars = url.toCharArray();
		final int atIndex = StringUtils.indexOf(chars, 0, chars.length, '@');
		final int questionIndex = StringUtils
				.indexOf(chars, 0, chars.length, '?');
		if (atIndex != -1 && atIndex != chars.length - 1) {
			final String tail = url.substring(atIndex + 1);
			String[] parts = StringUtils.split(url, '/');
			return parts[0] + "//" + tail;
		} else
			if (questionIndex != -1) {
				return url.substring(0, questionIndex);
			}
		return url;
	}

	private void postUpdateInfo(SessionState response) {
		AppState.schedule(new DispatchPacketTask(this,
				response));
	}

	private ProgressTracker showProgress() {
		// Disposes any earlier tracker under the same key, so only one update tracker is shown at
		// a time.
		final ProgressTask task = LiveSessionManager.getInstance().findTask(ConfigKeys.PROGRESS_KEY);
		if(task != null){
			task.dispose(0);
		}
		final ProgressTracker tracker = new ProgressTracker(ConfigKeys.PROGRESS_KEY);
		tracker.setMessage("text.update.download");
		tracker.setDetail("text.update.task.connecting");
		LiveSessionManager.getInstance().addTask(tracker);
		return tracker;
	}

	/**
	 * Resolves a server-supplied name inside the temp directory and throws
	 * IllegalArgumentException when its canonical path lies outside it, as with "../x".
	 * downloadRange catches that and reports a network problem.
	 */
	private File resolveTarget(final String urlPath) {
		final File tempDir = new File(System.getProperty("java.io.tmpdir"));
		assert tempDir != null;
		final File target = new File(tempDir, urlPath);
		final String basePath;
		final String targetPath;
		try {
			basePath = tempDir.getCanonicalPath();
			targetPath = target.getCanonicalPath();
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		// The trailing separator stops a base of /tmp from accepting /tmpx/file.
		final String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		if (!targetPath.startsWith(prefix)) {
			throw new IllegalArgumentException(
					"file name outside of temp directory: " + urlPath);
		}
		return target;
	}

	/**
	 * True only when the required version is above the running one; a null requirement never asks
	 * for a JRE. The running version is cut at '_', so "1.6.0_20" is compared as 160.
	 */
	private static boolean needsJreUpdate(Variant value) {
		if(value.isNull()){
			return false;
		}
		final String jreVerForUpdate = value.asString();
		final String[] parts = StringUtils.split(System
				.getProperty("java.version"), '_');
		final int jreVerForUpdadeValue = parseJavaVersion(jreVerForUpdate);
		final int systemJreVerValue = parseJavaVersion(parts[0]);
		if (systemJreVerValue < jreVerForUpdadeValue) {
			Log.log(Level.SEVERE, "jre version update: " + jreVerForUpdadeValue
					+ " ;" + "jre version system: " + systemJreVerValue);
			return true;
		}
		return false;
	}

	private static int parseJavaVersion(final String ver) {
		// Padding with ".0.0" guarantees three parts, which are joined as digits rather than
		// weighted: "1.7" gives 170 and "1.6.0" gives 160.
		final String[] parts = StringUtils.split(ver + ".0.0", '.');
		assert parts.length > 2;
		return ObjectUtils.toInt(parts[0] + parts[1] + parts[2], 0);
	}

	private void postAlert(final String alert, final Variant version) {
		AppState.schedule(new SendValueTask(this, alert, version));
	}

	private void postAlertWithPort(final String alert, int port, final Variant version) {
		AppState.schedule(new RemoteCallTask(this, alert, port, version));
	}

	public boolean isInteractive() {
		return interactive;
	}

}
