/*
 * Properties-backed settings store that loads jaf_settings.cfg from the app's files directory when
 * it is constructed, keeping booleans as "true" or "false" strings. The copy constructor takes the
 * file name from the source store and does no loading of its own.
 */
package app.monitor;

import android.content.Context;

import androidx.appcompat.app.SettingsFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public abstract class SettingsStore extends SettingsFile {
    public final String settingsFileName;

    public SettingsStore(Context context) {
        super(context, 4);
        this.settingsFileName = "jaf_settings.cfg";
        FileInputStream fileInputStream = null;
        try {
            try {
                File file = new File(((Context) this.context).getFilesDir(), this.settingsFileName);
                // A missing file is created empty, so the first run loads nothing from it.
                if (!file.exists()) {
                    file.createNewFile();
                }
                fileInputStream = new FileInputStream(file);
                ((Properties) this.properties).load(fileInputStream);
            } catch (IOException e10) {
                e10.printStackTrace();
                // If the stream never opened there is nothing to close, so the constructor
                // returns; a failure while loading still reaches the close below.
                if (fileInputStream == null) {
                    return;
                }
            }
            try {
                fileInputStream.close();
            } catch (IOException e11) {
                e11.printStackTrace();
            }
        } catch (Throwable th2) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e12) {
                    e12.printStackTrace();
                }
            }
            throw th2;
        }
    }

    public SettingsStore(SettingsStore settingsStore) {
        super(settingsStore);
        this.settingsFileName = settingsStore.settingsFileName;
    }

    public final void putBoolean(String str, boolean z10) {
        setValue(str, String.valueOf(z10));
    }

    /**
     * A missing key or a null Properties returns z10. Otherwise only "true", in any letter case,
     * gives true, so a stored "yes" reads as false.
     */
    public final boolean getBoolean(String str, boolean z10) {
        String str2;
        Properties properties = (Properties) this.properties;
        if (properties == null) {
            str2 = null;
        } else {
            str2 = properties.getProperty(str);
        }
        return str2 != null ? Boolean.parseBoolean(str2) : z10;
    }
}
