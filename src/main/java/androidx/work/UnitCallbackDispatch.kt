package androidx.work

import functions.Callback

/**
 * The one-argument callbacks of many screens and services, chosen by id (CallbackDispatch holds the
 * jobs: 1 dials the confirmed number, 2 redraws the notification centre, 5 refreshes the security
 * hub, 9 shows the saved scan protection level, 10 the pattern update's status, 11 the scan history
 * list, 12 the remote config debug list, 17 the scan guard's foreground state, ...). It is a
 * Callback whose result is Unit, so it can stand wherever an event handler `(T) -> Unit` is
 * expected.
 */
class UnitCallbackDispatch(@JvmField val target: Any?, @JvmField val id: Int) : Callback<Any?, Unit> {
    private val dispatch = CallbackDispatch(target, id)

    override fun invoke(p1: Any?) {
        dispatch.invoke(p1)
    }
}
