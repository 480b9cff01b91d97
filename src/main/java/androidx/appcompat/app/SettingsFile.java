package androidx.appcompat.app;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Settings held as Properties and kept in
 * a file of the app's files directory. kind chooses the file; kind 4 is the battery saver's
 * mode settings, "jaf_settings.cfg" (read by SettingsStore). setValue(key, value) changes a value in
 * memory; save() writes all of them to the file.
 */
public class SettingsFile {
	public static final int KIND_JAF_SETTINGS = 4;

	public final Object properties;
	public final Object context;
	public final int kind;

	public SettingsFile(Context context, int kind) {
		this.context = context;
		this.kind = kind;
		this.properties = new Properties();
	}

	/** A copy with its own Properties, so changes to one do not reach the other. */
	public SettingsFile(SettingsFile other) {
		this.context = other.context;
		this.kind = other.kind;
		Properties copy = new Properties();
		if (other.properties != null) {
			copy.putAll((Properties) other.properties);
		}
		this.properties = copy;
	}

	public static String fileNameOf(int kind) {
		return kind == KIND_JAF_SETTINGS ? "jaf_settings.cfg" : null;
	}

	/** Sets one value in memory; a null value removes the key. */
	public final void setValue(String key, String value) {
		Properties props = (Properties) this.properties;
		if (props == null || key == null) {
			return;
		}
		if (value == null) {
			props.remove(key);
		} else {
			props.setProperty(key, value);
		}
	}

	/** Writes the values to the settings file, replacing what it held; false when that fails. */
	public final boolean save() {
		String name = fileNameOf(this.kind);
		if (name == null || this.context == null) {
			return false;
		}
		File file = new File(((Context) this.context).getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(file, false)) {
			((Properties) this.properties).store(out, "");
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
