package process;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/** Which process of the app this is: the main one carries the package name as its process name. */
public final class ProcessUtils {

	private ProcessUtils() {
	}

	public static String currentProcessName(Context context) {
		if (Build.VERSION.SDK_INT >= 28) {
			return Application.getProcessName();
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
			if (list != null) {
				int pid = Process.myPid();
				for (ActivityManager.RunningAppProcessInfo info : list) {
					if (info.pid == pid) {
						return info.processName;
					}
				}
			}
		}
		return null;
	}

	/** True in the main process, and when the name can't be read. */
	public static boolean isMainProcess(Context context) {
		String name = currentProcessName(context);
		return name == null || name.equals(context.getPackageName());
	}
}
