package com.pelsavio.mars.marssdk.scan;

import android.os.Bundle;

import com.pelsavio.mars.marssdk.update.UpdateResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * STAND-IN for libmarssdk.so, the native scan engine behind ScanEngine's native methods, which
 * cannot be had or run here. It does the engine's work in Java, with process-wide state as the
 * native library has:
 *
 * - Patterns: a text file "pattern.txt" in ScanCtx's pattern folder. Its first line is
 *   "#version VERSION"; every other line is "KIND<TAB>VALUE<TAB>NAME:MAJOR[:MINOR...]" where KIND
 *   is pkg (a package name), sha1 or sha256 (a file hash, hex) or cert (the SHA-1 of the signing
 *   certificate). Lines starting with '#' are comments.
 * - Scans: a file or package is matched against the loaded patterns by package name, file hashes
 *   and signing certificate; a match fills the ScanResult's local verdict ("name:major:minor")
 *   the way the native side does, through ScanResult's private setters. No cloud (MARS) query is
 *   made, so results never carry MARS_SCANNED.
 * - Pattern update: the update server is ScanCtx's domain + path (or AU domain + AU path), which
 *   a setting points at this machine; a GET there returns a pattern file in the format above. A
 *   newer version is stored and loaded (code 1), the same version gives code 4, an unreachable
 *   server code 3, an unreadable answer code 5, a cancel code 100, a stopped engine code 10.
 * - PTask "downloadPattern.ams": GET the "url" parameter into "save_pattern_path", and report
 *   {"full":{"version":...}} as ptn_info.
 */
final class MarsNative {
	private static final String ENGINE_VERSION = "1.0.0-java";
	private static final String PATTERN_FILE = "pattern.txt";
	private static final int STATUS_STOPPED = 0x0;
	private static final int STATUS_STARTED = 0x1;
	private static final int STATUS_UPDATING = 0x2;
	private static final int STATUS_SCANNING = 0x4;

	private static final Object lock = new Object();
	private static volatile int status = STATUS_STOPPED;
	private static ScanCtx ctx;
	private static OnScanEventsListener listener;
	private static String errorMsg;
	private static String patternVersion = "0";
	private static final Map<String, Map<String, String>> patterns = new HashMap<>();
	private static final AtomicBoolean cancelScan = new AtomicBoolean(false);
	private static final AtomicBoolean cancelUpdate = new AtomicBoolean(false);
	private static ExecutorService scanQueue;
	private static final List<Bundle> events = new ArrayList<>();
	private static boolean collectLog;

	private MarsNative() {
	}

	/** Stands for System.loadLibrary: the Java engine is always there. */
	static void loadLibrary(String name) {
	}

	static boolean startEngine(ScanCtx scanCtx, OnScanEventsListener callback) {
		synchronized (lock) {
			if (scanCtx == null) {
				errorMsg = "no scan context";
				return false;
			}
			ctx = scanCtx;
			listener = callback;
			if (scanCtx.getPatternFolder() != null) {
				new File(scanCtx.getPatternFolder()).mkdirs();
			}
			try {
				loadPatterns();
			} catch (IOException e) {
				errorMsg = "pattern load failed: " + e.getMessage();
				return false;
			}
			if (scanQueue == null) {
				scanQueue = Executors.newSingleThreadExecutor();
			}
			cancelScan.set(false);
			status = STATUS_STARTED;
			errorMsg = null;
			return true;
		}
	}

	static boolean stopEngine() {
		synchronized (lock) {
			cancelScan.set(true);
			cancelUpdate.set(true);
			status = STATUS_STOPPED;
			return true;
		}
	}

	static int getEngineStatus() {
		return status;
	}

	static String getEngineVersion() {
		return ENGINE_VERSION;
	}

	static String getErrorMsg() {
		return errorMsg;
	}

	static String getPatternVersion() {
		synchronized (lock) {
			return patternVersion;
		}
	}

	// ---- patterns ----

	private static File patternFile() {
		String folder = ctx != null ? ctx.getPatternFolder() : null;
		return folder != null ? new File(folder, PATTERN_FILE) : null;
	}

	private static void loadPatterns() throws IOException {
		patterns.clear();
		patternVersion = "0";
		File file = patternFile();
		if (file == null || !file.isFile()) {
			return;
		}
		parsePatterns(readAll(new FileInputStream(file)), patterns);
		patternVersion = versionOf(readAll(new FileInputStream(file)));
	}

