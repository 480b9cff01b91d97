/*
 * Three static references, set once at class initialization. Two are read from AppHelper and from
 * ScanEventHandler's companion, and one is a newly built SharedHelpers.
 */
package app.main;

import androidx.lifecycle.SharedHelpers;

import app.helpers.AppHelper;
import app.scan.task.ScanEventHandler;

public abstract class SharedInstances {
    public static final AppHelper firstConfig = AppHelper.SharedHelper;
    public static final ScanEventHandler secondConfig = ScanEventHandler.Companion.getSeptenary();
    public static final SharedHelpers viewModelStore = new SharedHelpers();
}
