package app.updatelog

import app.scan.entry.TimedEntry
import updatelog.UpdateLogRepository

/**
 * The pattern update log over its DAO: writes one entry per update outcome, keeps at most
 * [MAX_ENTRIES] of them (the oldest go first), loads them newest first and deletes one by id.
 * One instance per process, made under [lock] by its holder.
 */
class UpdateLogManager(@JvmField val repository: UpdateLogRepository) {

    @Volatile
    var lastLoaded: List<TimedEntry> = emptyList()
        private set

    /** type 1 scheduled update, 2 manual update; message is the outcome shown in the log. */
    fun write(type: Int, message: String?, time: Long = System.currentTimeMillis()) {
        repository.insert(type, message, time)
        val all = repository.all
        if (all.size > MAX_ENTRIES) {
            repository.deleteBefore(all[MAX_ENTRIES - 1].timestamp)
        }
    }

    fun loadUpdateLogs(): List<TimedEntry> {
        val logs = repository.all
        lastLoaded = logs
        return logs
    }

    fun deleteLog(id: String?) {
        if (!id.isNullOrEmpty()) {
            repository.deleteById(id)
        }
    }

    companion object {
        const val MAX_ENTRIES = 50

        @JvmField
        var instance: UpdateLogManager? = null

        @JvmField
        val lock = Any()

        /** Guards the first creation of [instance]. */
        @JvmField
        val synchronized = Any()
    }
}