	/** The "#version" of a pattern text, or null when it has none. */
	static String versionOf(String text) {
		for (String line : text.split("\n")) {
			line = line.trim();
			if (line.startsWith("#version")) {
				String v = line.substring("#version".length()).trim();
				return v.isEmpty() ? null : v;
			}
		}
		return null;
	}

	static void parsePatterns(String text, Map<String, Map<String, String>> into) {
		for (String line : text.split("\n")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\t");
			if (parts.length < 3) {
				continue;
			}
			String kind = parts[0].trim().toLowerCase(Locale.US);
			Map<String, String> table = into.get(kind);
			if (table == null) {
				table = new HashMap<>();
				into.put(kind, table);
			}
			String value = kind.equals("pkg") ? parts[1].trim() : parts[1].trim().toLowerCase(Locale.US);
			table.put(value, parts[2].trim());
		}
	}

	private static String match(String kind, String value) {
		if (value == null) {
			return null;
		}
		Map<String, String> table = patterns.get(kind);
		if (table == null) {
			return null;
		}
		return table.get(kind.equals("pkg") ? value : value.toLowerCase(Locale.US));
	}

	// ---- scanning ----

	static ScanResult scanFileBlocked(ScanEngine.ScanTaskInfo info, int scanType, int scanPrior) {
		if (status == STATUS_STOPPED) {
			errorMsg = "engine not started";
			return null;
		}
		if (info == null) {
			errorMsg = "no scan task";
			return null;
		}
		long start = System.nanoTime();
		ScanResult result = new ScanResult();
		long flags = 0;
		int prev = status;
		status = STATUS_SCANNING;
		try {
			String path = info.getPath();
			String pkgName = info.getPkgName();
			PackageParser.PkgInfo pkg = null;
			if (path != null && new File(path).isFile()) {
				pkg = PackageParser.getPackageInfo(path);
			}
			if (pkg == null && pkgName != null) {
				pkg = PackageParser.getPackageInfo(pkgName);
			}
			if (pkgName == null && pkg != null) {
				pkgName = pkg.getPackageName();
			}
			String sha1 = null;
			String sha256 = null;
			if (path != null && new File(path).isFile()) {
				try {
					sha1 = hashFile(path, "SHA-1");
					sha256 = hashFile(path, "SHA-256");
				} catch (IOException e) {
					flags |= ScanResult.LOCAL_EREADFILE;
				}
			} else if (pkgName == null) {
				flags |= ScanResult.LOCAL_EREADFILE;
			}
			String verdict;
			synchronized (lock) {
				verdict = match("pkg", pkgName);
				if (verdict == null) {
					verdict = match("sha256", sha256);
				}
				if (verdict == null) {
					verdict = match("sha1", sha1);
				}
				if (verdict == null && pkg != null) {
					verdict = match("cert", pkg.getPubkeySha1());
				}
				if (verdict == null && info.getLocalVirusName() != null && !info.getLocalVirusName().isEmpty()) {
					verdict = info.getLocalVirusName();
				}
			}
			if (cancelScan.get()) {
				flags |= ScanResult.SCAN_CANCELLED;
			} else {
				flags |= ScanResult.LOCAL_SCANNED;
			}
			call(result, "setPath", String.class, path);
			String key = info.getKey();
			if (key == null || key.isEmpty()) {
				key = sha1 != null ? sha1 : pkgName;
			}
			call(result, "setKey", String.class, key);
			if (pkgName != null) {
				call(result, "setPkgName", String.class, pkgName);
			}
			if (pkg != null) {
				call(result, "setVersionCode", int.class, (int) pkg.getVersionCode());
			}
			if (verdict != null && (flags & ScanResult.SCAN_CANCELLED) == 0) {
				call(result, "setLocalVirusName", String.class, verdict);
				String[] parts = verdict.split(":");
				ScanDetail detail = new ScanDetail(parts[0], parts.length > 1 ? parts[1] : "", path);
				call(result, "addInfected", ScanDetail.class, detail);
				call2(result, "addMoreInfected", key, detail);
			}
			call(result, "setScanStatus", long.class, flags);
		} catch (Exception e) {
			flags |= ScanResult.SCAN_EXCEPTION;
			call(result, "setScanStatus", long.class, flags);
			call(result, "seteMsg", String.class, String.valueOf(e.getMessage()));
		} finally {
			status = prev == STATUS_SCANNING ? STATUS_STARTED : prev;
			setField(result, "elapse", (System.nanoTime() - start) + "ns");
		}
		return result;
	}

