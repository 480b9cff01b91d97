/*
 * Shows the emergency contacts used for scam alerts in a draggable list and lets the user view,
 * reorder or select them. A mode value drives the screen: setMode stores it, updateViewsForMode
 * reshapes the add row, the hint and the adapter flags, and onPrepareOptionsMenu shows edit and
 * reorder only in mode 1. Contacts load from CallBlockStore in onCreate and again in onResume, and
 * each load rebuilds the adapter. EventBus events either write the adapter's list back to the
 * store or count selections to drive an action mode. A consent dialog opens whenever the stored
 * acceptance flag is false.
 */
package com.pelsavio.callblock.ui

import android.app.AlertDialog
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import callblock.CallBlockStore
import callblock.EmergencyContact
import com.pelsavio.tmmssuite.common.widgets.draglistview.DragListView
import com.pelsavio.tmmssuite.oemnttw.jp.R
import com.pelsavio.tmmssuite.service.pmac.PmacSurvey
import com.pelsavio.tmmssuite.tracker.FireBaseTracker
import com.pelsavio.tmmssuite.tracker.TrackedActivity
import app.core2.AppGlobals
import app.core2.TmmsLogger2
import draglist.AppListAdapter
import mapping.GravityMapper
import app.callblock.listeners.ContactItemAdapter
import app.callblock.listeners.DialogButtonClickListener
import app.callblock.listeners.DialogCancelListener
import app.callblock.listeners.LicenseAgreementSpan
import app.callblock.listeners.ListActionModeCallback
import app.callblock.listeners.PrivacyPolicySpan
import app.callblock.listeners.ScamAlertAddContactListener
import app.callblock.listeners.ScamAlertDialogCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.protection.scam.ContactAdapter
import scam.ContactSelectedEvent
import scam.ContactsChangedEvent
import app.icon.AppUtils

open class CallblockScamAlertListActivity : com.pelsavio.tmmssuite.tracker.BaseAppCompatActivity() {
    lateinit var contacts: ArrayList<EmergencyContact>
    private lateinit var addItemLayout: LinearLayout
    private lateinit var hintView: TextView
    lateinit var dragListView: DragListView
    /**
     * Null until setupRecyclerView runs. Later uses dereference it with !!, so that method must
     * run before setMode or any event.
     */
    @JvmField
    var adapter: ContactAdapter? = null

    @JvmField
    var selectedCount: Int = 0

    @JvmField
    var hadActionMode = false

    @JvmField
    var actionMode: ActionMode? = null

    /**
     * Starts as 1. The menu and selection checks compare mode with 1 and 3 directly, while
     * updateViewsForMode and onBackPressed branch on GravityMapper.ordinal(mode).
     */
    private var mode = 1

    companion object {
        private const val MODE_UNSET = 0
    }

