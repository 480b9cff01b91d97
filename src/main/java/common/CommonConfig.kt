package common

/** Settings shared by the common code: the handler the application installs at start, the bridge that AppUtils.checkBridge checks. */
object CommonConfig {
    var handler: com.google.gson.internal.DeviceAdminHelpers
        get() = app.core2.AppUtils.bridge
        set(value) {
            app.core2.AppUtils.bridge = value
        }
}