	static boolean scanFile(final ScanEngine.ScanTaskInfo info, final int scanType, final int scanPrior) {
		return scanFiles(new ScanEngine.ScanTaskInfo[] { info }, scanType, scanPrior);
	}

	static boolean scanFiles(final ScanEngine.ScanTaskInfo[] infos, final int scanType, final int scanPrior) {
		if (status == STATUS_STOPPED || infos == null) {
			return false;
		}
		cancelScan.set(false);
		for (final ScanEngine.ScanTaskInfo info : infos) {
			scanQueue.execute(new Runnable() {
				@Override
				public void run() {
					ScanResult r = scanFileBlocked(info, scanType, scanPrior);
					OnScanEventsListener l = listener;
					if (l != null && r != null) {
						l.onReportResult(r);
					}
				}
			});
		}
		return true;
	}

	static void cancelScanJobs() {
		cancelScan.set(true);
	}

	// ---- pattern update ----

	static UpdateResult updatePattern() {
		if (status == STATUS_STOPPED || ctx == null) {
			return new UpdateResult(UpdateResult.RESULT_ENGINE_STOPPED, "engine not started", null);
		}
		String url = join(ctx.getDomain(), ctx.getPath());
		if (url == null) {
			url = join(ctx.getAuDomein(), ctx.getAuPath());
		}
		if (url == null) {
			return new UpdateResult(UpdateResult.RESULT_NETWORK_ERROR, "no update server set", null);
		}
		cancelUpdate.set(false);
		int prev = status;
		status = STATUS_UPDATING;
		try {
			String text;
			try {
				text = new String(httpGet(url, ctx.getTimeout()), StandardCharsets.UTF_8);
			} catch (IOException e) {
				return new UpdateResult(UpdateResult.RESULT_NETWORK_ERROR, String.valueOf(e.getMessage()), null);
			}
			if (cancelUpdate.get()) {
				return new UpdateResult(UpdateResult.RESULT_CANCELLED, null, null);
			}
			String version = versionOf(text);
			if (version == null) {
				return new UpdateResult(UpdateResult.RESULT_PATTERN_ERROR, null, null);
			}
			String info = "{\"full\":{\"version\":\"" + version + "\"}}";
			synchronized (lock) {
				if (version.equals(patternVersion)) {
					return new UpdateResult(UpdateResult.RESULT_ALREADY_LATEST, null, info);
				}
				File file = patternFile();
				if (file == null) {
					return new UpdateResult(UpdateResult.RESULT_PATTERN_ERROR, null, info);
				}
				try {
					File tmp = new File(file.getPath() + ".tmp");
					FileOutputStream out = new FileOutputStream(tmp);
					try {
						out.write(text.getBytes(StandardCharsets.UTF_8));
					} finally {
						out.close();
					}
					if (!tmp.renameTo(file)) {
						throw new IOException("cannot replace " + file);
					}
					loadPatterns();
				} catch (IOException e) {
					return new UpdateResult(UpdateResult.RESULT_PATTERN_ERROR, String.valueOf(e.getMessage()), info);
				}
			}
			OnScanEventsListener l = listener;
			if (l != null) {
				l.onPatternUpdated(version);
			}
			return new UpdateResult(UpdateResult.RESULT_UPDATED, null, info);
		} finally {
			status = prev == STATUS_UPDATING ? STATUS_STARTED : prev;
		}
	}

	/** The AU (active update) source is the same update server here. */
	static UpdateResult updatePatternFromAU() {
		return updatePattern();
	}

	static void cancelUpdate() {
		cancelUpdate.set(true);
	}

	// ---- tasks ----

