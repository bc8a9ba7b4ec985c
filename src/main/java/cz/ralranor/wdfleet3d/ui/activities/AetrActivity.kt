/*
 * Shows the list of AETR items for one driver and records a driver's choice through the view
 * model. onCreate reads the launch extras, loads the driver, builds the main bar and list
 * fragment, then collects uiState to refresh the list, progress, snackbar and finishing. A tapped
 * item is either confirmed directly or first goes through DialogEditActivity, whose answer returns
 * in onActivityResult. When launched with aetr_code, that item opens automatically once the list
 * is loaded; aetrDialogStarted, saved across recreation, stops it from opening twice. The
 * companion builds the launch intents whose extras decide where the screen goes when it finishes.
 */
package cz.ralranor.wdfleet3d.ui.activities

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.ActivityAetrBinding
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.enums.EAetr
import cz.ralranor.wdfleet3d.services.monitoring.machine.automatic.Timestamp
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.ui.activities.settings.ActivitiesSettingsActivity
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem
import cz.ralranor.wdfleet3d.ui.contracts.AetrContract
import cz.ralranor.wdfleet3d.ui.custom.EFrom
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity
import cz.ralranor.wdfleet3d.ui.fragments.AetrFragment
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment
import cz.ralranor.wdfleet3d.ui.viewmodel.AetrViewModel
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.LocalizationUtils
import cz.ralranor.wdfleet3d.utils.SnackbarUtils
import cz.ralranor.wdfleet3d.utils.Utils
import cz.ralranor.wdfleet3d.utils.titleText
import javax.inject.Inject
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

class AetrActivity : BaseActivityDisposable(), AetrContract, View.OnClickListener {

    /**
     * Created lazily by the viewModels delegate and scoped to this activity, so it survives
     * configuration changes while the activity's fields do not.
     */
    val viewModel by viewModels<AetrViewModel>()

    /**
     * Filled by the injection at the start of onCreate; it must not be read before that call.
     */
    @Inject
    lateinit var lPref: LoggedPref

    /**
     * Cleared in onDestroy; every helper reaches it through safe calls, so a late flow emission
     * does nothing instead of crashing.
     */
    private var binding: ActivityAetrBinding? = null
    private var fromActiveRoute: Boolean = false
    private var closeAfterSet: Boolean = false
    /**
     * Forwarded to ActiveRouteActivity as from_change_aetr when the screen finishes toward the
     * active route.
     */
    private var resolveNextStop: Boolean = false
    /**
     * Passed unchanged into every confirmActivityChange call; stays null when the extra is absent
     * or of another type.
     */
    private var shiftedTimestamp: Timestamp? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before initUserInterface, whose driver buttons read
        // lPref.
        FleetApp.getComponent(this).inject(this)

        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        savedInstanceState?.also {
            // Restoring the flag keeps a recreated activity from reopening the dialog for the same
            // aetr_code.
            aetrDialogStarted = it.getBoolean(INSTANCE_AETR_DIALOG_STARTED, false)
        }

