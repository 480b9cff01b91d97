package androidx.lifecycle

import android.app.AlertDialog
import app.applock2.ActivityNameHolder
import app.applock2.ActivityTagHolder
import app.common2.DeviceEvent
import app.core.CoroutineJobs
import app.core.EventBus
import app.core2.AppLogger
import events.AccountEvent
import events.AlertEvent
import events.AppEvent
import events.ConfigChangedEvent
import events.FeatureEvent
import events.NotifyEvent
import events.PermissionEvent
import events.ProtectionEvent
import events.RequestFinishedEvent
import events.RequestStartedEvent
import events.ScanEvent
import events.ServiceEvent
import events.SettingsChangedEvent
import events.StateUpdatedEvent
import events.StatusChangedEvent
import events.SyncEvent
import events.UiEvent
import events.UpdateEvent
import functions.Callback
import mars.TimeChangedEvent

/**
 * The shared, stateless handlers that the application and the app lock subscribe once. The app
 * lock's two handlers are the
 * ActionDispatcher jobs for a reported foreground package (14) and a foreground activity name
 * (15). The application's EventBuses handlers hand each plain-bus event on to the session bus
 * (app.core.EventBus, on IO), where the screens and services collect them. cancelAction is the
 * "cancel" action of a confirmation dialog: nothing to do beyond the dismissal that its listener does.
 */
class EventRelayHandlers private constructor() {
    companion object {
        private const val TAG = "AppEvents"

        /** Hands an event from the plain bus on to the session bus, where it is collected. */
        private fun relay(event: Any) {
            AppLogger.infoTagged(TAG, "event " + event.javaClass.simpleName)
            EventBus.postOnIo(CoroutineJobs.getEventBus(), event)
        }

        @JvmField val onActivityTag: (ActivityTagHolder) -> Unit = { ActionDispatcher(14).invoke(it) }
        @JvmField val onActivityName: (ActivityNameHolder) -> Unit = { ActionDispatcher(15).invoke(it) }

        @JvmField val cancelAction: Callback<AlertDialog?, Unit> = object : Callback<AlertDialog?, Unit> {
            override fun invoke(p1: AlertDialog?) {
                ActionDispatcher(7).invoke(p1)
            }
        }

        @JvmField val relayTimeChanged: (TimeChangedEvent) -> Unit = { relay(it) }
        @JvmField val relayStatusChanged: (StatusChangedEvent) -> Unit = { relay(it) }
        @JvmField val relaySettingsChanged: (SettingsChangedEvent) -> Unit = { relay(it) }
        @JvmField val relayConfigChanged: (ConfigChangedEvent) -> Unit = { relay(it) }
        @JvmField val relayStateUpdated: (StateUpdatedEvent) -> Unit = { relay(it) }
        @JvmField val relayRequestFinished: (RequestFinishedEvent) -> Unit = { relay(it) }
        @JvmField val relayRequestStarted: (RequestStartedEvent) -> Unit = { relay(it) }
        @JvmField val relayAlert: (AlertEvent) -> Unit = { relay(it) }
        @JvmField val relayProtection: (ProtectionEvent) -> Unit = { relay(it) }
        @JvmField val relayPermission: (PermissionEvent) -> Unit = { relay(it) }
        @JvmField val relayScan: (ScanEvent) -> Unit = { relay(it) }
        @JvmField val relaySync: (SyncEvent) -> Unit = { relay(it) }
        @JvmField val relayNotify: (NotifyEvent) -> Unit = { relay(it) }
        @JvmField val relayAccount: (AccountEvent) -> Unit = { relay(it) }
        @JvmField val relayDevice: (DeviceEvent) -> Unit = { relay(it) }
        @JvmField val relayService: (ServiceEvent) -> Unit = { relay(it) }
        @JvmField val relayUpdate: (UpdateEvent) -> Unit = { relay(it) }
        @JvmField val relayUi: (UiEvent) -> Unit = { relay(it) }
        @JvmField val relayFeature: (FeatureEvent) -> Unit = { relay(it) }
        @JvmField val relayApp: (AppEvent) -> Unit = { relay(it) }
    }
}