    /**
     * Calls invalidateOptionsMenu first so onPrepareOptionsMenu re-evaluates which items fit the
     * new mode. Each branch sets both adapter flags and refreshes the list, but only the default
     * branch shows the hint and possibly the add row.
     */
    private fun updateViewsForMode() {
        invalidateOptionsMenu()
        when (GravityMapper.ordinal(mode)) {
            1 -> {
                addItemLayout.visibility = View.GONE
                hintView.visibility = View.GONE
                adapter!!.apply {
                    showSortIcon = true
                    notifyDataSetChanged()
                }
                adapter!!.showCheckBox = false
                adapter!!.notifyDataSetChanged()
            }
            2 -> {
                addItemLayout.visibility = View.GONE
                hintView.visibility = View.GONE
                adapter!!.apply {
                    showSortIcon = false
                    notifyDataSetChanged()
                }
                adapter!!.showCheckBox = true
                adapter!!.notifyDataSetChanged()
            }
            else -> {
                adapter!!.apply {
                    showSortIcon = false
                    notifyDataSetChanged()
                }
                adapter!!.showCheckBox = false
                adapter!!.notifyDataSetChanged()
                hintView.visibility = View.VISIBLE
                // The add row is only offered while fewer than three contacts exist
                if (contacts.size < 3) {
                    // For example, two contacts keep the row visible, while a third hides it at
                    // the next view update.
                    addItemLayout.visibility = View.VISIBLE
                } else {
                    addItemLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * This is the single entry point for mode changes. It always pairs the assignment with a view
     * refresh, so the layout and menu follow the stored mode.
     */
    fun setMode(newMode: Int) {
        mode = newMode
        updateViewsForMode()
    }

    /**
     * In the two ordinal cases, back clears every contact's selected flag, closes any open action
     * mode and returns to mode 1 instead of leaving the screen. Otherwise the default back
     * handling applies.
     */
    override fun onBackPressed() {
        when (GravityMapper.ordinal(mode)) {
            1, 2 -> {
                for (c in contacts) {
                    c.selected = false
                }
                actionMode?.finish()
                actionMode = null
                setMode(1)
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * Order matters here. Contacts must load before setupRecyclerView creates the adapter, and
     * setMode(1) must follow it because updateViewsForMode dereferences the adapter. EventBus
     * registration comes last, so no event arrives before the adapter exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        TmmsLogger2.debugTagged("CallblockScamAlertListActivity", "onCreate()")
        super.onCreate(savedInstanceState)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        setContentView(R.layout.activity_add_scam_contact)
        AppUtils.initActivity(this)
        supportActionBar!!.setTitle(R.string.callblock_alert_contact_title)

        dragListView = findViewById(R.id.drag_list_view)
        dragListView.recyclerView.isVerticalScrollBarEnabled = true
        dragListView.setDragListListener(AppListAdapter(this))

        dragListView.overScrollMode = View.OVER_SCROLL_NEVER
        contacts = CallBlockStore.getEmergencyContacts()
        addItemLayout = findViewById(R.id.ly_add_item)
        addItemLayout.setOnClickListener(ScamAlertAddContactListener(this))
        hintView = findViewById(R.id.tv_hint)

        setupRecyclerView()
        setMode(1)

        // The dialog appears each time the screen opens while the saga_dcn2_accepted preference is
        // false or absent.
        if (!CallBlockStore.prefs.getBoolean("saga_dcn2_accepted", false)) {
            val yesCallback = ScamAlertDialogCallback(this, 0)
            val noCallback = ScamAlertDialogCallback(this, 1)
            val view = (getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.callblock_confirm_dialog2, null)
            // Cancelling the dialog hands DialogCancelListener the same noCallback that the
            // cancel-labelled button uses.
            val alertDialog = AlertDialog.Builder(this, R.style.SssContentDialog).setView(view).setOnCancelListener(DialogCancelListener(noCallback, 0)).create()
            alertDialog.window?.setBackgroundDrawableResource(R.drawable.new_style_alert_dialog_bg)
            view.findViewById<TextView>(R.id.tv_title).setText(R.string.callblock_add_contact_consent_title)
            val descTV = view.findViewById<TextView>(R.id.tv_desc)
            val fullText = AppGlobals.appContext!!.getString(R.string.callblock_add_contact_consent_desc)
            val fullSS = SpannableString(fullText)
            val licenseSpan = LicenseAgreementSpan()
            val licenseClickable = AppGlobals.appContext!!.getString(R.string.callblock_add_contact_consent_clickable_1)
            // Both clickable phrases must occur inside the description string. If one is missing,
            // indexOf returns -1 and the span range is invalid.
            fullSS.setSpan(licenseSpan, fullSS.indexOf(licenseClickable), fullSS.indexOf(licenseClickable) + licenseClickable.length, 33)
            val privacySpan = PrivacyPolicySpan()
            val privacyClickable = AppGlobals.appContext!!.getString(R.string.callblock_add_contact_consent_clickable_2)
            fullSS.setSpan(privacySpan, fullSS.indexOf(privacyClickable), fullSS.indexOf(privacyClickable) + privacyClickable.length, 33)
            descTV.text = fullSS
            // LinkMovementMethod lets taps reach the two spans, and a highlight color of 0 leaves
            // tapped text unhighlighted.
            descTV.movementMethod = LinkMovementMethod.getInstance()
            descTV.highlightColor = 0
            val button = view.findViewById<Button>(R.id.ok_btn)
            val button2 = view.findViewById<Button>(R.id.cancel_btn)
            button.setText(R.string.cancel_button)
            button.setOnClickListener(DialogButtonClickListener(noCallback, alertDialog, 1))
            button2.setText(R.string.callblock_add_contact_consent_agree_continue)
            button2.setOnClickListener(DialogButtonClickListener(yesCallback, alertDialog, 2))
            alertDialog.show()
        }
        EventBus.getDefault().register(this)
    }

    /**
     * On each contacts-changed event, delivered on the main thread, the adapter's current items
     * are copied into a new list and saved to CallBlockStore.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ContactsChangedEvent?) {
        CallBlockStore.updateEmergencyContacts(ArrayList(adapter!!.itemList))
    }

    /**
     * Builds a new ContactAdapter around the current contacts and attaches it with vertical-only
     * dragging. Both onCreate and onResume call it, so the first start creates the adapter twice
     * and the second replaces the first.
     */
    private fun setupRecyclerView() {
        dragListView.setLayoutManager(LinearLayoutManager(PmacSurvey.getContext()))
        val contactAdapter = ContactAdapter(contacts)
        adapter = contactAdapter
        dragListView.setAdapter(contactAdapter, true)
        dragListView.setCanDragHorizontally(false)
        dragListView.setCanDragVertically(true)
        dragListView.setCustomDragItem(ContactItemAdapter(PmacSurvey.getContext()))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(listener: ContactSelectedEvent?) {
        // Selected contacts are counted only while mode is 3, the value item_edit sets. In any
        // other mode the count stays 0 and no action mode starts. With two contacts selected in
        // mode 3, the title shows 2.
        selectedCount = 0

        for (c in contacts) {
            if (c.selected && mode == 3) {
                selectedCount++
            }
        }

        if (selectedCount > 0) {
            // Records whether an action mode already existed before a new one is started for this
            // event.
            hadActionMode = actionMode != null
            actionMode = startActionMode(ListActionModeCallback(this, 0))
            val title = String.format(getString(R.string.selected), selectedCount.toString())
            actionMode!!.setTitle(title)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.scam_alert_menu, menu)
        return true
    }

    /**
     * Unregisters from EventBus, matching the registration at the end of onCreate, so events stop
     * reaching a destroyed activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * item_edit enters mode 3 and item_reorder enters mode 2, each after renaming the tracked
     * screen path and recording a start. The result of super is returned for every item, including
     * the home button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.item_edit -> {
                FireBaseTracker.replaceActivityName(
                        "CallblockScamAlertListActivity",
                        "/MainUi/SymeNix/Calls/ScamAlertContact/Select"
                )
                FireBaseTracker.getInstance(this)
                        .trackActivityStart(this, "CallblockScamAlertListActivity")
                setMode(3)
            }
            R.id.item_reorder -> {
                FireBaseTracker.replaceActivityName(
                        "CallblockScamAlertListActivity",
                        "/MainUi/SymeNix/Calls/ScamAlertContact/Order"
                )
                FireBaseTracker.getInstance(this)
                        .trackActivityStart(this, "CallblockScamAlertListActivity")
                setMode(2)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The adapter check skips changes when the menu is prepared before setup. Contacts is assigned
     * before the adapter is created, so a non-null adapter means contacts is ready. Edit needs at
     * least one contact and reorder at least two, both only in mode 1, so with one contact only
     * edit shows.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (adapter != null) {
            menu.findItem(R.id.item_edit).isVisible = !contacts.isEmpty() && mode == 1
            menu.findItem(R.id.item_reorder).isVisible =
                contacts.size > 1 && mode == 1
        }

        return true
    }

    /**
     * Only mode 1 restores the base screen path, because edit and reorder set their own paths when
     * chosen. The contacts are then reloaded and a fresh adapter is built, and updateViewsForMode
     * reapplies the current mode's flags to it.
     */
    override fun onResume() {
        if (mode == 1) {
            FireBaseTracker.replaceActivityName(
                    "CallblockScamAlertListActivity",
                    "/MainUi/SymeNix/Calls/ScamAlertContact"
            )
        }

        super.onResume()
        contacts = CallBlockStore.getEmergencyContacts()

        setupRecyclerView()

        updateViewsForMode()
    }
}