	static PTaskResult triggerPTaskBlocked(ScanEngine.PTaskInfo info) {
		if (info == null || info.getType() == null) {
			return new PTaskResult(-1, "no task");
		}
		if (ScanEngine.PTaskInfo.TYPE_DOWNLOAD_OTHER_PATTERN.equals(info.getType())) {
			String url = info.getParamByKey(ScanEngine.PTaskInfo.PARAM_URL);
			String save = info.getParamByKey(ScanEngine.PTaskInfo.PARAM_SAVE_PATTERN_PATH);
			if (url == null || save == null) {
				return new PTaskResult(-2, "missing url or save path");
			}
			try {
				byte[] body = httpGet(url, ctx != null ? ctx.getTimeout() : 3000);
				File out = new File(save);
				if (out.getParentFile() != null) {
					out.getParentFile().mkdirs();
				}
				FileOutputStream os = new FileOutputStream(out);
				try {
					os.write(body);
				} finally {
					os.close();
				}
				String version = versionOf(new String(body, StandardCharsets.UTF_8));
				if (version == null) {
					version = info.getParamByKey(ScanEngine.PTaskInfo.PARAM_PATTERN_VERSION);
				}
				PTaskResult r = new PTaskResult(0, "ok");
				r.putResult("ptn_info", "{\"full\":{\"version\":\"" + (version != null ? version : "") + "\"}}");
				notifyTask(r);
				return r;
			} catch (IOException e) {
				PTaskResult r = new PTaskResult(-3, String.valueOf(e.getMessage()));
				notifyTask(r);
				return r;
			}
		}
		if (ScanEngine.PTaskInfo.TYPE_QUERY_CATEGORY.equals(info.getType())) {
			String pkgName = info.getParamByKey(ScanEngine.PTaskInfo.PARAM_PACKAGE_NAME);
			PTaskResult r = new PTaskResult(0, "ok");
			synchronized (lock) {
				String verdict = match("pkg", pkgName);
				r.putResult("category", verdict != null ? verdict : "");
			}
			return r;
		}
		return new PTaskResult(-4, "task type not supported by this engine: " + info.getType());
	}

	private static void notifyTask(PTaskResult r) {
		OnScanEventsListener l = listener;
		if (l != null) {
			l.onPTaskDone(r);
		}
	}

	static int runFunc(String name, String arg, String extra) {
		return -1;
	}

	static String runTask(String jsonTask) {
		return "{\"errno\":-1,\"errmsg\":\"task not supported by this engine\"}";
	}

	static int launchScript(String script, String args) {
		return -1;
	}

	/** Behaviour events are kept (at most 200) while log collection is on. */
	static void sendEvent(Bundle bundle) {
		synchronized (events) {
			if (!collectLog || bundle == null) {
				return;
			}
			if (events.size() >= 200) {
				events.remove(0);
			}
			events.add(bundle);
		}
	}

	static boolean enableCollectLog() {
		synchronized (events) {
			collectLog = true;
			return true;
		}
	}

	static void stopCollectLog() {
		synchronized (events) {
			collectLog = false;
			events.clear();
		}
	}

	// ---- helpers ----

	private static String join(String domain, String path) {
		if (domain == null || domain.isEmpty()) {
			return null;
		}
		String base = domain.contains("://") ? domain : "http://" + domain;
		return path == null ? base : base + path;
	}

	private static byte[] httpGet(String url, int timeout) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(timeout > 0 ? timeout : 3000);
		c.setReadTimeout(timeout > 0 ? timeout * 10 : 30000);
		try {
			int code = c.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			c.disconnect();
		}
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	static String hashFile(String path, String algorithm) throws IOException {
		try {
			MessageDigest md = MessageDigest.getInstance(algorithm);
			InputStream in = new FileInputStream(path);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					md.update(buf, 0, n);
				}
			} finally {
				in.close();
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}

	/** Calls one of ScanResult's private setters, as the native side does through JNI. */
	private static void call(ScanResult r, String name, Class<?> type, Object value) {
		try {
			Method m = ScanResult.class.getDeclaredMethod(name, type);
			m.setAccessible(true);
			m.invoke(r, value);
		} catch (Exception e) {
			throw new IllegalStateException("ScanResult." + name, e);
		}
	}

	private static void call2(ScanResult r, String name, String key, ScanDetail detail) {
		try {
			Method m = ScanResult.class.getDeclaredMethod(name, String.class, ScanDetail.class);
			m.setAccessible(true);
			m.invoke(r, key, detail);
		} catch (Exception e) {
			throw new IllegalStateException("ScanResult." + name, e);
		}
	}

	private static void setField(ScanResult r, String name, Object value) {
		try {
			Field f = ScanResult.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(r, value);
		} catch (Exception e) {
			throw new IllegalStateException("ScanResult." + name, e);
		}
	}
}
