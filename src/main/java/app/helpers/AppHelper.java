/*
 * Groups unrelated helpers in one class that implements many single-method interfaces, so one
 * instance can serve as an open-helper factory, a JSON number parser, a list mapper, a
 * response-body closer or an error callback. Other methods build and post silent-feedback XML over
 * OkHttp, open instrumented GET connections, launch the welcome and permission screens, and reuse
 * a SqlDatabase wrapper held in a Ref. Two methods reach hidden View members by reflection. Each
 * caches its lookup in static fields behind a looked-up flag, so later calls reuse the result,
 * even a failed one. Several shared instances are created at class load, and PerfLogger fills the
 * separate instance field lazily.
 */
package app.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.text.Spannable;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.widget.NestedScrollView;
import androidx.customview.widget.ScrollChangeListener;

import com.airbnb.epoxy.EpoxyCallback;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.internal.bind.ObjectsUtil;
import com.pelsavio.tmmssuite.consumer.main.ui.onboarding.WelcomeIntroActivity;
import com.pelsavio.tmmssuite.consumer.mitarix.permission.PermissionJumpActivity;
import com.pelsavio.tmmssuite.database.EncryptKeyDatabase;

import headers.ConnectionConfig;
import headers.HttpClientWrapper;
import headers.HttpRequestBuilder;
import headers.ResponseConverter;

import background.WorkSpecRecord;
import functions.Callback;
import app.core2.TmmsLogger2;
import app.onboarding.WelcomeIntroStore;

import text.StringFormatter;

import fragments.DeleteApksFragment;

import functions.Mapper;

import kotlin.jvm.internal.Ref;

import json.BillingBase;
import json.JsonReadException;

import network.HttpResult;

import notifications.NotificationChannelSetup;

import parsers.ColorDeserializer;
import parsers.JsonNumbers;

import app.scan.task.Serializer;

import app.scan3.ScanSettings;

import sqlite.FakeSignInAction;
import sqlite.OpenHelper;
import sqlite.TrialPolicy;

import sqliteimpl.PlatformOpenHelper;
import app.callbacks3.SqlDatabase;

import text.StringUtils2;

import collections.ContainsHelper;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import runtime.UnitValue;

