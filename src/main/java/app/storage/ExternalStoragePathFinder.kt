/*
 * Finds the storage folders a scan should cover, with kind choosing the job. Kind 0 looks in
 * /etc/vold.fstab for a secondary mount point. Any other kind builds the scan entry tree and
 * refills settings.ids and settings.paths. The scan list reads the extra mount point from
 * settings.extraStorage, and whether it is missing or nested changes which folders get their own
 * entry.
 */
package app.storage

import android.content.Context
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import app.main.SupportUtils
import app.paths.CursorColumns
import app.scan3.ScanSettings
import app.scanconfig.StorageScanSettings
import com.pelsavio.tmmssuite.tracker.TrackerUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

class ExternalStoragePathFinder(
    private val settings: StorageScanSettings,
    private val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? = when (kind) {
        0 -> findMountPoint()
        else -> buildScanList()
    }

    /**
     * Returns a mount point only if one was found on a different physical device from external
     * storage and its folder lists at least one file. Otherwise it returns null. A mount point
     * inside external storage is returned with nested set.
     */
    private fun findMountPoint(): MountPoint? {
        val mountPoint = MountPoint()
        var process: Process? = null
        var reader: BufferedReader? = null
        try {
            val externalStorage = Environment.getExternalStorageDirectory().toString()
            process = Runtime.getRuntime().exec("cat /etc/vold.fstab")
            reader = BufferedReader(InputStreamReader(process.inputStream))
            var externalSysfsPath : String? = null
            var mountSysfsPath : String? = null
            // Each fstab line feeds two searches. The loop stops early once the mount point and
            // the external storage sysfs path are both known.
            var line: String? = reader.readLine()
            while (line != null) {
                if (mountPoint.path != null && externalSysfsPath != null) break
                // Until a mount point is found, a dev_mount line whose third field differs from
                // the external storage path becomes the candidate. For example, "dev_mount sdcard
                // /mnt/extsd ..." gives /mnt/extsd. Fields are split on single spaces, so repeated
                // spaces yield empty fields.
                if (mountPoint.path == null) {
                    val trimmed = line.trim()
                    val candidate = if (trimmed.startsWith("dev_mount")) {
                        val parts = trimmed.split(" ").toTypedArray()
                        when {
                            parts.size < 3 || parts[2] == Environment.getExternalStorageDirectory().toString() -> null
                            else -> parts[2]
                        }
                    } else null
                    mountPoint.path = candidate
                    val mountLine = line.trim()
                    // Rewritten on each line while searching, so it ends up parsed from the line
                    // that supplied the mount point.
                    mountSysfsPath = if (mountLine.startsWith("dev_mount")) {
                        val parts = mountLine.split(" ").toTypedArray()
                        when {
                            parts.size >= 3 && parts[2] == mountPoint.path -> SupportUtils.parseDevMount(mountLine)
                            else -> null
                        }
                    } else null
                }
                if (externalSysfsPath == null) {
                    val trimmed = line.trim()
                    val parts = if (trimmed.startsWith("dev_mount")) trimmed.split(" ").toTypedArray() else emptyArray()
                    externalSysfsPath = when {
                        parts.size >= 3 && parts[2] == Environment.getExternalStorageDirectory().toString() -> SupportUtils.parseDevMount(trimmed)
                        else -> null
                    }
                }
                line = reader.readLine()
            }
            TmmsLogger2.debugMessage(String.format("mountpoint : %s", mountPoint.path))
            TmmsLogger2.debugMessage(String.format("mountpoint sysfspath : %s", mountSysfsPath))
            TmmsLogger2.debugMessage(String.format("external storage sysfspath : %s", externalSysfsPath))
            when {
                // Matching sysfs paths mean the same physical device, so the path is dropped and
                // null is returned. Otherwise a path under the external storage path plus a slash
                // is marked nested.
                mountSysfsPath != null && mountSysfsPath == externalSysfsPath -> {
                    TmmsLogger2.debugMessage(String.format("mountpoint[%s] has same physical device with external storage, return null", mountPoint.path))
                    mountPoint.path = null
                }
                mountPoint.path != null && mountPoint.path!!.startsWith("$externalStorage/", false) -> {
                    TmmsLogger2.debugMessage(String.format("mountpoint[%s] is a child folder in external storage[%s]", mountPoint.path, externalStorage))
                    mountPoint.nested = true
                }
            }
            reader.close()
            // Nulling after closing keeps the finally block from closing or destroying them again.
            reader = null
            process.destroy()
            process = null
            val mountPath = mountPoint.path
            if (mountPath != null) {
                // listFiles returns null for a missing or unreadable folder, which counts as
                // empty.
                val localFileList = File(mountPath).listFiles()
                if (localFileList != null && localFileList.isNotEmpty()) {
                    return mountPoint
                }
                TmmsLogger2.errorMessage("$mountPath has no files")
            }
        } finally {
            reader?.close()
            process?.destroy()
        }
        return null
    }

    /**
     * A configured test folder overrides everything and becomes the only entry, scanned
     * recursively. Otherwise the result starts as ScanEntryList(1). With SD card scanning on, it
     * becomes the first item of a ScanEntryList(0) followed by the storage folders.
     */
    private fun buildScanList(): ScanEntry {
        val sdCardScan = ScanSettings.isSdCardScan()
        TmmsLogger2.infoMessage("ScanSettings.isSdCardScan: $sdCardScan, testFolder: ${settings.testFolder}")
        val testFolder = settings.testFolder
        if (!testFolder.isNullOrEmpty()) {
            return ScanFolderEntry(testFolder, true)
        }
        var result: ScanEntry = ScanEntryList(1)
        if (ScanSettings.isSdCardScan()) {
            // Rebuilt on every call. paths receives only the hw mount point, a non-nested extra
            // mount point and external storage. Standard paths and external files dirs become
            // entries without being recorded.
            settings.ids.clear()
            val paths = settings.paths
            paths.clear()
            val scanList = ScanEntryList(0)
            val entries = scanList.items
            entries.add(result)
            val externalStorage = Environment.getExternalStorageDirectory().toString()
            TmmsLogger2.debugMessage("default sd card: $externalStorage")
            var extraMountPoint: MountPoint? = null
            try {
                extraMountPoint = settings.extraStorage.value
                TmmsLogger2.debugMessage("extraStorageMountPoint: $extraMountPoint")
            } catch (e: IOException) {
                e.printStackTrace()
            }

            val recursive = settings.recursive
            // On model u8800 with no extra mount point, the first byte of ./dev/hw_extern_sdcard
            // decides. The character 1 adds /HWUserData; anything else, or a read failure, adds
            // nothing.
            if (extraMountPoint == null && Build.MODEL == "u8800") {
                var hwMountPoint : String? = null
                var stream: FileInputStream? = null
                try {
                    stream = FileInputStream(File("./dev/hw_extern_sdcard"))
                    val bytes = ByteArray(2)
                    stream.read(bytes)
                    hwMountPoint = when (bytes[0].toInt().toChar()) {
                        '1' -> "/HWUserData"
                        else -> null
                    }
                } catch (e: Exception) {
                    hwMountPoint = null
                } finally {
                    try {
                        stream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                if (hwMountPoint != null) {
                    TmmsLogger2.debugMessage("HWInternalMountPoint: $hwMountPoint")
                    settings.ids.add(TrackerUtils.idOf(hwMountPoint))
                    paths.add(hwMountPoint)
                    TmmsLogger2.infoMessage("Add Dir: $hwMountPoint")
                    entries.add(ScanFolderEntry(hwMountPoint, recursive))
                }
            }
            // A non-nested extra mount point gets its own entry. A nested one lies inside external
            // storage, which is added below, so only its id is recorded.
            if (extraMountPoint != null && !extraMountPoint.nested) {
                settings.ids.add(TrackerUtils.idOf(extraMountPoint.path))
                extraMountPoint.path?.let { paths.add(it) }
                TmmsLogger2.infoMessage("Add Dir: ${extraMountPoint.path!!}")
                entries.add(ScanFolderEntry(extraMountPoint.path!!, recursive))
            }
            if (extraMountPoint != null && extraMountPoint.nested) {
                val id = TrackerUtils.idOf(extraMountPoint.path)
                settings.ids.add(id)
            }
            settings.ids.add(TrackerUtils.idOf(externalStorage))
            paths.add(externalStorage)
            TmmsLogger2.infoMessage("Add Dir: $externalStorage")
            entries.add(ScanFolderEntry(externalStorage, recursive, 0))
            val standardPaths = CursorColumns.standardPaths
            for (standardPath in standardPaths) {
                if (settings.isValidFolder(standardPath)) {
                    TmmsLogger2.infoMessage("Add Dir: $standardPath")
                    entries.add(ScanFolderEntry(standardPath, recursive))
                }
            }
            val context = AppGlobals.appContext as Context
            val externalFilesDirs = context.getExternalFilesDirs(null)
            for (file in externalFilesDirs) {
                // getExternalFilesDirs can return null elements for volumes that are unavailable,
                // and these are skipped.
                if (file == null || TextUtils.isEmpty(file.path)) continue
                // For example, /storage/sdcard1/Android/data/pkg/files becomes /storage/sdcard1. A
                // path without that folder is kept whole.
                val path = file.path
                // Keep only the part of the path in front of the app-specific "/Android/data" folder
                val filesDirPath = Regex("/Android/data").split(path).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                if (settings.isValidFolder(filesDirPath)) {
                    TmmsLogger2.debugMessage("Add ExternalFilesDir: $filesDirPath")
                    entries.add(ScanFolderEntry(filesDirPath, recursive))
                }
            }
            result = scanList
        }
        // With SD card scanning off, the bare ScanEntryList(1) is returned.
        return result
    }
}
