package bus

import org.greenrobot.eventbus.EventBus

/** The program-wide subscriber bus (greenrobot EventBus): subscribers have @Subscribe methods. */
object GlobalEventBus {
    @JvmStatic
    fun getDefault(): EventBus = EventBus.getDefault()
}
