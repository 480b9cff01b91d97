/*
 * Collects static helpers behind an abstract ViewCallback whose two callbacks do nothing. The
 * companion exposes them to Java through @JvmStatic. The helpers build process-wide singletons
 * (the wifi database and its repository) with double-checked locking and register the app lock
 * monitor on a shared running-task timer. They also convert stored ints to and from WorkManager
 * types, copy, delete and join file paths, move shared preferences into MMKV, and group layout
 * widgets into chains. Reflection results for the themed resource cache are kept in companion
 * fields with "fetched" flags, and many members are aliases that forward to a few core methods
 * unchanged.
 */
package com.pelsavio.tmmssuite.tracker

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.LongSparseArray
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ThemedCacheFlusher
import androidx.work.ContentUriTriggers
import androidx.work.NetworkType
import androidx.work.WorkInfo
import app.applock2.AppLockPrefs
import app.applock2.HandlePackageStateSuspend
import app.applock2.NotifyLockStateSuspend
import app.applock3.AppLockManager
import app.applock3.DelayedPackageTask
import app.coroutine.AppScope
import app.core2.TmmsLogger2
import landedor.ModeTimerTask
import jalnobex.A11yEventInfo
import jalnobex.ExecutorHolder
import jalnobex.MarsConfig
import jalnobex.FeatureFlags as RunningTaskMonitor
import callback.ViewCallback
import com.tencent.mmkv.MMKV
import com.pelsavio.tmmssuite.consumer.TmmsBaseApplication
import com.pelsavio.tmmssuite.service.NetworkJobManager
import com.pelsavio.tmmssuite.wifisecurity.internel.database.WifiDataBase
import grouping.TrialEvent
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.lang.reflect.Field
import java.util.Timer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlinx.coroutines.launch
import hashing.HashUtils
import widgets.GuideLayoutWidget
import widgets.HelperLayoutWidget
import widgets.LayoutWidget
import widgets.WidgetAnchor
import telnotec.WifiRepository

/**
 * A subclass overrides only the callback it needs, since onView and onReset are empty here;
 * nothing in this class holds instance state.
 */
abstract class ViewFinder : ViewCallback {
	override fun onView(view: View?) {}
	override fun onReset() {}

