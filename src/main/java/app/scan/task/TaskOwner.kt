package app.scan.task

/** Something running a task that can be called off (a scan or update job). */
interface TaskOwner {
    fun cancel()
}
