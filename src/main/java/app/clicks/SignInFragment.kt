/*
 * Shows one sign-in link page for the MitaRix pager: the view is inflated and bound in
 * onCreateView, the link gets its click handler and visibility in onViewCreated, and the binding
 * is dropped in onDestroy. The link is visible only for pages whose position_index argument is in
 * MitaRixActivity's tab list, which MitaRixUpdateLambda also recomputes for pages already cached.
 */
package app.clicks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import bindings.SignInBinding
import app.expandlist.ClickListenerWrapper
import com.pelsavio.tmmssuite.consumer.mitarix.MitaRixActivity
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.tracker.ViewFinder

class SignInFragment : Fragment() {

    var binding: SignInBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.fragment_things_to_fix_sign_in, container, false)

        // A layout without the link view fails fast with a NullPointerException naming the missing
        // resource.
        val text =
            ViewFinder.findChildViewById(R.id.things_to_fix_sign_in_link, layout) as TextView?
        if (text == null) {
            val resourceName = layout.resources.getResourceName(R.id.things_to_fix_sign_in_link)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val created = SignInBinding(12, layout as FrameLayout, text)
        binding = created
        return created.root as FrameLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val current = binding!!

        val link = current.link as TextView
        val clickHandler = ClickHandler(this, 1)
        val clickListener = ClickListenerWrapper(clickHandler)
        link.setOnClickListener(clickListener)

        var linkVisibility = 8

        // Only show the link when this page's position is one of the activity's listed tabs
        if (getActivity() is MitaRixActivity) {
            val activity = getActivity() as MitaRixActivity

            val tabs = activity.tabList
            val arguments = getArguments()
            // With no arguments the checked value is null, and with no position_index key it is
            // -1; position 2 with 2 in tabList makes the link visible (0), while every other case
            // leaves it GONE (8).
            if (tabs.contains(arguments?.getInt("position_index", -1) as Any?)) {
                linkVisibility = 0
            }
        }

        link.visibility = linkVisibility
    }

    override fun onDestroy() {
        super.onDestroy()
        // After this, code that reads binding for this fragment, such as the link loop in
        // MitaRixUpdateLambda, gets null.
        binding = null
    }

    companion object {

        val DEFAULT_POSITION = 0
    }
}
