package handlers

import app.core2.AppLogger
import app.sso.LicenseEvent
import com.pelsavio.tmmssuite.service.BillingSetLicenseSuccessEvent
import eventbus.EventBuses
import events.ConnectionEvent
import events.MessageEvent
import events.NotifyEvent
import events.StatusChangedEvent
import events.UiEvent

/**
 * The application's handlers on EventBuses for licence, message and connection events: each
 * passes the change on as the event that the screens and notifications listen for.
 */
object AppEventHandlers {
    @JvmField
    val billingLicenseHandler: (BillingSetLicenseSuccessEvent) -> Unit = { event ->
        AppLogger.infoTagged("AppEventHandlers", "licence set for order " + event.orderId)
        EventBuses.getDefault().post(StatusChangedEvent())
        EventBuses.getDefault().post(UiEvent())
    }

    @JvmField
    val licenseEventHandler: (LicenseEvent) -> Unit = {
        EventBuses.getDefault().post(StatusChangedEvent())
    }

    @JvmField
    val messageEventHandler: (MessageEvent) -> Unit = {
        EventBuses.getDefault().post(NotifyEvent())
    }

    @JvmField
    val connectionEventHandler: (ConnectionEvent) -> Unit = {
        EventBuses.getDefault().post(UiEvent())
    }
}
