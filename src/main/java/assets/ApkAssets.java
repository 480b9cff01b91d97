package assets;

import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Looks for a file under assets/ inside an APK without opening an AssetManager.
 */
public final class ApkAssets {
	private ApkAssets() {
	}

	/** True when the APK at apkPath holds assets/fileName; false when it does not or can't be read. */
	public static boolean hasAsset(String apkPath, String fileName) {
		if (apkPath == null || fileName == null) {
			return false;
		}
		try (ZipFile apk = new ZipFile(apkPath)) {
			return apk.getEntry("assets/" + fileName) != null;
		} catch (IOException | SecurityException e) {
			return false;
		}
	}
}
