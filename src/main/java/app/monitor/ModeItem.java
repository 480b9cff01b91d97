/*
 * Holds one mode's options as a SettingsStore read by property keys. It adds helpers for the Wi-Fi
 * flag and for the schedule window's start and end as minute-of-day values.
 */
package app.monitor;

import android.content.Context;

import java.util.Properties;

import app.time.TimeOfDay;

public final class ModeItem extends SettingsStore {
  public ModeItem(Context paramContext) {
    super(paramContext);
  }
  
  public ModeItem(ModeItem paramModeItem) {
    super(paramModeItem);
  }
  
  public final boolean isTurnOffWifi() {
    // When the key is unset this reads true.
    return getBoolean("ITEM_TURN_OFF_WIFI", true);
  }
  
  public final TimeOfDay getScheduleStart() {
    Properties properties = (Properties) this.properties;
    String value = null;
    String str;
    if (properties == null) {
      str = null;
    } else {
      str = properties.getProperty("ITEM_BEGIN_VALUE_AUTOACTIVATE_SCHEDULE");
    } 
    if (str != null)
      value = str; 
    TimeOfDay timeOfDay = new TimeOfDay();
    if (value == null) {
      // With no stored start, the value is 1320 minutes, which is 22:00.
      timeOfDay.minutes = Math.abs(1320) % 1440;
    } else {
      // stored as "<minutes>#time#..."
      int i = value.indexOf("#time#");
      // For example, "480#time#..." gives 480 (08:00). If the marker is missing or at index 0,
      // minutes keep the value a new TimeOfDay starts with. A non-numeric prefix throws
      // NumberFormatException.
      if (i > 0)
        timeOfDay.minutes = Integer.valueOf(value.substring(0, i)); 
    } 
    return timeOfDay;
  }
  
  public final TimeOfDay getScheduleEnd() {
    Properties properties = (Properties) this.properties;
    String value = null;
    String str;
    if (properties == null) {
      str = null;
    } else {
      str = properties.getProperty("ITEM_END_VALUE_AUTOACTIVATE_SCHEDULE");
    } 
    if (str != null)
      value = str; 
    TimeOfDay timeOfDay = new TimeOfDay();
    if (value == null) {
      // With no stored end, the value is 510 minutes (08:30). A stored value is parsed the same
      // way as the start.
      timeOfDay.minutes = Math.abs(510) % 1440;
    } else {
      int i = value.indexOf("#time#");
      if (i > 0)
        timeOfDay.minutes = Integer.valueOf(value.substring(0, i)); 
    } 
    return timeOfDay;
  }
}
