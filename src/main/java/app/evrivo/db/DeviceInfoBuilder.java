package app.evrivo.db;

import android.security.identity.IdentityCredential;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.background.InsertAdapter;
import app.crashreport.OperatingSystemInfo;
import app.util.LogHelper;

import com.pelsavio.billingsecurity.database.EvriVoDataBase;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * One general holder of four untyped slots. build() reads them as OS info, while the other
 * constructors fill them with database objects, crypto objects or views.
 */
public final class DeviceInfoBuilder {
    public Object buildVersion;
    public Object jailbroken;
    public Object platform;
    public Object version;

    public DeviceInfoBuilder() {}

    /**
     * Every missing slot is named in a single exception, so the message can list several names,
     * e.g. "Missing required properties: platform jailbroken".
     */
    public final OperatingSystemInfo build() {
        String s = "";
        if (this.platform == null) {
            s = " platform";
        }
        if (this.version == null) {
            s = s.concat(" version");
        }
        if (this.buildVersion == null) {
            s = LogHelper.concat(s, " buildVersion");
        }
        if (this.jailbroken == null) {
            s = LogHelper.concat(s, " jailbroken");
        }
        if (!s.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(s));
        }
        // These casts throw ClassCastException if a slot holds another type, such as an instance
        // made by the database or view constructors.
        return new OperatingSystemInfo((Integer) this.platform, (String) this.version, (String) this.buildVersion, (Boolean) this.jailbroken);
    }

    /**
     * Slot layout used by EvriVoHistoryDao: platform holds the database, version the inserter,
     * buildVersion the clear-all delete and jailbroken the dated delete.
     */
    public DeviceInfoBuilder(final EvriVoDataBase evriVoDataBase) {
        this.platform = evriVoDataBase;
        this.version = new InsertAdapter(this, evriVoDataBase, 7);
        this.buildVersion = new HistoryDeleteStatement(evriVoDataBase, 0);
        this.jailbroken = new HistoryDeleteStatement(evriVoDataBase, 1);
    }

    /**
     * Each single-object constructor fills one slot and leaves the other three null, so build()
     * would throw on these instances.
     */
    public DeviceInfoBuilder(final Signature platform) {
        this.platform = platform;
        this.version = null;
        this.buildVersion = null;
        this.jailbroken = null;
    }

    public DeviceInfoBuilder(final Cipher version) {
        this.platform = null;
        this.version = version;
        this.buildVersion = null;
        this.jailbroken = null;
    }

    public DeviceInfoBuilder(final Mac buildVersion) {
        this.platform = null;
        this.version = null;
        this.buildVersion = buildVersion;
        this.jailbroken = null;
    }

    public DeviceInfoBuilder(final IdentityCredential jailbroken) {
        this.platform = null;
        this.version = null;
        this.buildVersion = null;
        this.jailbroken = jailbroken;
    }

    public DeviceInfoBuilder(final FrameLayout platform, final LinearLayout version, final TextView buildVersion, final TextView jailbroken) {
        this.platform = platform;
        this.version = version;
        this.buildVersion = buildVersion;
        this.jailbroken = jailbroken;
    }
}