	companion object {
		@JvmStatic
		fun initWifiSecurity(context: Context): WifiRepository {
			// WifiDataBase keeps the application context, not the caller's, and the builder below
			// is handed that same application context.
			val applicationContext = context.applicationContext
			WifiDataBase.appContext = applicationContext
			// Double-checked locking: the unlocked read skips the lock once the database exists,
			// and the second read inside synchronized on the WifiDataBase class makes two threads
			// racing on first use build only one instance.
			val database = WifiDataBase.instance ?: synchronized(WifiDataBase::class.java) {
				WifiDataBase.instance ?: run {
					val databaseContext = applicationContext.applicationContext
					val builder = app.common2.ActionTask.databaseBuilder(databaseContext, WifiDataBase::class.java, "wifi.db")
					// Queries are allowed on the main thread, and the two migrations held on
					// WifiDataBase are registered before the database named wifi.db is created.
					builder.withMainThreadQueries()
					builder.withMigrations(WifiDataBase.migration20to21, WifiDataBase.migration21to22)
					// The instance is published to WifiDataBase.instance before the lock is
					// released, so the next caller's unlocked read finds it.
					val created = builder.create() as WifiDataBase
					WifiDataBase.instance = created
					created
				}
			}
			// The repository is built from this database's DAO and the shared executor holder; it
			// takes its own lock, WifiRepository.LOCK, separate from the database's.
			val executors = ExecutorHolder.getInstance()
			// One repository for the process, created on first use.
			return WifiRepository.instance ?: synchronized(WifiRepository.LOCK) {
				WifiRepository.instance ?: WifiRepository(database.wifiDao(), executors).also {
					WifiRepository.instance = it
				}
			}
		}

		// Registers the app lock monitor on the shared running-task timer, starting the timer if nothing else listens yet.
		@JvmStatic
		fun enableAppLockMonitor(enable: Boolean): Boolean {
			if (enable) {
				// Passing true stores the enabled flag; passing false never clears it, so the call
				// then only reports and acts on the stored state.
				AppLockPrefs.store.r("app_lock_enabled", true)
			}
			return if (AppLockPrefs.isEnabled()) {
				// AppLockManager.enabled keeps a second call from registering again; once it is
				// set, the method returns true without touching the timer.
				if (!AppLockManager.enabled) {
					val listeners = RunningTaskMonitor.listeners
					// The timer is replaced only when no listener is registered: stopTimer ends
					// any previous timer, then a new non-daemon Timer runs ModeTimerTask every 350
					// ms, starting 350 ms from now. If other listeners exist, their running timer
					// is reused.
					if (listeners.size == 0) {
						RunningTaskMonitor.stopTimer()
						val timer = Timer("running-task", false)
						timer.scheduleAtFixedRate(ModeTimerTask(2), 350L, 350L)
						RunningTaskMonitor.timer = timer
					}
					// The fixed key means a repeated put replaces the entry rather than adding a
					// second listener.
					listeners.put("AppLockMonitorListener", AppLockManager)
					AppLockManager.enabled = true
				}
				// True whenever the stored flag is on, whether the monitor was registered by this
				// call or earlier.
				true
			} else {
				false
			}
		}

		@JvmStatic
		fun initAppLockState(info: Map<String?, Any?>) {
			// The cast throws when package_name is missing or not a String.
			val s = info["package_name"] as String
			val map2: MutableMap<String, Any?> = HashMap<String, Any?>()
			// Each call replaces the package's whole state map with a new one holding only
			// app_lock_state 0, so any other keys stored for that package are dropped.
			map2["app_lock_state"] = 0
			AppLockManager.stateMap[s] = map2
		}

		@Synchronized
		@JvmStatic
		fun init() {}
		@JvmStatic
		fun deserializeUriList(bytes: ByteArray?): ContentUriTriggers {
			val triggers = ContentUriTriggers()
			if (bytes == null) {
				return triggers
			}
			val byteArrayInputStream = ByteArrayInputStream(bytes)
			var objectInputStream: ObjectInputStream? = null
			try {
				// The ObjectInputStream constructor reads the serialization stream header, so the
				// bytes must come from an ObjectOutputStream; a bad header fails here with
				// objectInputStream still null.
				val objectInputStream2 = ObjectInputStream(byteArrayInputStream)
				objectInputStream = objectInputStream2
				var readInt = objectInputStream2.readInt()
				while (readInt > 0) {
					val parse = Uri.parse(objectInputStream2.readUTF())
					val readBoolean = objectInputStream2.readBoolean()
					// Triggers are added in the order they were written, each pairing the parsed
					// URI with the boolean read right after it.
					val trigger = ContentUriTriggers.Trigger(parse, readBoolean)
					triggers.a.add(trigger)
					readInt--
				}
			} catch (e: IOException) {
				e.printStackTrace()
			} finally {
				// Each close has its own try, so a failure closing the object stream still lets
				// the byte stream be closed.
				try {
					objectInputStream?.close()
				} catch (e3: IOException) {
					e3.printStackTrace()
				}
				try {
					byteArrayInputStream.close()
				} catch (e: IOException) {
					e.printStackTrace()
				}
			}
			return triggers
		}

		@JvmStatic
		fun copyFile(srcFile: File, file: File) {
			var fileOutputStream: FileOutputStream? = null
			var fileInputStream: FileInputStream? = null
			val file2 = File(HashUtils.concat(file.toString(), "/", srcFile.name))
			try {
				val fileInputStream2 = FileInputStream(srcFile)
				fileInputStream = fileInputStream2
				val fileOutputStream2 = FileOutputStream(file2)
				fileOutputStream = fileOutputStream2
				// available() can be 0; a zero-length buffer would never reach end of stream
				val bArr = ByteArray(maxOf(fileInputStream2.available(), 1))
				while (true) {
					// read returns -1 only at end of stream; each pass writes just the bytes read,
					// so a short final read copies no stale buffer bytes.
					val read = fileInputStream2.read(bArr)
					if (read == -1) {
						break
					}
					fileOutputStream2.write(bArr, 0, read)
				}
			} catch (e: Exception) {
				e.printStackTrace()
			} finally {
				fileInputStream?.close()
				fileOutputStream?.close()
			}
		}

		/**
		 * Each reflective value is paired with a ...Fetched flag. flushThemedResourceCache sets
		 * its flags after the first lookup whether or not the lookup succeeded, so a null value
		 * with its flag true means the lookup failed and is not retried.
		 */
		@JvmStatic
		var sThemedResourceCacheClazz: Class<*>? = null
		@JvmStatic
		var sThemedResourceCacheClazzFetched = false
		@JvmStatic
		var sThemedCacheField: Field? = null
		@JvmStatic
		var sThemedCacheFieldFetched = false
		@JvmStatic
		var sResourcesImplField: Field? = null
		@JvmStatic
		var sResourcesImplFieldFetched = false
		@JvmStatic
		var sExtraField: Field? = null
		@JvmStatic
		var sExtraFieldFetched = false

		// Joins the widget into the group recorded for the given orientation, merging groups and following its anchors.
		@JvmStatic
		fun resolveChainGroup(
			widget: LayoutWidget,
			i: Int,
			arrayList: ArrayList<TrialEvent>,
			nVar: TrialEvent?
		): TrialEvent? {
			// i selects the orientation: 0 uses horizontalGroup and the left/right anchors, any
			// other value the vertical ones. A group id of -1 means the widget belongs to no group
			// yet.
			var group: TrialEvent? = nVar
			val groupId = if (i == 0) widget.horizontalGroup else widget.verticalGroup
			// When the widget names a group other than the current one, that group is looked up in
			// arrayList. If a current group exists, its members are moved into the found group and
			// the current one is removed from the list, so the two merge; if no listed group has
			// that id, the current group is kept.
			if (groupId != -1 && (group == null || groupId != group.id)) {
				var index = 0
				while (index < arrayList.size) {
					val candidate = arrayList[index]
					if (candidate.id == groupId) {
						if (group != null) {
							group.moveTo(i, candidate)
							arrayList.remove(group)
						}
						group = candidate
						break
					}
					index++
				}
			} else if (groupId != -1) {
				return group
			}
			// Without a group, a helper widget reuses the listed group of its first child that has
			// one in this orientation; otherwise a new group for orientation i is created. Either
			// way the group is appended to arrayList.
			if (group == null) {
				if (widget is HelperLayoutWidget) {
					val length = widget.widgetCount
					var intValue = -1
					for (childIndex in 0 until length) {
						val child = widget.widgets[childIndex]
						if (i == 0) {
							intValue = child.horizontalGroup
						} else if (i == 1) {
							intValue = child.verticalGroup
						}
						if (intValue != -1) {
							break
						}
						intValue = -1
					}
					if (intValue != -1) {
						for (candidate in arrayList) {
							if (candidate.id == intValue) {
								group = candidate
								break
							}
						}
					}
				}
				if (group == null) {
					group = TrialEvent(i)
				}
				arrayList.add(group)
			}
			val members = group.widgets
			val added: Boolean
			// The membership check makes a repeated visit a no-op, so a widget reached again
			// through anchors is not added or walked twice.
			if (members.contains(widget)) {
				added = false
			} else {
				members.add(widget)
				added = true
			}
			if (added) {
				// A guide widget's own anchor is walked in the opposite orientation: orientation 0
				// passes 1, and any other value passes 0.
				if (widget is GuideLayoutWidget) {
					widget.anchor.findDependents(if (widget.orientation == 0) 1 else 0, group, arrayList)
				}
				val anchor: WidgetAnchor
				val currentGroupId = group.id
				// The widget first records the group's id for this orientation. Horizontally the
				// left and right anchors are walked, vertically the top, baseline and bottom ones,
				// and the center anchor in both, each with the same group and list.
				if (i == 0) {
					widget.horizontalGroup = currentGroupId
					widget.leftAnchor.findDependents(i, group, arrayList)
					anchor = widget.rightAnchor
				} else {
					widget.verticalGroup = currentGroupId
					widget.topAnchor.findDependents(i, group, arrayList)
					widget.baselineAnchor.findDependents(i, group, arrayList)
					anchor = widget.bottomAnchor
				}
				anchor.findDependents(i, group, arrayList)
				widget.centerAnchor.findDependents(i, group, arrayList)
			}
			return group
		}

		@JvmStatic
		fun formatFileSize(fileS: Long): String? {
			var fileSizeString: String?
			var filesize = ""
			if (fileS >= 1073741824L) {
				val tmpFileSize = fileS.toFloat() / (1024 * 1024 * 1024)
				val lastindex = tmpFileSize.toString().indexOf(".")
				val beforeMerge = tmpFileSize.toString() + "000"
				fileSizeString = beforeMerge.substring(
					startIndex = 0,
					endIndex = lastindex + 3
				) + "GB"
			} else if (fileS >= 1048576L) {
				val tmpFileSize = fileS.toFloat() / (1024 * 1024)
				val lastindex = tmpFileSize.toString().indexOf(".")
				val beforeMerge = tmpFileSize.toString() + "000"
				fileSizeString = beforeMerge.substring(
					startIndex = 0,
					endIndex = lastindex + 3
				) + "MB"
			} else if (fileS >= 1024) {
				val tmpFileSize = fileS.toFloat() / 1024
				val lastindex = tmpFileSize.toString().indexOf(".")
				val beforeMerge = tmpFileSize.toString() + "000"
				fileSizeString = beforeMerge.substring(
					startIndex = 0,
					endIndex = lastindex + 3
				) + "KB"
			} else if (fileS < 1024) {
				val fileSizeB = fileS.toString()
				fileSizeString = "${fileSizeB}B"
			} else {
				fileSizeString = filesize
			}
			// An empty result is returned as null.
			if (fileSizeString == filesize) {
				fileSizeString = null
			}
			return fileSizeString
		}

		@JvmStatic
		fun backoffPolicyFromInt(i: Int): Int {
			return if (i == 0) {
				1
			} else if (i == 1) {
				2
			} else throw IllegalArgumentException("Could not convert $i to BackoffPolicy")
		}

		@JvmStatic
		fun outOfQuotaPolicyFromInt(i: Int): Int {
			return if (i == 0) {
				1
			} else if (i == 1) {
				2
			} else throw IllegalArgumentException("Could not convert $i to OutOfQuotaPolicy")
		}

		@JvmStatic
		fun networkTypeFromInt(i: Int): NetworkType {
			return if (i == 0) {
				NetworkType.NOT_REQUIRED
			} else if (i == 1) {
				NetworkType.CONNECTED
			} else if (i == 2) {
				NetworkType.UNMETERED
			} else if (i == 3) {
				NetworkType.NOT_ROAMING
			} else if (i == 4) {
				NetworkType.METERED
			} else if (Build.VERSION.SDK_INT < 30 || i != 5) {
				throw IllegalArgumentException("Could not convert $i to NetworkType")
			} else {
				NetworkType.TEMPORARILY_UNMETERED
			}
		}

		@JvmStatic
		fun stateFromInt(i: Int): WorkInfo.State {
			return if (i == 0) {
				WorkInfo.State.ENQUEUED
			} else if (i == 1) {
				WorkInfo.State.RUNNING
			} else if (i == 2) {
				WorkInfo.State.SUCCEEDED
			} else if (i == 3) {
				WorkInfo.State.FAILED
			} else if (i == 4) {
				WorkInfo.State.BLOCKED
			} else if (i == 5) {
				WorkInfo.State.CANCELLED
			} else throw IllegalArgumentException("Could not convert $i to State")
		}

		@JvmStatic
		fun stateToInt(state: WorkInfo.State): Int {
			return when (state) {
				WorkInfo.State.ENQUEUED -> 0
				WorkInfo.State.RUNNING -> 1
				WorkInfo.State.SUCCEEDED -> 2
				WorkInfo.State.FAILED -> 3
				WorkInfo.State.BLOCKED -> 4
				WorkInfo.State.CANCELLED -> 5
				else -> throw IllegalArgumentException("Could not convert " + state + " to int")
			}
		}

		@JvmStatic
		fun launchPackageCheck(pkgName: String) {
			// Runs on Dispatchers.Main.immediate, so when called from the main thread the package
			// check starts at once rather than being posted. The Job is not returned, so callers
			// cannot wait for or cancel it.
			AppScope.appScope2().launch(Dispatchers.Main.immediate) {
				HandlePackageStateSuspend(pkgName, null).invokeSuspend(runtime.UnitValue)
			}
		}

		@JvmStatic
		fun launchActivityTask(
			lockFlag: Boolean,
			stateFlag: Boolean,
			pkgName: String,
			className: String,
			extra: String?
		) {
			// Same launch pattern as launchPackageCheck: the lock-state notification runs in the
			// app scope on the immediate main dispatcher, and nothing is returned to wait on.
			val scope = AppScope.appScope2()
			val mainCoroutineDispatcher: MainCoroutineDispatcher = Dispatchers.Main.immediate
			scope.launch(mainCoroutineDispatcher) {
				NotifyLockStateSuspend(pkgName, className, lockFlag, stateFlag, extra, null).invokeSuspend(runtime.UnitValue)
			}
		}

		// True when either value is 1 or 2, or is 4 while its paired value is not 2.
		@JvmStatic
		fun hasDisallowedNetwork(i: Int, i2: Int, i3: Int, i4: Int): Boolean {
			// Example: i=2, i3=4 and i4=0 give false, since that 4 is paired with a 2 and i4
			// matches no case; i3=1 alone gives true.
			return i3 == 1 || i3 == 2 || (i3 == 4 && i != 2) || i4 == 1 || i4 == 2 || (i4 == 4 && i2 != 2)
		}

		@JvmStatic
		fun flushThemedResourceCache(obj: Any?) {
			// The class lookup happens once; a missing class is logged and the flag is still set,
			// so later calls return at the next line without retrying.
			if (!sThemedResourceCacheClazzFetched) {
				try {
					sThemedResourceCacheClazz =
						Class.forName("android.content.res.ThemedResourceCache")
				} catch (e: ClassNotFoundException) {
					android.util.Log.e(
						"ResourcesFlusher",
						"Could not find ThemedResourceCache class",
						e
					)
				}
				sThemedResourceCacheClazzFetched = true
			}
			val cls = sThemedResourceCacheClazz ?: return
			// The mUnthemedEntries field is looked up once and made accessible; later calls reuse
			// sThemedCacheField.
			if (!sThemedCacheFieldFetched) {
				try {
					val declaredField: Field = cls.getDeclaredField("mUnthemedEntries")
					sThemedCacheField = declaredField
					declaredField.isAccessible = true
				} catch (e: NoSuchFieldException) {
					android.util.Log.e(
						"ResourcesFlusher",
						"Could not retrieve ThemedResourceCache#mUnthemedEntries field",
						e
					)
				}
				sThemedCacheFieldFetched = true
			}
			val field = sThemedCacheField ?: return
			var longSparseArray: LongSparseArray<*>? = null
			try {
				// obj is the cache instance whose field is read. An IllegalAccessException is
				// logged and leaves the array null, so nothing is flushed.
				longSparseArray = field[obj] as LongSparseArray<*>?
			} catch (e: IllegalAccessException) {
				android.util.Log.e(
					"ResourcesFlusher",
					"Could not retrieve value from ThemedResourceCache#mUnthemedEntries",
					e
				)
			}
			if (longSparseArray != null) {
				ThemedCacheFlusher.flush(longSparseArray)
			}
		}


		@JvmStatic
		fun checkArgument(errorMessage: String, expression: Boolean) {
			if (!expression) {
				throw IllegalArgumentException(errorMessage)
			}
		}

		@JvmStatic
		fun checkNotNull(obj: Any?) {
			if (obj == null) {
				throw NullPointerException("Argument must not be null")
			} else {
				return
			}
		}


		/**
		 * An empty or null first part gives "". Later empty or null parts are skipped and the rest
		 * joined with the platform file separator, so ("a", null, "b") gives "a/b". Any exception
		 * while building also yields "".
		 */
		@JvmStatic
		fun joinPaths(vararg paths: String?): String {
			var tempFile: File
			if (TextUtils.isEmpty(paths[0])) {
				return ""
			}
			try {
				tempFile = File(paths[0])
				for (i in 1 until paths.size) {
					if (!TextUtils.isEmpty(paths[i])) {
						tempFile = File(tempFile, paths[i])
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
				return ""
			}
			return tempFile.path
		}

		@JvmStatic
		fun deleteRecursively(path: String?) {
			try {
				if (!TextUtils.isEmpty(path)) {
					val file = File(path)
					if (file.exists()) {
						file.listFiles()?.forEach { deleteRecursively(it.absolutePath) }
					} else {
						return
					}
					if (!file.delete()) {
						TmmsLogger2.warnTagged(
							"FileUtil",
							"failed to delete file: $file, skip it"
						)
					}
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		/** The view with the given id below rootView (not rootView itself), typed as the caller wants. */
		@JvmStatic
		@Suppress("UNCHECKED_CAST")
		fun <T : View> findChildViewById(id: Int, rootView: View?): T? = findViewInChildren(id, rootView) as T?

		/** Joins path parts with "/" (see joinPaths). */
		@JvmStatic
		fun joinPath(vararg paths: String?): String = joinPaths(*paths)

		/** The app's analytics tracker. */
		@JvmStatic
		fun obtain(context: Context): FireBaseTracker = FireBaseTracker.getInstance(context)

		/** App lock was switched on from the lock list (analytics). */
		@JvmStatic
		fun trackAppLockEnabled(enabled: Boolean) {
			// Without an application context, nothing is tracked and no error is raised.
			val context = app.core2.AppGlobals.appContext ?: return
			FireBaseTracker.getInstance(context).trackClickEvent(
				if (enabled) FireBaseTracker.EV_APPLOCK_ON_CLICK else FireBaseTracker.EV_APPLOCK_OFF_CLICK
			)
		}

		/** An app was locked (analytics): its package name goes with the event. */
		@JvmStatic
		fun trackAppLocked(item: Map<String, Any?>) {
			val context = app.core2.AppGlobals.appContext ?: return
			val bundle = android.os.Bundle()
			// A missing package_name is sent as an empty string.
			bundle.putString("package_name", item["package_name"]?.toString() ?: "")
			FireBaseTracker.getInstance(context).sendAnalyticsEvent("EV_AppLock_Locked_App", bundle)
		}

		/** The things-to-fix promote banner was taken away: the time is kept with the try-more-apps state. */
		@JvmStatic
		fun syncPromoteState() {
			// Only the dismissal time is written.
			app.promo.TryMoreAppsPrefs.prefs.putLong("promote_banner_dismissed_time", System.currentTimeMillis())
		}

		/**
		 * Promotion of the maker's other apps is held back: the user turned the promotion popup
		 * off, or put it off three times.
		 */
		@JvmStatic
		fun isPromoteRestricted(): Boolean {
			val prefs = app.promo.TryMoreAppsPrefs.prefs
			return prefs.getBoolean("promote_popup_disable_auto_popup", false) ||
				prefs.getInt("promote_popup_remind_later_count", 0) >= 3
		}

		// Returns the first view with the given id found inside the direct children of a ViewGroup.
		@JvmStatic
		fun findViewInChildren(id: Int, view: View?): View? {
			// Non-ViewGroup views, null included, give null. findViewById on each child checks the
			// child itself and then its descendants, so the root is never matched; children are
			// tried in index order and the first hit wins.
			if (view !is ViewGroup) {
				return null
			}
			val childCount = view.childCount
			for (index in 0 until childCount) {
				val found = view.getChildAt(index).findViewById<View>(id)
				if (found != null) {
					return found
				}
			}
			return null
		}

		@JvmStatic
		fun migrateSharedPrefs(context: Context, prefName: String, mmkv: MMKV) {
			// Runs only when the old XML file exists under the app's data directory. The values
			// are imported into mmkv before the preferences are cleared with a synchronous commit
			// and the file is deleted; if deletion fails, the file is marked for deletion on exit
			// instead.
			val file = File("data/data/" + context.packageName + "/shared_prefs", "$prefName.xml")
			if (file.exists()) {
				TmmsLogger2.infoTagged("FileUtil", "migrating shared pref: " + file.absolutePath)
				val sharedPreferences =
					context.getApplicationContext().getSharedPreferences(prefName, 0)
				mmkv.importFromSharedPreferences(sharedPreferences)
				sharedPreferences.edit().clear().commit()
				TmmsLogger2.infoTagged("FileUtil", "migrated shared pref: " + file.absolutePath)
				val delete = file.delete()
				val sb = StringBuilder()
				sb.append(if (delete) "succeeded" else "failed")
				sb.append(" to delete shared pref: ")
				sb.append(file.absolutePath)
				TmmsLogger2.infoTagged("FileUtil", sb.toString())
				if (!delete) {
					file.deleteOnExit()
					return
				}
				return
			}
			// With no old file, only a log line is written, so calling again after a migration
			// does nothing more.
			TmmsLogger2.infoTagged("FileUtil", "no old shared pref: " + file.absolutePath)
		}

		@JvmStatic
		fun buildFirebaseConsoleUrl(projectId: String, packageName: String): String {
			// Fills the console base address, projectId and the Android packageName into the
			// pattern "<base>/project/<projectId>/performance/app/android:<packageName>".
			return String.format(
				"%s/project/%s/performance/app/android:%s", "https://console.firebase.google.com",
				projectId, packageName
			)
		}

		@JvmStatic
		fun handleScreenState(screenOff: Boolean) {
			// Only screen off is handled: all app lock states are reset, then a DelayedPackageTask
			// for a SCREEN_OFF event is submitted to the app lock executor. Screen on does
			// nothing.
			if (screenOff) {
				AppLockManager.resetAllStates()
				val a11yEventInfo = A11yEventInfo("SCREEN_OFF", "none")
				AppLockManager.executor.submit(
					DelayedPackageTask(a11yEventInfo, 0)
				)
			}
		}

		/**
		 * True only when both the VPN flag and the enabled flag are set in MarsConfig.
		 */
		@JvmStatic
		val isVpnActive: Boolean
			get() = MarsConfig.vpnActive && MarsConfig.enabled

		@JvmStatic
		val isNetworkRestricted: Boolean
			get() = MarsConfig.enabled && !isCesspEnabled()

		@JvmStatic
		val isNetworkUnrestricted: Boolean
			get() = MarsConfig.enabled && !MarsConfig.vpnActive && !MarsConfig.restricted && !isCesspEnabled()

		@JvmStatic
		fun isCesspEnabled(): Boolean {
			return NetworkJobManager.getInstance(TmmsBaseApplication.instance).isCESSP
		}

		/**
		 * Whether the licence reminder fires only on the expiry day (no reminder after the grace
		 * period): true for the CESSP (partner-managed) edition, whose licence is renewed by the partner.
		 */
		@JvmStatic
		fun isStrictExpiryCheck(): Boolean = isCesspEnabled()

		/** Google Play (the store app) is installed: purchases and reviews can go through it. */
		@JvmStatic
		fun isIapSupported(): Boolean = isPackageInstalled("com.android.vending")

		/** Google Play services are installed (in-app billing and review flows run through them). */
		@JvmStatic
		fun isIapAvailable(): Boolean = isPackageInstalled("com.google.android.gms")

		/**
		 * isStoreReviewSupported, isRatingEnabled and isEvriVoEnabled forward to isIapSupported;
		 * isInAppReviewSupported, isRatingFallbackEnabled and isEvriVoAvailable forward to
		 * isIapAvailable.
		 */
		@JvmStatic
		fun isStoreReviewSupported(): Boolean = isIapSupported()

		@JvmStatic
		fun isInAppReviewSupported(): Boolean = isIapAvailable()

		@JvmStatic
		fun isRatingEnabled(): Boolean = isIapSupported()

		@JvmStatic
		fun isRatingFallbackEnabled(): Boolean = isIapAvailable()

		@JvmStatic
		fun isEvriVoEnabled(): Boolean = isIapSupported()

		@JvmStatic
		fun isEvriVoAvailable(): Boolean = isIapAvailable()

		private fun isPackageInstalled(packageName: String): Boolean {
			// getPackageInfo throws NameNotFoundException for an absent package, which gives
			// false. A null application instance makes the safe-call chain null, which also gives
			// false.
			return try {
				TmmsBaseApplication.instance?.packageManager?.getPackageInfo(packageName, 0) != null
			} catch (e: android.content.pm.PackageManager.NameNotFoundException) {
				false
			}
		}

		/** The partner-managed (CESSP) edition, under the names the screens use. */
		@JvmStatic
		fun isCessp(): Boolean = isCesspEnabled()

		/**
		 * Same result as isCesspEnabled and isCessp.
		 */
		@JvmStatic
		fun isCesspEdition(): Boolean = isCesspEnabled()

		@JvmStatic
		fun isCesspBuild(): Boolean = isCesspEnabled()

		/** The key-entry screen shows the partner's licence agreement (CESSP edition). */
		@JvmStatic
		fun useCesspAgreement(): Boolean = isCesspEnabled()

		/** The first view with the given id inside the root's direct children (findViewInChildren). */
		@Suppress("UNCHECKED_CAST")
		@JvmStatic
		fun <T : View> findView(id: Int, rootView: View?): T? = findViewInChildren(id, rootView) as T?

		@Suppress("UNCHECKED_CAST")
		@JvmStatic
		fun <T : View> findChildView(id: Int, rootView: View?): T? = findViewInChildren(id, rootView) as T?

		@Suppress("UNCHECKED_CAST")
		@JvmStatic
		fun <T : View> find(id: Int, rootView: View?): T? = findViewInChildren(id, rootView) as T?

		/** A byte count as text ("1.5MB"...), as formatFileSize. */
		@JvmStatic
		fun formatSize(size: Long): String? = formatFileSize(size)

		/** Moves the shared preferences file prefName into mmkv (migrateSharedPrefs). */
		@JvmStatic
		fun storeMmkv(context: Context, prefName: String, mmkv: MMKV) = migrateSharedPrefs(context, prefName, mmkv)

		/**
		 * registerStore, migrateToMmkv and migrateSharedPreferences, like storeMmkv, pass their
		 * arguments to migrateSharedPrefs unchanged.
		 */
		@JvmStatic
		fun registerStore(context: Context, prefName: String, mmkv: MMKV) = migrateSharedPrefs(context, prefName, mmkv)

		@JvmStatic
		fun migrateToMmkv(context: Context, prefName: String, mmkv: MMKV) = migrateSharedPrefs(context, prefName, mmkv)

		@JvmStatic
		fun migrateSharedPreferences(context: Context, prefName: String, mmkv: MMKV) = migrateSharedPrefs(context, prefName, mmkv)

		/** Tells the app lock about an unlock / lock-state change of an activity (launchActivityTask). */
		@JvmStatic
		fun trackUnlock(lockFlag: Boolean, stateFlag: Boolean, pkgName: String, className: String, extra: String?) =
			launchActivityTask(lockFlag, stateFlag, pkgName, className, extra)

		/**
		 * Identical to trackUnlock: both run launchActivityTask with the same arguments.
		 */
		@JvmStatic
		fun trackEvent(lockFlag: Boolean, stateFlag: Boolean, pkgName: String, className: String, extra: String?) =
			launchActivityTask(lockFlag, stateFlag, pkgName, className, extra)

		/**
		 * Same query as isCesspEnabled, but written out instead of delegating, so a change to one
		 * does not reach the other.
		 */
		@JvmStatic
		fun isCesspEnabledAlt(): Boolean {
			return NetworkJobManager.getInstance(TmmsBaseApplication.instance).isCESSP
		}
	}
}
