package app.clicks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.SimpleEpoxyAdapter
import app.core.CoroutineJobs
import app.core.EventBus
import app.coroutine.AppScope
import app.core2.TmmsLogger2
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.ViewFinder
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mitarix.MitaRixCache

class MitaRixListFragment : Fragment() {

    /** The list view of fragment_things_to_fix_list, set in onCreateView. */
    var list: RecyclerView? = null

    /**
     * The "things to fix" rows: CallbackDispatch (kind 11) refills its models from the
     * MitaRix view model and calls notifyModelsChanged, which needs the diffing switched on.
     */
    val adapter: SimpleEpoxyAdapter = SimpleEpoxyAdapter().apply { enableDiffing() }

    val job: CompletableJob

    var dataPending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Collects WorkSpecRecord events on the session lock for as long as job is active;
        // onDestroy cancels it.
        EventBus.launchCollector(
            MitaRixCache.sessionLock, job, null, WorkSpecRecord::class.java,
            androidx.work.UnitCallbackDispatch(this, 11),
            2
        )

        // Fallback: trigger a data change if none arrived shortly after creation
        AppScope.getScope().launch {
            // If no data has arrived within 800 ms of creation, a WorkSpecRecord is posted so the
            // list loads anyway.
            delay(800)
            if (!dataPending) {
                TmmsLogger2.debugMessage("auto trigger data change")
                EventBus.postOnIo(MitaRixCache.sessionLock, WorkSpecRecord())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.fragment_things_to_fix_list, container, false)
        val list =
            ViewFinder.findChildViewById(R.id.things_to_fix_list, layout) as RecyclerView?
        if (list == null) {
            val resourceName = layout.resources.getResourceName(R.id.things_to_fix_list)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        this.list = list
        return layout as FrameLayout
    }

    /**
     * job must exist before onCreate hands it to the collector.
     */
    init {
        EventBus.lazyInstance
        job = CoroutineJobs.createJob()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The list is set in onCreateView, which runs before this, so it is not null here.
        val list = this.list!!
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    override fun onDestroy() {
        super.onDestroy()

        // The view is cleared before the job is cancelled so that later callbacks cannot reach
        // the released views.
        list = null

        EventBus.lazyInstance
        CoroutineJobs.cancelJob(job)
    }
}
