package app.scan.task

/** Marks a handler that is also told about the scan events of a signed-in session. */
interface SignInEvent