import widgets.AppListAdapter;
import widgets.PageEvent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class AppHelper implements DeleteApksFragment, ScrollChangeListener, Mapper, EpoxyCallback, PageEvent,
		ResponseConverter, Callback, TrialPolicy, Serializer, ColorDeserializer, NotificationChannelSetup {

	/**
	 * Builds the request body for submitFeedback. Only the URL is escaped: each bare & becomes
	 * &amp;, but if the URL already contains &amp; anywhere it is used unchanged. For example,
	 * "h/p?a=1&b=2" becomes "h/p?a=1&amp;b=2". The language is lowercased under the English
	 * locale, and licType becomes 1 or 0 for lic_type.
	 */
	public static String buildFeedbackXml(String url, String category, int score,
			String spnGuid, String productName, String productVersion, String lang, boolean licType) {
		// Escape ampersands unless the URL already carries escaped ones
		String escapedUrl = !StringUtils2.contains(url, "&amp;", false)
				? StringUtils2.replace(url, "&", "&amp;", false)
				: url;
		// The order must match the placeholders: url, score (%d), category, name, version,
		// language, spn_guid, lic_type (%d). Putting a string in a %d slot throws
		// IllegalFormatConversionException.
		Object[] args = new Object[]{escapedUrl, score, category, productName, productVersion,
				lang.toLowerCase(Locale.ENGLISH), spnGuid, licType ? 1 : 0};
		String format = "<silentfeedbackrequest>\n" +
				"     <url>%s</url>\n" +
				"     <score>%d</score>\n" +
				"     <category>%s</category>\n" +
				"     <dont_block>0</dont_block>\n" +
				"     <description/>\n" +
				"     <submitter_info>\n" +
				"           <site_owner>0</site_owner>\n" +
				"           <email/>\n" +
				"     </submitter_info>\n" +
				"     <product_info>\n" +
				"          <name>%s</name>\n" +
				"          <version>%s</version>\n" +
				"          <language>%s</language>\n" +
				"          <spn_guid>%s</spn_guid>\n" +
				"          <lic_type>%d</lic_type>\n" +
				"     </product_info>\n" +
				"</silentfeedbackrequest>";
		// Formatting under Locale.ENGLISH keeps the %d digits ASCII whatever the device locale is.
		String formatted = String.format(Locale.ENGLISH, format, Arrays.copyOf(args, args.length));
		return formatted;
	}

	/**
	 * Set true after the first setFrame call whether or not the lookup succeeded, so a missing
	 * method is never searched for again.
	 */
	public static boolean setFrameLookedUp = false;

	/**
	 * Holds the cached mViewFlags field for setTransitionVisibility and stays null if the lookup
	 * failed.
	 */
	public static Field viewFlagsField;

	@Override
	public OpenHelper create(FakeSignInAction configuration) {
		// Passes each configuration field straight through to a new PlatformOpenHelper; nothing is
		// cached, so every call yields a fresh helper.
		return new PlatformOpenHelper(configuration.context, configuration.name, configuration.callback,
				configuration.useNoBackupDirectory, configuration.allowDataLossOnRecovery);
	}

	@Override
	public Object parse(BillingBase reader, float scale) throws JsonReadException {
		// Math.round on a float gives an int, which is boxed as Integer. For example, a read value
		// of 1.4 with scale 2 gives 2.8, returned as 3, and halfway values round up, so 1.25 with
		// scale 2 gives 3.
		return Math.round(JsonNumbers.readFloat(reader) * scale);
	}

	/**
	 * Always reports the spannable as not handled.
	 */
	public boolean processSpannable(Spannable spannable) {
		return false;
	}

	// Calls the hidden View#setFrame, looked up once through reflection
	public void setFrame(View a, int i, int i_2, int i_3, int i_4) {
		if (!setFrameLookedUp) {
			try {
				Method method = View.class.getDeclaredMethod("setFrame",
						new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE});
				method.setAccessible(true);
				setFrameMethod = method;
			} catch (NoSuchMethodException e) {
				Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e);
			}
			setFrameLookedUp = true;
		}
		// Null when the lookup failed; the call then does nothing and the view keeps its current
		// frame.
		if (setFrameMethod != null) {
			try {
				setFrameMethod.invoke(a, Integer.valueOf(i), Integer.valueOf(i_2), Integer.valueOf(i_3),
						Integer.valueOf(i_4));
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
				// An exception thrown inside setFrame is unwrapped and rethrown unchecked, so
				// callers see its cause rather than InvocationTargetException.
				throw new RuntimeException(e.getCause());
			}
		}
	}

	/**
	 * Default with no wrapping: the listener comes back unchanged.
	 */
	public KeyListener wrapKeyListener(KeyListener a) {
		return a;
	}

	public boolean isEnabled() {
		return false;
	}

	/**
	 * Plays the same once-only role as setFrameLookedUp, for the mViewFlags lookup.
	 */
	public static boolean viewFlagsLookedUp = false;

	// Writes the visibility bits of the hidden View#mViewFlags, looked up once through reflection
	public void setTransitionVisibility(int visibility, View view) {
		if (!viewFlagsLookedUp) {
			try {
				Field declaredField = View.class.getDeclaredField("mViewFlags");
				declaredField.setAccessible(true);
				viewFlagsField = declaredField;
			} catch (NoSuchFieldException e) {
				Log.i("ViewUtilsBase", "fetchViewFlagsField: ");
			}
			viewFlagsLookedUp = true;
		}
		if (viewFlagsField != null) {
			try {
				int flags = viewFlagsField.getInt(view);
				// & binds tighter than |, so bits 0x4 and 0x8 are cleared from the current flags
				// before the new visibility is ORed in. For example, flags 0x18 with visibility 4
				// gives 0x10 | 4 = 0x14.
				viewFlagsField.setInt(view, visibility | flags & ~0xc);
			} catch (IllegalAccessException e) {
			}
		}
	}

	public void onResume() {
	}

	/**
	 * Null at class load; PerfLogger's constructor creates it under the AppHelper class lock, and
	 * every PerfLogger shares it.
	 */
	public static AppHelper instance;
	/** The scan settings helper the scanner screens share (setMode, setSdCardScan). */
	public static final AppHelper INSTANCE = new AppHelper();
	/**
	 * These finals are assigned in the static block below, each one a separate object.
	 */
	public static final AppHelper DefaultHelper;
	public static final AppListAdapter DefaultProxySearch;
	public static final AppHelper SharedHelper;
	public static final AppHelper CommonHelper;
	public static final AppHelper GlobalHelper;
	public static final AppHelper StaticHelper;

	public AppHelper() {
	}

	// The arguments are not kept
	public AppHelper(Intent intent, String packageName, int flags) {
	}

	// The arguments are not kept
	public AppHelper(String mitmType, String certIssue, String issueName, String name, String hash) {
	}

	// The argument is not kept
	public AppHelper(Object source) {
	}

	/**
	 * Empty here, so errors that invoke routes to it have no effect unless a subclass overrides
	 * it.
	 */
	public void onError(Throwable th) {
	}

	/** As a callback it takes the error of a failed call and hands it to onError. */
	@Override
	public Object invoke(Object value) {
		// Any value that is not a Throwable is ignored, and the result is UnitValue.INSTANCE in
		// every case.
		if (value instanceof Throwable) {
			onError((Throwable) value);
		}
		return UnitValue.INSTANCE;
	}

	public void setMode(int i) {
		// The mode is saved as the scan's "protection_level" (StringFormatter.nameOf(i) names it).
		ScanSettings.setProtectionLevel(i);
	}

	public static EncryptKeyDatabase getEncryptKeyDatabase() {
		// Casts whatever EncryptKeyDatabase.dispatcher holds; a value of another type throws
		// ClassCastException.
		return (EncryptKeyDatabase) EncryptKeyDatabase.dispatcher.getValue();
	}

	@Override
	public Object apply(Object object) {
		// Expects a list of WorkSpecRecord; a null list maps to null, not to an empty list.
		final List workSpecs = (List) object;
		if (workSpecs == null) {
			return null;
		}

		final int size = workSpecs.size();

		// Sized to the input. Ids keep the input order, an empty input gives an empty list, and an
		// element of another type throws ClassCastException in the loop.
		final List<Object> ids = new ArrayList<>(size);

		for (WorkSpecRecord workSpec : (List<WorkSpecRecord>) workSpecs) {
			ids.add(workSpec.getId());
		}

		return ids;
	}

	/**
	 * Closes the given ResponseBody to release its resources and yields Unit; any other argument
	 * type throws ClassCastException.
	 */
	@Override
	public Object convert(Object object) {
		((ResponseBody) object).close();
		return UnitValue.INSTANCE;
	}

	public void setSdCardScan(boolean z) {
		ScanSettings.setSdCardScan(z);
	}

	public void onPause(boolean z) {
	}

	/**
	 * Posts the XML from buildFeedbackXml with the caller's Authorization value and returns true
	 * only for an OkHttp successful status (2xx). Any exception, including timeouts, is printed
	 * and turned into false, so none reaches the caller.
	 */
	public boolean submitFeedback(String auth, String url, int score, String category, String spn_guid,
			String productName, String productVersion, String language, boolean licType) {
		try {
			HttpRequestBuilder requestBuilder = new HttpRequestBuilder();
			requestBuilder.url("https://api.feedback.example/api/v1/submit");
			requestBuilder.header("Content-Type", "application/xml");
			requestBuilder.header("Authorization", auth);
			String str7 = buildFeedbackXml(url, category, score, spn_guid, productName, productVersion, language,
					licType);
			TmmsLogger2.debugTagged("WtpFeedback", "request: \n".concat(str7));
			requestBuilder.post(RequestBody.create(str7, MediaType.parse("application/xml")));
			Request request = requestBuilder.build();
			ConnectionConfig clientBuilder = new ConnectionConfig();
			// Retries on connection failure, with 20-second limits for connect, read and write;
			// the write limit is stored directly as 20000 milliseconds.
			clientBuilder.retryOnConnectionFailure = true;
			TimeUnit timeUnit = TimeUnit.SECONDS;
			clientBuilder.connectTimeout(20L, timeUnit);
			clientBuilder.readTimeout(20L, timeUnit);
			clientBuilder.writeTimeoutMillis = timeUnit.toMillis(20L);
			// Runs the call synchronously while Firebase Performance records it, so the calling
			// thread blocks until a response arrives or a timeout fails the call.
			Response response = FirebasePerfOkHttpClient.execute(new HttpClientWrapper(clientBuilder).newCall(request));
			if (response != null) {
				TmmsLogger2.debugTagged("WtpFeedback", "response: " + response);
				TmmsLogger2.debugTagged("WtpFeedback", "response statusCode: " + response.code());
				// The status is read before close, since the response is closed right after to
				// release its connection.
				boolean success = response.isSuccessful();
				response.close();
				return success;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Keeps one SqlDatabase wrapper per Ref and replaces it only when the ref is empty or wraps
	 * another database. For example, a call with database A stores a wrapper of A, a second call
	 * with A returns that same wrapper, and a call with B replaces it with a new wrapper of B.
	 */
	public static SqlDatabase getOrCreateCache(Ref.ObjectRef refHolder, SQLiteDatabase sqLiteDatabase) {
		SqlDatabase newCache = (SqlDatabase) refHolder.element;
		if (newCache == null || !ObjectsUtil.areEqual(newCache.delegate, sqLiteDatabase)) {
			newCache = new SqlDatabase(sqLiteDatabase);
			refHolder.element = newCache;
		}
		return newCache;
	}

	public static void startWelcomeIntro(Activity activity, int i, String str, boolean z, boolean z2) {
		// Starts the screen for a result with i as the request code, only while the welcome screen
		// is not resumed and the main-UI flag is unset; otherwise the call does nothing.
		if (!WelcomeIntroActivity.resumed && !WelcomeIntroStore.mainUiShownFlag) {
			Intent intent = new Intent(activity, WelcomeIntroActivity.class);
			intent.putExtra("k_source", str);
			intent.putExtra("k_from_oot", z);
			intent.putExtra("k_from_oot_skip", z2);
			activity.startActivityForResult(intent, i);
		}
	}

	public static void startPermissionJump(int permissionType, Context context) {
		Intent intent = new Intent(context, PermissionJumpActivity.class);
		// The type reaches PermissionJumpActivity only through this extra.
		intent.putExtra("permission_type", permissionType);
		context.startActivity(intent);
	}

	/**
	 * Opens and connects a GET connection instrumented for Firebase Performance, then wraps it in
	 * HttpResult. A malformed spec fails with MalformedURLException, an IOException, before any
	 * connection is made.
	 */
	public static HttpResult openHttpConnection(String spec) throws IOException {
		URL url = new URL(spec);
		HttpURLConnection httpUrlConnection =
				(HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
		httpUrlConnection.setRequestMethod("GET");
		httpUrlConnection.connect();
		return new HttpResult(httpUrlConnection);
	}

	@Override
	public void onScrollChanged(NestedScrollView nestedScrollView, int scrollY) {

	}

	// Some platforms throw a NullPointerException instead of UnknownHostException
	public List lookupHost(String hostname) {
		try {
			try {
				// Returns every address the resolver gives, as a list.
				InetAddress[] inetAddressArr = InetAddress.getAllByName(hostname);
				return ContainsHelper.toList(inetAddressArr);
			} catch (NullPointerException e) {
				// The NullPointerException is kept as the cause, so callers handle a single
				// UnknownHostException type.
				UnknownHostException unknownHostException =
						new UnknownHostException(ObjectsUtil.concat(hostname, "Broken system behaviour for dns lookup of "));
				unknownHostException.initCause(e);
				throw unknownHostException;
			}
		} catch (Throwable th) {
			// rethrow lets the checked UnknownHostException, or any other throwable, leave this
			// method unchanged even though it declares no throws clause.
			throw rethrow(th);
		}
	}

	public InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
		return inputConnection;
	}

	static {
		// Runs after INSTANCE is set, since static initializers run in textual order.
		DefaultHelper = new AppHelper();
		DefaultProxySearch = new AppListAdapter(14);
		SharedHelper = new AppHelper();
		CommonHelper = new AppHelper();
		GlobalHelper = new AppHelper();
		StaticHelper = new AppHelper();
	}

	/**
	 * The cast to T is unchecked and erased, so the throwable is thrown as it is and need not be
	 * declared. The RuntimeException return type only lets callers write throw rethrow(th).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
		throw (T) throwable;
	}

	/**
	 * Holds the cached View#setFrame method used by setFrame; null before the first call and after
	 * a failed lookup.
	 */
	public static Method setFrameMethod;
}