        intent?.let {
            fromActiveRoute = it.getBooleanExtra("return_to_active_route", false)
            resolveNextStop = it.getBooleanExtra("from_change_aetr", false)
            closeAfterSet = it.getBooleanExtra("close_after_set", false)
            // API 33 and newer use the typed lookup; older versions use the deprecated one with a
            // safe cast, which yields null on a type mismatch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                shiftedTimestamp =
                    it.getParcelableExtra("shifted_timestamp", Timestamp::class.java)
            } else {
                @Suppress("DEPRECATION")
                shiftedTimestamp = it.getParcelableExtra<Parcelable>("shifted_timestamp") as? Timestamp
            }
        }

        // Comes before initUserInterface, which asks viewModel.driver() which driver icon to mark
        // as selected.
        viewModel.loadDriver(intent)

        initUserInterface()

        lifecycleScope.launch {
            // CREATED keeps this collector alive while the activity is stopped, so a finish
            // request is handled even when the screen is not visible.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // Only non-null values trigger finishing; finishActivity then reports back
                    // through finishActivityProcessed.
                    viewModel.uiState.map { it.finishActivity }.filterNotNull().collect {
                        finishActivity()
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Each non-null showSnack value shows a snackbar; showSnack acknowledges it
                    // through showSnackProcessed.
                    viewModel.uiState.map { it.showSnack }.filterNotNull().collect {
                        showSnack(it)
                    }
                }
                launch {
                    // distinctUntilChanged restarts or stops the progress indicator only when the
                    // flag actually changes.
                    viewModel.uiState.map { it.isProgressOnApi }.distinctUntilChanged()
                        .collect {
                            toggleProgress(it)
                        }
                }
                launch {
                    // Each new list repopulates the fragment and rechecks whether a requested item
                    // can now be opened.
                    viewModel.uiState.map { it.listAetrsForMenu }.distinctUntilChanged()
                        .collect {
                            showAetrsForMenu(it)
                        }

                }
            }
        }

        logLifecycle(AetrActivity::class.java, "OnCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null

        logLifecycle(AetrActivity::class.java, "OnDestroy")
    }

    private fun shouldShowDriversButton(): Boolean {
        // True when the other driver slot holds a non-zero id; for example, with driver() 1 and
        // activeDriver2Id() 0 it returns false and both driver buttons stay hidden. Any driver
        // value other than 1 checks driver 1.
        return (if (viewModel.driver() == 1) lPref.activeDriver2Id() else lPref.activeDriver1Id()) != 0
    }

    override fun onClick(v: View?) {
        // The driver buttons restart this screen with the other driver through
        // finishAndStartActivity; tapping the driver already shown does nothing.
        if (v?.id == R.id.context_1_bar_button) {
            if (viewModel.driver() != 1) {
                val intent = Intent(this@AetrActivity, AetrActivity::class.java)
                intent.putExtra("driver", 1)

                ActivityUtils.finishAndStartActivity(this@AetrActivity, intent)
            }
        } else if (v?.id == R.id.context_2_bar_button) {
            if (viewModel.driver() != 2) {
                val intent = Intent(this@AetrActivity, AetrActivity::class.java)
                intent.putExtra("driver", 2)

                ActivityUtils.finishAndStartActivity(this@AetrActivity, intent)
            }
        } else if (v?.id == R.id.context_3_bar_button) {
            refresh()
        }
    }

    private fun refresh() {
        viewModel.refresh()
    }

    private fun resolveDriverButton(mainBar: MainBarFragment) {
        if (shouldShowDriversButton()) {
            mainBar.apply {
                // Both buttons are shown, and the icon with the selected variant marks the driver
                // currently on screen.
                setContext1Visible(true)
                setContext2Visible(true)
                setContext1ImageResource(if (viewModel.driver() == 1) R.drawable.ic_driver_1_selected else R.drawable.ic_driver_1)
                setContext2ImageResource(if (viewModel.driver() == 2) R.drawable.ic_driver_2_selected else R.drawable.ic_driver_2)
            }
        } else {
            mainBar.apply {
                setContext1Visible(false)
                setContext2Visible(false)
            }
        }
    }

    private fun initUserInterface() {
        // The layout must be set before the main bar fragment is looked up in it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_aetr)

        (supportFragmentManager.findFragmentById(R.id.main_bar_fragment) as MainBarFragment?)?.apply {

            setBackIconIfIsSourceCreatedFromBrilabex()
            setSubjectButtonSelected(12)
            resolveDriverButton(this)
            setContext3Visible(true)
            setContext3ImageResource(R.drawable.ic_refresh)
            // Routes the bar's context button taps to onClick.
            setContextButtonsListener(this@AetrActivity)
            init()
        }

        initAetrList()
    }

    override fun onPause() {
        super.onPause()
        logLifecycle(AetrActivity::class.java, "OnPause")
    }

    override fun onResume() {
        super.onResume()
        // The list may not be loaded yet at resume; showAetrsForMenu calls this again once it
        // arrives.
        checkIfNeedShowAetr()
        logLifecycle(AetrActivity::class.java, "OnResume")
    }

    /**
     * Set once a requested item has been opened automatically, so later resumes and list updates
     * do not open it again.
     */
    private var aetrDialogStarted: Boolean = false

    private fun checkIfNeedShowAetr() {
        val intent = intent ?: return

        // -1 means no item was requested; the companion builders write aetr_code only for a valid
        // code.
        val aetrItemCode = intent.getIntExtra("aetr_code", -1)
        val showWithTimer = intent.getBooleanExtra("with_timer", false)

        if (aetrItemCode != -1) {
            // Requires the list to be loaded from the database, otherwise the code lookup could
            // miss an item that simply has not arrived yet.
            if (!aetrDialogStarted && viewModel.isAetrLoadedFromDb()) {
                viewModel.getAetrItemByCodes(aetrItemCode)?.let {
                    onAetrItemClick(it, showWithTimer)
                    aetrDialogStarted = true
                } ?: Timber.e("Missing AetrItem for code - %d!!!", aetrItemCode)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(INSTANCE_AETR_DIALOG_STARTED, aetrDialogStarted)
        super.onSaveInstanceState(outState)
    }

    private fun initAetrList() {
        // The tag lookup stops a second list fragment from being added when the fragment manager
        // has already restored one after recreation.
        if (supportFragmentManager.findFragmentByTag("left") == null) {
            val fragmentTag = "left"
            val fragment = AetrFragment.newInstance(fragmentTag)
            supportFragmentManager.beginTransaction()
                .add(R.id.left_frame, fragment, fragmentTag)
                .commit()
        }
    }

    private fun populateFragments(aetrItems: List<AetrItem>) {
        // The fragment gets its own copy instead of the list instance held in uiState.
        val copyList = ArrayList(aetrItems)
        val fragment = supportFragmentManager.findFragmentByTag("left") as AetrFragment?
        fragment?.setItems(copyList)
    }

    override fun onAetrItemClick(item: AetrItem) {
        onAetrItemClick(item, false)
    }

    /**
     * A timer launch is reported as EFrom.TIMER, a user tap as EFrom.USER;
     * Utils.shouldShowAetrAdditionalText decides whether a confirmation dialog comes first.
     */
    private fun onAetrItemClick(aetrItem: AetrItem, showWithTimer: Boolean) {
        if (Utils.shouldShowAetrAdditionalText(mPPref, aetrItem)) {
            showInputAdditionalText(aetrItem, showWithTimer)
        } else {
            viewModel.confirmActivityChange(
                true,
                null,
                aetrItem,
                if (showWithTimer) EFrom.TIMER else EFrom.USER,
                shiftedTimestamp
            )
        }
    }

    private fun showInputAdditionalText(aetr: AetrItem, withTimer: Boolean) {

        // Set before the getString calls below, so the dialog texts use the configured language.
        LocalizationUtils.setLanguage(this, mPPref)

        val intent = Intent(this@AetrActivity, DialogEditActivity::class.java)
        intent.putExtra("dialog_type", 2)
        // Uses an extension from the ActivitiesSettingsActivity companion to add the result type
        // to the dialog intent.
        with(ActivitiesSettingsActivity) { aetr.addResultType(intent) }

        intent.putExtra(
            "dialog_title", getString(
                R.string.aetr_dialog_change_aetr_title, aetr.titleText(this),
                if (viewModel.driver() == 1) lPref.activeDriver1Name() else lPref.activeDriver2Name()
            )
        )
        intent.putExtra(
            "dialog_message_id",
            R.string.aetr_dialog_change_aetr
        )

        // item ids: 1 = confirm, 2 = cancel
        val items = ArrayList<InputDialogItem>()
        items.add(InputDialogItem(1, getString(R.string.confirm)))
        items.add(InputDialogItem(2, getString(R.string.cancel)))

        intent.putParcelableArrayListExtra("dialog_input_data", items)

        intent.putExtra("dialog_cancel_item_position", 2)
        // The item travels through the dialog and is read back under the same key in
        // onActivityResult.
        intent.putExtra("dialog_serializable_tag_1", aetr)

        if (withTimer) {

            intent.putExtra("dialog_timer", true)
            intent.putExtra("dialog_timer_in_background", true)
            intent.putExtra("dialog_timer_item_position", 1)
        }

        // CLEAR_TOP brings an existing dialog instance to the top instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        ActivityUtils.startActivityForResult(this, intent, RC_CHANGE_AETR)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without data nothing is confirmed or cancelled; the result is only logged.
        if (data != null) {
            val outputId =
                data.getIntExtra("dialog_output_id", 2)
            val from =
                EFrom.parse(data.getStringExtra("dialog_output_from_type")) ?: EFrom.USER
            when (requestCode) {
                RC_CHANGE_AETR -> {
                    // Reports acceptance only for output id 1, along with any entered text and the
                    // item sent with the dialog.
                    viewModel.confirmActivityChange(
                        outputId == 1,
                        data.getStringExtra("dialog_output_string"),
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            data.getSerializableExtra("dialog_serializable_tag_1", AetrItem::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            data.getSerializableExtra("dialog_serializable_tag_1") as? AetrItem
                        },
                        from,
                        shiftedTimestamp,
                    )
                }
                else -> {
                    // Any other request code is reported to the view model as not accepted, with
                    // no text or item.
                    viewModel.sendCustomIntentForAetr(false, null, null, from)
                }
            }
        } else {
            Timber.d(
                "Data is missing! - requestCode %d, resultCode %d",
                requestCode,
                resultCode
            )
        }
    }

    override fun onBackPressed() {
        // The cancellation is sent before leaving; the destinations then follow the same order as
        // finishActivity, without the from_change_aetr extra.
        viewModel.sendCustomIntentForCancel(EFrom.BACK)

        if (fromActiveRoute) {
            ActivityUtils.finishAndStartActivity(this@AetrActivity, ActiveRouteActivity.getIntent(this))
        } else if (closeAfterSet) {
            ActivityUtils.finishActivity(this@AetrActivity)
        } else {
            ActivityUtils.finishAndStartActivity(this@AetrActivity, MenuActivity::class.java)
        }
    }

    private fun toggleProgress(progress: Boolean) {
        binding?.apply {
            if (progress) {
                Utils.startProgress(this.progress)
            } else {
                Utils.stopProgress(this.progress)
            }
        }
    }

    private fun showSnack(stringId: Int) {
        // INDEFINITE snackbars stay until dismissed; the acknowledgement below runs even when the
        // binding is gone, so the state is still cleared.
        binding?.root?.let {
            SnackbarUtils.showIndefinite(
                it,
                stringId
            )
        }
        viewModel.showSnackProcessed()
    }

    private fun showAetrsForMenu(aetrs: List<AetrItem>?) {
        // A null list clears the fragment by giving it an empty list.
        populateFragments(aetrs ?: emptyList())
        checkIfNeedShowAetr()
    }

    private fun finishActivity() {
        // The active route takes precedence over closeAfterSet; for example, startAetrByCode sets
        // close_after_set true and return_to_active_route false, so the screen simply closes and
        // returns to its caller.
        if (fromActiveRoute) {
            val intent = ActiveRouteActivity.getIntent(this@AetrActivity)
            intent.putExtra("from_change_aetr", resolveNextStop)
            ActivityUtils.finishAndStartActivity(
                this@AetrActivity,
                intent
            )
        } else if (closeAfterSet) {
            ActivityUtils.finishActivity(this@AetrActivity)
        } else {
            ActivityUtils.finishAndStartActivity(this@AetrActivity, MenuActivity::class.java)
        }
        // Acknowledges the request so the view model can reset its finish state.
        viewModel.finishActivityProcessed(true)
    }

    /**
     * Parses a result intent that uses result_ keys, which differ from the dialog_ keys read in
     * onActivityResult.
     */
    class Output(i: Intent) {
        /**
         * Defaults to false when the extra is missing.
         */
        val isAccept: Boolean = i.getBooleanExtra("result_accept", false)
        private val extraInfo: String? = i.getStringExtra("result_extra_info")
        private var aetrItem: AetrItem? = null
        val from: EFrom?

        init {
            // The item is read only when the nested bundle is present and keeps the AetrItem type
            // on every API level.
            i.getBundleExtra("result_aetr_item_bundle")?.let {
                aetrItem =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getSerializable("result_aetr_item", AetrItem::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        it.getSerializable("result_aetr_item") as? AetrItem
                    }
            }
            // Null when the source string is missing or not parseable.
            from = EFrom.parse(i.getStringExtra("result_from_type"))
        }
    }

    companion object {
        private const val INSTANCE_AETR_DIALOG_STARTED = "aetr_dialog_started"

        private fun getIntent(activity: Activity, fromActiveRoute: Boolean = false): Intent {
            val intent = Intent(activity, AetrActivity::class.java)
            // CLEAR_TOP reuses an instance already in the task and removes the activities above
            // it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("return_to_active_route", fromActiveRoute)
            return intent
        }

        /**
         * Will start activity for given aetr to change
         *
         * @param activity source activity
         * @param aetrId to show
         */
        @JvmStatic
        fun startAetr(
            activity: Activity, aetrId: Int, withTimer: Boolean, pendingIntent: PendingIntent?,
            shiftedTimestamp: Timestamp?
        ) {
            // Converts the id to a code with -1 as fallback, so an unknown id opens the list
            // without an automatic dialog.
            startAetrByCode(
                activity,
                EAetr.getCode(aetrId, -1),
                withTimer,
                pendingIntent,
                shiftedTimestamp
            )
        }

        /**
         * Same as [startAetr] but by given code
         */
        @JvmStatic
        fun startAetrByCode(
            activity: Activity, aetrCode: Int, showWithTimer: Boolean,
            pendingIntent: PendingIntent?, shiftedTimestamp: Timestamp?,
        ) {
            val intent = getIntent(activity)
            // A screen opened this way simply closes after a confirmation or back press instead of
            // going to the menu.
            intent.putExtra("close_after_set", true)
            if (aetrCode != -1) {
                intent.putExtra("aetr_code", aetrCode)
            }
            intent.putExtra("with_timer", showWithTimer)
            intent.putExtra("custom_pending_intent", pendingIntent)
            intent.putExtra("shifted_timestamp", shiftedTimestamp)
            ActivityUtils.finishAndStartActivity(activity, intent)
        }

        /**
         * Will show aetr dialog for given id
         */
        fun showActivityDialog(
            activity: Activity,
            aetrId: Int,
            fromActiveRoute: Boolean,
            fromChangeAetr: Boolean,
        ) {
            val intent = getIntent(activity, fromActiveRoute)
            val code = EAetr.getCode(aetrId, -1)
            // The check uses the id, not the code; an id with no code stores -1, which
            // checkIfNeedShowAetr treats as no request.
            if (aetrId != -1) {
                intent.putExtra("aetr_code", code)
            }
            // Read back into resolveNextStop and forwarded when the screen finishes toward the
            // active route.
            intent.putExtra("from_change_aetr", fromChangeAetr)
            ActivityUtils.finishAndStartActivity(activity, intent)
        }

        fun finishAndStartActivity(activity: Activity, fromActiveRoute: Boolean) {
            val intent = getIntent(activity, fromActiveRoute)
            ActivityUtils.finishAndStartActivity(activity, intent)
        }

        fun startActivityForResult(activity: Activity, from: Int) {
            val intent = getIntent(activity)
            // Closing after a selection makes the result go back to the caller, which gets its own
            // request code as from.
            intent.putExtra("close_after_set", true)
            ActivityUtils.startActivityForResult(activity, intent, from)
        }

        /**
         * Request code of the confirmation dialog, matched in onActivityResult.
         */
        private const val RC_CHANGE_AETR = 1
    }
}
