/*
 * Shows a work log screen: a summary header built from LoggedPref (started or stopped, when, and
 * for how long), followed by work log entries that come from WorkLogViewModel, with bar buttons to
 * start, stop or refresh. onCreate injects dependencies, binds the layout, sets up the bar, list
 * and collectors, then asks the view model for data. While the activity is at least STARTED, three
 * coroutines react to the view model's loading flag, its list data and its one-shot effects. Start
 * and stop effects open DialogEditActivity, and the chosen result returns through
 * onActivityResult, which hands the dialog's output string to startCrossingRoute or
 * stopCrossingRoute. The header is rebuilt from preferences on every list submission, so it always
 * reflects the prefs at that moment.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.ActivityWorklogsBinding
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.WorkLogItem
import cz.ralranor.wdfleet3d.storage.db.model.items.WorkLogListItem
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.ui.activities.settings.ActivitiesSettingsActivity
import cz.ralranor.wdfleet3d.ui.adapters.WorkLogAdapter
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem
import cz.ralranor.wdfleet3d.ui.components.SettingsButton
import cz.ralranor.wdfleet3d.ui.components.SettingsGap
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment
import cz.ralranor.wdfleet3d.ui.viewmodel.WorkLogViewModel
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.SnackbarUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

class WorkLogActivity : BaseActivityDisposable(), View.OnClickListener {

    /**
     * Read by summaryItems and initMainBar; it is populated at the top of onCreate, so neither may
     * run before that.
     */
    @Inject
    lateinit var mLPref: LoggedPref

    private val viewModel by viewModels<WorkLogViewModel>()

    // Views
    internal var mBinding: ActivityWorklogsBinding? = null
    private var mAdapter: WorkLogAdapter? = null

    override fun onCreate(
            savedInstanceState: Bundle?
    ) {
        // Inject
        FleetApp.getComponent(this)
                .inject(this)
        // Injection comes first so mLPref is set before initComponents or any later callback reads
        // it.
        super.onCreate(savedInstanceState)

        // Window
        window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Content view
        mBinding = DataBindingUtil.setContentView(
                this, R.layout.activity_worklogs)

        // Components
        initComponents()

        // Get work logs
        viewModel.updateData()

        // Log
        logLifecycle(
                WorkLogActivity::class.java, "OnCreate")
    }

    /**
     * Reached only when the loading flag actually changes, because the collector filters repeats
     * with distinctUntilChanged.
     */
    internal fun toggleLoading(isLoading: Boolean) {
        if (isLoading) {
            Utils.startProgress(mBinding?.progress)
        } else {
            Utils.stopProgress(mBinding?.progress)
        }
    }

    override fun onResume() {
        super.onResume()

        // Log
        logLifecycle(
                WorkLogActivity::class.java, "OnResume")
    }

    override fun onPause() {
        super.onPause()

        // Log
        logLifecycle(
                WorkLogActivity::class.java, "OnPause")
    }

    override fun onDestroy() {
        super.onDestroy()

        // Log
        logLifecycle(
                WorkLogActivity::class.java, "OnDestroy")
    }

    /**
     * On a query failure the error is only logged, and the screen falls back to the empty state,
     * which keeps the summary header but drops all entries.
     */
    internal fun showWorkLogError(error: Throwable) {
        Timber.w(error, "Can't query worklogs")

        // Empty
        showWorkLogEmpty()
    }

    /**
     * Passing null for both the entries and their map leaves only the summary header rows in the
     * adapter.
     */
    internal fun showWorkLogEmpty() {
        // Items
        val items = summaryItems()

        // List
        mAdapter?.submitList(items, null, null)
    }

    /**
     * Unchecked casts: first must be a List and second a Map (both null for an empty work log), or
     * a ClassCastException is thrown here.
     */
    internal fun showWorkLogItems(pair: Pair<*, *>) {
        // Items
        val items = summaryItems()

        // List
        mAdapter?.submitList(items, pair.first as List<WorkLogListItem>?, pair.second as Map<Int, List<WorkLogItem>>?)
    }

    /**
     * Builds the header rows in a fixed order: state, time, elapsed time, then a gap. The log
     * counts as started only when lastWorklogType equals REQ_START_TYPE (1). Any other value, for
     * example 2, counts as stopped.
     */
    private fun summaryItems(): ArrayList<WorkLogItem> {
        // Data
        val items: ArrayList<WorkLogItem> = arrayListOf()

        // Pref
        val workLogState = mLPref.lastWorklogType() == REQ_START_TYPE
        // A value of 0 is treated by addTimeButton as no recorded time while stopped.
        val workLogTimestamp = mLPref.lastWorklogTimestamp()

        // Items
        items += addStateButton(workLogState)
        items += addTimeButton(workLogState, workLogTimestamp)
        items += addLastButton(workLogState, workLogTimestamp)
        items += SettingsGap()

        return items
    }

    /**
     * The elapsed row has a value only while started, computed from the stored timestamp up to
     * now. When stopped it is disabled, and setShouldHideWhenDisabled(true) lets it be hidden
     * instead of shown greyed out.
     */
    private fun addLastButton(
            workLogState: Boolean,
            workLogTimestamp: Long
    ): SettingsButton {
        // Item
        val item = SettingsButton(ITEM_TYPE_LAST).setTitleResId(R.string.work_log_last)
                .setIcon(R.drawable.ic_work_log_time)
                .setClickable(false)
                .setShouldHideWhenDisabled(true)
        if (workLogState) {
            // Elapsed time
            val value = TimeUtils.formatTimePeriodToNow(
                    this, workLogTimestamp, 2)
            item.setEnabled(true)
            item.setValue(value)
        } else {
            item.setEnabled(false)
        }
        return item
    }

    /**
     * The timestamp is formatted in the Prague zone before the branch, even when the row ends up
     * disabled. Started gives the "started time" title with the value; stopped with a non-zero
     * timestamp gives "stopped time" with the value; stopped with 0 disables the row.
     */
    private fun addTimeButton(
            workLogState: Boolean,
            workLogTimestamp: Long
    ): SettingsButton {
        // Formatted time
        val value = TimeUtils.ofMillis(workLogTimestamp, TimeUtils.ZONE_ID_PRAGUE)
                .format(TimeUtils.READABLE_DATE_TIME_FORMATTER)

        // Item
        val item = SettingsButton(ITEM_TYPE_TIME).setIcon(R.drawable.ic_work_log_time)
                .setShouldHideWhenDisabled(true)
                .setClickable(false)
        if (workLogState) {
            item.setEnabled(true)
            item.setTitleResId(R.string.work_log_started_time)
            item.setValue(value)
        } else {
            item.setTitleResId(R.string.work_log_stopped_time)
            if (workLogTimestamp != 0L) {
                item.setEnabled(true)
                item.setValue(value)
            } else {
                item.setEnabled(false)
            }
        }
        return item
    }

    /**
     * The state row is never disabled, so it is always present; only its value switches between
     * the started and stopped strings.
     */
    private fun addStateButton(workLogState: Boolean): SettingsButton {
        val item = SettingsButton(ITEM_TYPE_STATE)
                .setTitleResId(R.string.work_log_state)
                .setIcon(R.drawable.ic_settings)
                .setClickable(false)
        item.setValue(if (workLogState) getString(R.string.work_log_state_started) else getString(R.string.work_log_state_stopped))
        return item
    }

    /**
     * The bar and the list adapter are set up before the collectors start, so mAdapter already
     * exists when the first list data arrives.
     */
    private fun initComponents() {
        // Main
        initMainBar()

        // List
        initList()

        // ViewModel
        lifecycleScope.launch {
            // Collection is cancelled when the activity drops below STARTED and restarted when it
            // returns, so views are not updated while the activity is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {

                // State
                launch {
                    viewModel.uiState
                            .map { it.isLoading }
                            .distinctUntilChanged()
                            .collect { isLoading ->
                                toggleLoading(isLoading)
                            }
                }

                // Data
                launch {
                    // The list is resubmitted only when listData differs from the previous value
                    // by equals, so repeated identical states do not redraw the adapter.
                    viewModel.uiState
                            .map { it.listData }
                            .distinctUntilChanged()
                            .collect { data ->
                                when (data) {
                                    WorkLogViewModel.ListData.Empty -> showWorkLogEmpty()
                                    is WorkLogViewModel.ListData.Error -> showWorkLogError(data.error)
                                    is WorkLogViewModel.ListData.Items -> showWorkLogItems(data.pair)
                                }
                            }
                }

                // Effects
                launch {
                    // Effects are not deduplicated: each emission opens a dialog, shows a snackbar
                    // or starts an activity.
                    viewModel.effect.collect { effect ->
                        when (effect) {
                            is WorkLogViewModel.Effect.ShowStartDialog -> showStartDialog(effect.item)
                            is WorkLogViewModel.Effect.ShowStopDialog -> showStopDialog(effect.item)
                            is WorkLogViewModel.Effect.ShowSnack -> SnackbarUtils.showIndefinite(mBinding?.root, R.string.work_log_offline_get)
                            // The AETR screen reports back under REQ_GET_AWAY_AETR, and
                            // onActivityResult then reloads the data.
                            WorkLogViewModel.Effect.ShowAetrActivity -> AetrActivity.startActivityForResult(this@WorkLogActivity, REQ_GET_AWAY_AETR)
                            // Re-running the bar setup re-reads the pref, so the play and stop
                            // buttons follow a changed work log state.
                            WorkLogViewModel.Effect.InitMainBar -> initMainBar()
                        }
                    }
                }
            }
        }
    }

    /**
     * The !! makes a layout without R.id.list fail here with an exception.
     */
    private fun initList() {
        // Data
        val list = findViewById<RecyclerView>(R.id.list)!!

        // Adapter
        mAdapter = WorkLogAdapter(this)

        // Recycler
        list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        list.adapter = mAdapter
    }

    /**
     * The play button (context 1) is visible only when the log is not started, and the stop button
     * (context 2) only when it is started. Refresh (context 3) is always shown. Clicks come back
     * to this activity's onClick.
     */
    internal fun initMainBar() {
        // Bar
        val fragment = supportFragmentManager.findFragmentById(R.id.main_bar_fragment) as MainBarFragment?
        fragment?.apply {
            setBackIconIfIsSourceCreatedFromBrilabex()
            setSubjectButtonSelected(13)
            setBackButtonImageResource(R.drawable.ic_back)
            setBackButtonListener(this@WorkLogActivity)
            setContextButtonsListener(this@WorkLogActivity)
            setContext1ImageResource(R.drawable.ic_play)
            setContext2ImageResource(R.drawable.ic_stop)
            // Buttons
            val workLogState = mLPref.lastWorklogType() == REQ_START_TYPE
            setContext1Visible(!workLogState)
            setContext2Visible(workLogState)
            setContext3Visible(true)
            setContext3ImageResource(R.drawable.ic_refresh)
            setContextButtonsListener(this@WorkLogActivity)
            init()
        }
    }

    /**
     * Opens DialogEditActivity as type 2 with the AETR change message when Utils says the extra
     * text applies, or as plain type 3 otherwise. The dialog offers a start item (id 1) and a
     * cancel item (id 2), and its answer returns under REQ_START_WORK_LOG.
     */
    internal fun showStartDialog(item: AetrItem?) {
        // Intent
        val intent = Intent(this, DialogEditActivity::class.java)

        // Data
        if (Utils.shouldShowAetrAdditionalText(
                        mPPref, item)) {
            // Input dialog with additional AETR text
            intent.putExtra("dialog_type", 2)
            intent.putExtra("dialog_message_id", R.string.aetr_dialog_change_aetr)
            // The result type is added only for a non-null item; it comes from an extension
            // defined in ActivitiesSettingsActivity's companion.
            item?.let { with(ActivitiesSettingsActivity) { it.addResultType(intent) } }
        } else {
            // Plain input dialog
            intent.putExtra("dialog_type", 3)
        }
        intent.putExtra("dialog_title_id",
                R.string.work_log_dialog_start_title)

        // Dialog items
        val items = arrayListOf<InputDialogItem>()
        val startText = getString(R.string.work_log_dialog_start_button)
        items.add(InputDialogItem(ITEM_ID_START, startText))
        val cancelText = getString(R.string.cancel)
        items.add(InputDialogItem(ITEM_ID_CANCEL, cancelText))
        intent.putParcelableArrayListExtra("dialog_input_data", items)
        intent.putExtra("dialog_cancel_item_position", 2)
        // The AETR item, possibly null, travels with the dialog as its serializable tag.
        intent.putExtra("dialog_serializable_tag_1", item)

        // Show dialog
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ActivityUtils.startActivityForResult(this, intent,
                REQ_START_WORK_LOG)
    }

    /**
     * Mirrors showStartDialog with the stop title and a stop item (id 1), and its answer returns
     * under REQ_STOP_WORK_LOG. The two dialogs are told apart only by request code.
     */
    internal fun showStopDialog(item: AetrItem?) {
        // Intent
        val intent = Intent(this, DialogEditActivity::class.java)

        // Data
        if (Utils.shouldShowAetrAdditionalText(
                        mPPref, item)) {
            // Input dialog with additional AETR text
            intent.putExtra("dialog_type", 2)
            intent.putExtra("dialog_message_id", R.string.aetr_dialog_change_aetr)
            item?.let { with(ActivitiesSettingsActivity) { it.addResultType(intent) } }
        } else {
            // Plain input dialog
            intent.putExtra("dialog_type", 3)
        }
        intent.putExtra("dialog_title_id",
                R.string.work_log_dialog_stop_title)

        // Dialog items
        val items = arrayListOf<InputDialogItem>()
        val stopText = getString(R.string.work_log_dialog_stop_button)
        items.add(InputDialogItem(ITEM_ID_STOP, stopText))
        val cancelText = getString(R.string.cancel)
        items.add(InputDialogItem(ITEM_ID_CANCEL, cancelText))
        intent.putParcelableArrayListExtra("dialog_input_data", items)
        intent.putExtra("dialog_cancel_item_position", 2)
        intent.putExtra("dialog_serializable_tag_1", item)

        // Show dialog
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ActivityUtils.startActivityForResult(this, intent,
                REQ_STOP_WORK_LOG)
    }

    /**
     * Back does not simply pop this activity; it goes through cancel, the same path as the bar's
     * back button.
     */
    override fun onBackPressed() {
        cancel()
    }

    /**
     * Finishes this screen and opens MenuActivity in its place.
     */
    private fun cancel() {
        ActivityUtils.finishAndStartActivity(this,
                MenuActivity::class.java)
    }

    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Refreshed
        if (requestCode == REQ_GET_AWAY_AETR) {
            viewModel.updateData()
            return
        }

        // Data
        if (data != null) {
            // Params
            when (requestCode) {
                REQ_START_WORK_LOG -> {
                    val outputId = data.getIntExtra(
                            "dialog_output_id", ITEM_ID_CANCEL)
                    // ITEM_ID_START and ITEM_ID_STOP are both 1, so the requestCode branch, not
                    // the id, decides between starting and stopping.
                    if (outputId == ITEM_ID_START) {
                        // Item
                        val scId = data.getStringExtra(
                                "dialog_output_string")

                        // Start
                        viewModel.startCrossingRoute(scId)
                    }
                }
                REQ_STOP_WORK_LOG -> {
                    val outputId = data.getIntExtra(
                            "dialog_output_id", ITEM_ID_CANCEL)
                    if (outputId == ITEM_ID_STOP) {
                        // Item
                        val scId = data.getStringExtra(
                                "dialog_output_string")

                        // Stop
                        viewModel.stopCrossingRoute(scId)
                    }
                }
            }
        } else {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode)
        }
    }

    /**
     * Shared by every bar button. A null view or an unrecognised id does nothing.
     */
    override fun onClick(v: View?) {
        // Argument
        v ?: return

        // Type
        when (v.id) {
            R.id.back_bar_button -> cancel()
            R.id.context_1_bar_button -> {
                // Start
                viewModel.showStartDialog()
            }
            R.id.context_2_bar_button -> {
                // Stop
                viewModel.showStopDialog()
            }
            R.id.context_3_bar_button -> viewModel.updateData()
            else -> {
            }
        }
    }

    /**
     * Request codes must stay distinct, because onActivityResult routes on them alone.
     */
    companion object {
        // Last work log type meaning "started"
        private const val REQ_START_TYPE = 1

        // Items
        private const val ITEM_TYPE_STATE = 1
        private const val ITEM_TYPE_TIME = 2
        private const val ITEM_TYPE_LAST = 3

        // Dialog - input items
        private const val ITEM_ID_START = 1
        /**
         * Equal to ITEM_ID_START; the two never appear in the same dialog.
         */
        private const val ITEM_ID_STOP = 1
        private const val ITEM_ID_CANCEL = 2

        // Request
        private const val REQ_START_WORK_LOG = 1
        private const val REQ_STOP_WORK_LOG = 2
        private const val REQ_GET_AWAY_AETR = 3
    }
}
