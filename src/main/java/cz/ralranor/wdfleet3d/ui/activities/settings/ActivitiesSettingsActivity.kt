/*
 * Shows a list of AETR items, each with its current result type, and lets the user change that
 * type through a selection dialog. The view model's uiState drives the screen: its loading flag
 * toggles a spinner and lock overlay, and its item list is rebuilt into SettingsAdapter rows, with
 * custom non-standard items placed after a gap row. Clicking an enabled, unlocked button opens
 * DialogSimpleSelectActivity with request code 1, and onActivityResult passes the chosen id and
 * param id to viewModel.changeAetrResultType. onCreate injects before super.onCreate and sets the
 * content view before initList and initViewModel, because both rely on the inflated layout.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.databinding.ActivitySettingsWithLoadingBinding
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.enums.EAetrResultType
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter
import cz.ralranor.wdfleet3d.ui.components.SettingsButton
import cz.ralranor.wdfleet3d.ui.components.SettingsGap
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment
import cz.ralranor.wdfleet3d.ui.viewmodel.ActivitiesSettingsViewModel
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.Utils
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import timber.log.Timber

class ActivitiesSettingsActivity : BaseSettingsActivity(), AdapterView.OnItemClickListener {

    /**
     * Assigned in initList and null before that, so setList and refreshButtonsValues do nothing
     * until the list is set up.
     */
    private var adapter: SettingsAdapter? = null

    private var progress: ImageView? = null

    /**
     * Cleared in onDestroy, so every access goes through a safe call and becomes a no-op after
     * destruction.
     */
    private var binding: ActivitySettingsWithLoadingBinding? = null

    /**
     * Spinner and all three overlay layers are switched together, so they never disagree about
     * whether loading is shown.
     */
    fun toggleLoading(isLoading: Boolean) {
        if (isLoading) {
            Utils.startProgress(binding?.progress)
            showLoading()
        } else {
            Utils.stopProgress(binding?.progress)
            stopLoading()
        }
    }

    private fun showLoading() {
        binding?.lock?.apply {
            lockLayout.visibility = View.VISIBLE
            loadingLayout.visibility = View.VISIBLE
            loading.visibility = View.VISIBLE
        }
    }

    private fun stopLoading() {
        binding?.lock?.apply {
            lockLayout.visibility = View.GONE
            loadingLayout.visibility = View.GONE
            loading.visibility = View.GONE
        }
    }

    private fun initViewModel() {
        // The collectors below run only while the activity is at least STARTED; they are cancelled
        // when it drops below that and restarted on return.
        lifecycleScope.launch {
            // Přidá suspenduje funkci repeatOnLifecycle, dokud se objekt lifecycle nedostane do stavu STARTED.
            repeatOnLifecycle(state = Lifecycle.State.STARTED) {
                // Zahájí kód v novém koprogramu.
                launch {
                    // distinctUntilChanged keeps the overlay from being re-toggled on every state
                    // emission, for example when only the item list changes.
                    viewModel.uiState.map { it.isLoading }
                        .distinctUntilChanged()
                        .collect { isLoading -> toggleLoading(isLoading) }
                }
                launch {
                    // The list is rebuilt only when the emitted item list differs by equals from
                    // the previous one.
                    viewModel.uiState.map { it.aetrItems }
                        .distinctUntilChanged()
                        .collect { aetrItems -> setList(aetrItems) }
                }
                launch {
                    viewModel.effect.collect { effect ->
                        when (effect) {
                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    private fun initList() {
        // The non-null assertion throws if the layout has no list view. The adapter starts empty
        // and is also kept in the field so later setList calls can refill it.
        findViewById<ListView>(R.id.list)!!.apply {
            adapter = SettingsAdapter(this@ActivitiesSettingsActivity, arrayListOf<Any?>())
                .also {
                    this@ActivitiesSettingsActivity.adapter = it
                }
            onItemClickListener = this@ActivitiesSettingsActivity
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dependencies are injected before super.onCreate so they exist before any base-class
        // setup that may use them.
        FleetApp.getComponent(this).inject(this)
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this.binding = DataBindingUtil.setContentView(this, R.layout.activity_settings_with_loading)
        val mainBarFragment = supportFragmentManager.findFragmentById(R.id.main_bar_fragment) as MainBarFragment?
        if (mainBarFragment != null) {
            mainBarFragment.setSubjectButtonSelected(23)
            mainBarFragment.setBackButtonImageResource(R.drawable.ic_back)
            mainBarFragment.setBackButtonListener(this)
            mainBarFragment.init()
        }
        setMainBarLockIcon()
        this.progress = findViewById(R.id.progress)
        initList()
        initViewModel()
        logLifecycle(ActivitiesSettingsActivity::class.java, "OnCreate")
    }

    /**
     * Builds rows in input order and inserts a single gap before the first custom non-standard
     * item only. Input [A standard, B custom, C custom] gives [A, gap, B, C], while [B custom, A
     * standard] gives [gap, B, A]. The title comes either from a string resource or from literal
     * text, and the shown value is the result type's text.
     */
    fun setList(aetrItems: List<AetrItem>) {
        val itemsList: MutableList<Any> = ArrayList()
        var hasGap = false
        for (item in aetrItems) {
            if (item.isCustomNonStandard && !hasGap) {
                hasGap = true
                itemsList.add(SettingsGap())
            }
            itemsList.add(
                SettingsButton(item.code)
                    .setTitle(
                        when (val title = item.titleText()) {
                            is AetrItem.Title.Res -> getString(title.titleRes)
                            is AetrItem.Title.Text -> title.title
                        }
                    )
                    .setIcon(item.getIconRes())
                    .setValue(getString(item.aetrResultType.textRes))
                    .setSecure(false)
                    .setCanHasValue(true)
            )
        }

        adapter?.apply {
            // Turning off auto-notify stops clear and addAll from each refreshing the list;
            // refreshButtonsValues then applies the lock state and notifies once.
            setNotifyOnChange(false)
            clear()
            addAll(itemsList)
        }
        refreshButtonsValues()
    }

    override fun refreshButtonsValues() {
        adapter?.let {
            // Rows are marked locked whenever mLockState is anything other than 2.
            it.setLocked(mLockState != 2)
            it.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        logLifecycle(ActivitiesSettingsActivity::class.java, "OnResume")
        // Re-applies the lock state from mLockState each time the activity returns to the
        // foreground.
        refreshButtonsValues()
    }

    override fun onPause() {
        super.onPause()
        logLifecycle(ActivitiesSettingsActivity::class.java, "OnPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycle(ActivitiesSettingsActivity::class.java, "OnDestroy")
        this.binding = null
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Rows that are not SettingsButton, such as SettingsGap, ignore clicks.
        when (val item = parent.getItemAtPosition(position)) {
            is SettingsButton -> {
                if (!item.isEnabled || !item.isClickable) return
                if (adapter?.isItemLocked(item) == true) return

                showAetrItemResultDialog(item)
            }

            else -> {}
        }
    }

    private fun showAetrItemResultDialog(item: SettingsButton) {
        // The param id goes through the dialog and comes back in Output.paramId, so the result can
        // be matched to its item without keeping state here. extraValue is treated as the
        // currently selected id.
        val paramId = item.type
        val selectedId = item.extraValue

        val intent = DialogSimpleSelectActivity.Builder(this, mPPref)
            .setMessage(R.string.dialog_pick_activities_result)
            .setParamId(paramId)
            .apply {
                // Adds one option per EAetrResultType value in enum order, preselecting the one
                // whose code equals the current selection.
                EAetrResultType.values().forEach { aetrResultType ->
                    addInputItem(
                        aetrResultType.code,
                        aetrResultType.textRes,
                        aetrResultType.code == selectedId
                    )
                }
            }.build()

        // Request code 1 is the one onActivityResult matches.
        ActivityUtils.startActivityForResult(this@ActivitiesSettingsActivity, intent, 1)
    }

    override fun onBackPressed() {
        cancel()
    }

    /**
     * Finishes this screen and opens SettingsActivity, passing the current lock state under the
     * "locked" extra.
     */
    private fun cancel() {
        val intent = Intent(this, SettingsActivity::class.java)
        intent.putExtra("locked", mLockState)
        ActivityUtils.finishAndStartActivity(this, intent)
    }

    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.back_bar_button) {
            cancel()
        } else {
            super.onClick(v)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data is only logged; nothing changes.
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode)
            return
        }

        when (requestCode) {
            1 -> {
                val output = DialogSimpleSelectActivity.Output(data)
                // An id of -1 is skipped, so the view model receives only an actual choice.
                if (output.id != -1) {
                    viewModel.changeAetrResultType(output.paramId, output.id)
                }
            }
        }
    }

    companion object {

        /**
         * Writes dialog extras for this item's result type. TEXT sets validate 2, NUMBER sets
         * validate 1 plus the type's text resource, and BARCODE enables barcode mode with validate
         * 4 plus the text resource. Any other type adds nothing.
         */
        fun AetrItem.addResultType(i: Intent) {
            when (aetrResultType) {
                EAetrResultType.TEXT -> i.putExtra("dialog_validate", 2)
                EAetrResultType.NUMBER -> {
                    i.putExtra("dialog_validate", 1)
                    i.putExtra("dialog_message_extra_id", aetrResultType.textRes)
                }

                EAetrResultType.BARCODE -> {
                    i.putExtra("dialog_edit_barcode_mode", true)
                    i.putExtra("dialog_validate", 4)
                    i.putExtra("dialog_message_extra_id", aetrResultType.textRes)
                }

                else -> {}
            }
        }
    }

    /**
     * Obtained through viewModels(), so it is created lazily on first access in initViewModel or
     * onActivityResult and survives configuration changes.
     */
    val viewModel: ActivitiesSettingsViewModel by viewModels()
}
