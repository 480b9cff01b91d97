/*
 * Value object for one remote-config entry: its config key, display key name, description, current
 * value and whether it has been edited. The key fields are fixed at construction, while value and
 * isEdited can change, and a new entry always starts unedited. Equality, hash and the text form
 * cover all five fields.
 */
package debugmenu;

import com.google.gson.internal.bind.RuntimeHelpers;

import text.StringFormatter;
import hashing.HashUtils;

public final class RemoteConfigInfo {
  public final String configKey;
  public final String description;
  public boolean isEdited;
  public final String keyName;
  public String value;

  public RemoteConfigInfo(String configKey, String keyName, String description, String value) {
    this.configKey = configKey;
    this.keyName = keyName;
    this.description = description;
    this.value = value;
    this.isEdited = false;
  }

  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof RemoteConfigInfo)) {
      return false;
    }
    RemoteConfigInfo remoteConfigInfo = (RemoteConfigInfo) obj;
    if (!RuntimeHelpers.b(this.configKey, remoteConfigInfo.configKey)) {
      return false;
    }
    if (!RuntimeHelpers.b(this.keyName, remoteConfigInfo.keyName)) {
      return false;
    }
    if (!RuntimeHelpers.b(this.description, remoteConfigInfo.description)) {
      return false;
    }
    if (!RuntimeHelpers.b(this.value, remoteConfigInfo.value)) {
      return false;
    }
    if (this.isEdited == remoteConfigInfo.isEdited) {
      return true;
    }
    return false;
  }

  public int hashCode() {
    // configKey is dereferenced directly, so it must not be null; a null description or value
    // contributes 0 below.
    int keyHash = HashUtils.mixHash(this.keyName, this.configKey.hashCode() * 31, 31);
    String str = this.description;
    int valueHash = 0;
    int descriptionHash;
    if (str == null) {
      descriptionHash = 0;
    } else {
      descriptionHash = str.hashCode();
    }
    int withDescription = (keyHash + descriptionHash) * 31;
    String str2 = this.value;
    if (str2 != null) {
      valueHash = str2.hashCode();
    }
    int withValue = (withDescription + valueHash) * 31;
    boolean edited = this.isEdited;
    // isEdited adds 1 or 0 last, so two entries that differ only in that flag have hashes exactly
    // 1 apart.
    return withValue + (edited ? 1 : 0);
  }

  public String toString() {
    String str = this.value;
    boolean edited = this.isEdited;
    StringBuilder sb = new StringBuilder("RemoteConfigInfo(configKey=");
    sb.append(this.configKey);
    sb.append(", keyName=");
    sb.append(this.keyName);
    sb.append(", description=");
    StringFormatter.appendFields(sb, this.description, ", value=", str, ", isEdited=");
    sb.append(edited);
    sb.append(")");
    return sb.toString();
  }
}
