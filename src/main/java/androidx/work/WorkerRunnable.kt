/*
 * Runnable that picks its work by id. Id 0 runs a Worker's doWork on the calling thread and
 * completes its future with the result or the thrown error. Any other id cancels a
 * CoroutineWorker's job if its future was cancelled.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.work

class WorkerRunnable(
    @JvmField val worker: ListenableWorker,
    @JvmField val id: Int,
) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                val worker = this.worker as Worker
                try {
                    val result = worker.doWork()
                    worker.mFuture.set(result)
                } catch (t: Throwable) {
                    worker.mFuture.setException(t)
                }
            }
            else -> {
                val worker = this.worker as CoroutineWorker
                if (worker.future.isCancelled) {
                    worker.job.cancel(null)
                }
            }
        }
    }
}
