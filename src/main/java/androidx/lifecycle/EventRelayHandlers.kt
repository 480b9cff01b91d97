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
 * (app.core.EventBus, on IO), where the screens and services collect them. c is the "cancel"
 * action of a confirmation dialog: nothing to do beyond the dismissal that its listener does.
 */
class EventRelayHandlers private constructor() {
    companion object {
        private const val TAG = "AppEvents"

        /** Hands an event from the plain bus on to the session bus, where it is collected. */
        private fun relay(event: Any) {
            AppLogger.infoTagged(TAG, "event " + event.javaClass.simpleName)
            EventBus.postOnIo(CoroutineJobs.getEventBus(), event)
        }

        @JvmField val u: (ActivityTagHolder) -> Unit = { ActionDispatcher(14).invoke(it) }
        @JvmField val v: (ActivityNameHolder) -> Unit = { ActionDispatcher(15).invoke(it) }

        @JvmField val c: Callback<AlertDialog?, Unit> = object : Callback<AlertDialog?, Unit> {
            override fun invoke(p1: AlertDialog?) {
                ActionDispatcher(7).invoke(p1)
            }
        }

        @JvmField val w: (TimeChangedEvent) -> Unit = { relay(it) }
        @JvmField val e: (StatusChangedEvent) -> Unit = { relay(it) }
        @JvmField val f: (SettingsChangedEvent) -> Unit = { relay(it) }
        @JvmField val i: (ConfigChangedEvent) -> Unit = { relay(it) }
        @JvmField val d: (StateUpdatedEvent) -> Unit = { relay(it) }
        @JvmField val t: (RequestFinishedEvent) -> Unit = { relay(it) }
        @JvmField val s: (RequestStartedEvent) -> Unit = { relay(it) }
        @JvmField val x: (AlertEvent) -> Unit = { relay(it) }
        @JvmField val D: (ProtectionEvent) -> Unit = { relay(it) }
        @JvmField val C: (PermissionEvent) -> Unit = { relay(it) }
        @JvmField val E: (ScanEvent) -> Unit = { relay(it) }
        @JvmField val G: (SyncEvent) -> Unit = { relay(it) }
        @JvmField val B: (NotifyEvent) -> Unit = { relay(it) }
        @JvmField val y: (AccountEvent) -> Unit = { relay(it) }
        @JvmField val A: (DeviceEvent) -> Unit = { relay(it) }
        @JvmField val F: (ServiceEvent) -> Unit = { relay(it) }
        @JvmField val I: (UpdateEvent) -> Unit = { relay(it) }
        @JvmField val H: (UiEvent) -> Unit = { relay(it) }
        @JvmField val z: (FeatureEvent) -> Unit = { relay(it) }
        @JvmField val J: (AppEvent) -> Unit = { relay(it) }
    }
}
