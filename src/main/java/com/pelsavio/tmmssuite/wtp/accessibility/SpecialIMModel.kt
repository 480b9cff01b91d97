/*
 * Tracks a two-step detection: an IM package event, then a browser event that must follow it
 * within a time window. initIMInfo starts the wait, and insertBrowserInfo records the browser and
 * locks the state. The two predicates check those timings against the system clock, and tryReset
 * clears the fields only when neither window is still open.
 */
package com.pelsavio.tmmssuite.wtp.accessibility

class SpecialIMModel(
    var imPkgName: String = "",
    var browserName: String = "",
    var specialIMEventTime: Long = 0L,
    var browserEventTime: Long = 0L,
    var imState: SpecialIMDetectionState = SpecialIMDetectionState.STATE_EMPTY
) {
    fun forceReset() {
        imPkgName = ""
        browserName = ""
        specialIMEventTime = 0L
        browserEventTime = 0L
        imState = SpecialIMDetectionState.STATE_EMPTY
    }

    /**
     * Starts from a clean slate each time, so a second call drops any earlier browser data and
     * restarts the 2 s window from now.
     */
    fun initIMInfo(pkgName: String) {
        forceReset()
        imPkgName = pkgName
        browserName = ""
        specialIMEventTime = System.currentTimeMillis()
        browserEventTime = 0L
        imState = SpecialIMDetectionState.WAITING_FOR_BROWSER_EVENTS
    }

    /**
     * The current state is not checked here, so the lock only counts if
     * isWaitingForBrowserDetection later finds the browser event 1 to 1999 ms after the IM event.
     */
    fun insertBrowserInfo(pkgName: String) {
        browserName = pkgName
        browserEventTime = System.currentTimeMillis()
        imState = SpecialIMDetectionState.LOCKED_FOR_BROWSER_DETECTION
    }

    /**
     * Example: IM at t=1000 and browser at t=2500 give a duration of 1500, so this holds while now
     * lies strictly between 2500 and 7500.
     */
    fun isWaitingForBrowserDetection(): Boolean {
        val duration = browserEventTime - specialIMEventTime
        val elapsedForIMEvent = System.currentTimeMillis() - browserEventTime
        return imPkgName.isNotEmpty() &&
                browserName.isNotEmpty() &&
                specialIMEventTime > 0L &&
                browserEventTime > 0L &&
                duration > 0L &&
                duration < 2000L &&
                elapsedForIMEvent > 0L &&
                elapsedForIMEvent < 5000L &&
                imState == SpecialIMDetectionState.LOCKED_FOR_BROWSER_DETECTION
    }

    fun isWaitingForBrowserEvents(): Boolean {
        val duration = System.currentTimeMillis() - specialIMEventTime
        return imPkgName.isNotEmpty() &&
                browserName.isEmpty() &&
                specialIMEventTime > 0L &&
                browserEventTime == 0L &&
                duration > 0L &&
                duration < 2000L &&
                imState == SpecialIMDetectionState.WAITING_FOR_BROWSER_EVENTS
    }

    fun tryReset() {
        // A pending browser detection, or a wait for browser events still within its 2 s, survives
        // this call, and only forceReset clears it.
        if (isWaitingForBrowserDetection() || isWaitingForBrowserEvents()) return
        forceReset()
    }
}
