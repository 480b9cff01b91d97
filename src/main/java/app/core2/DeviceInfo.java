/*
 * Immutable value holding a manufacturer, a model and an OS version, with equality and hashing
 * over all three. The constructor always sets the version to 0, so instances made through it
 * differ only by the two strings.
 */
package app.core2;

import com.google.gson.internal.bind.RuntimeHelpers;

import app.util.LogHelper;
import hashing.HashUtils;

public final class DeviceInfo {
    public final String manufacturer;
    public final String model;
    public final int osVersion;

    public DeviceInfo(String manufacturer, String model) {
        this.manufacturer = manufacturer;
        this.model = model;
        this.osVersion = 0;
    }

    @Override
    public final String toString() {
        return LogHelper.appendAndBuild(new StringBuilder("DeviceInfo(manufacturer=").append(this.manufacturer)
                .append(", model=").append(this.model).append(", osVer="), this.osVersion, ")");
    }

    @Override
    public final int hashCode() {
        // manufacturer must be non-null here because its hashCode is called directly; the model is
        // then combined in through HashUtils.combineHash and the version added last.
        int hash = this.manufacturer.hashCode() * 31;
        return HashUtils.combineHash(this.model, hash, 31) + this.osVersion;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo deviceInfo = (DeviceInfo) other;
        // Fields are compared in the same set hashCode uses, so equal objects also get equal hash
        // codes.
        if (!RuntimeHelpers.b(this.manufacturer, deviceInfo.manufacturer)) {
            return false;
        }
        if (!RuntimeHelpers.b(this.model, deviceInfo.model)) {
            return false;
        }
        return this.osVersion == deviceInfo.osVersion;
    }
}
