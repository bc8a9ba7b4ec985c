/*
 * Builds the server-settings screen: a list of buttons for pulling settings from the server,
 * sending them, and importing, exporting and scheduling backups. Taps in the list start dialog
 * activities whose results come back through onActivityResult and are routed by request code,
 * either to the view model or straight to preferences. The view model's UI state and one-shot
 * effects are collected only while the activity is started, and they drive the loading overlay and
 * the backup-choice dialogs. Broadcasts from the web service end the progress spinner and report
 * offline or failed results. Leaving by the bar or system back goes through cancel.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.services.backup.BackupInfo
import cz.ralranor.wdfleet3d.services.backup.BackupManager
import cz.ralranor.wdfleet3d.services.job.GetDataService
import cz.ralranor.wdfleet3d.services.work.BackupWork
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter
import cz.ralranor.wdfleet3d.ui.components.SettingsButton
import cz.ralranor.wdfleet3d.ui.components.SettingsGap
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment
import cz.ralranor.wdfleet3d.ui.viewmodel.ServerSettingsViewModel
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.LocalizationUtils
import cz.ralranor.wdfleet3d.utils.SnackbarUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import timber.log.Timber

class ServerSettingsActivity : BaseSettingsActivity(),
    AdapterView.OnItemClickListener {
    val viewModel: ServerSettingsViewModel by viewModels()

    private var binding: ActivitySettingsWithLoadingBinding? = null

    @Inject
    lateinit var backuper: BackupManager

    @Inject
    internal lateinit var webService: WebService

    private var adapter: SettingsAdapter? = null

    private var progress: ImageView? = null

    private var backupImportButton: SettingsButton? = null

    private var backupExportButton: SettingsButton? = null

    private var backupIntervalButton: SettingsButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so webService and backuper are already set when
        // anything in onCreate, including the base class, runs.
        FleetApp.getComponent(this).inject(this)
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this.binding = DataBindingUtil.setContentView(
            this, R.layout.activity_settings_with_loading
        )

        // The main bar fragment may be missing from the layout, and then its setup is skipped.
        val fragment =
            supportFragmentManager.findFragmentById(R.id.main_bar_fragment) as MainBarFragment?
        if (fragment != null) {
            fragment.setSubjectButtonSelected(23)
            fragment.setBackButtonImageResource(R.drawable.ic_back)
            fragment.setBackButtonListener(this)

            fragment.init()
        }
        setMainBarLockIcon()

        progress = this.findViewById(R.id.progress)

        initList()

        initViewModel()

        logLifecycle(ServerSettingsActivity::class.java, "OnCreate")
    }

    /**
     * Each button's numeric type is the key onItemClick switches on, so a new button needs a
     * matching branch there. List order is independent of the ids: import (6) is shown above
     * export (5).
     */
    private fun initList() {
        val list = ArrayList<Any>()
        list.add(
            SettingsButton(1).setTitleResId(R.string.settings_get_settings_from_server)
                .setIcon(R.drawable.ic_synchronize_settings).setSecure(true)
                .setPrefFunc { mLPref.getSettingsFromServer() }
        )
        list.add(
            SettingsButton(2).setTitleResId(R.string.settings_get_settings_from_server_one_time)
                .setIcon(R.drawable.ic_get_settings).setSecure(true).setCanHasValue(false)
        )
        list.add(
            SettingsButton(3).setTitleResId(R.string.settings_send_settings_to_server)
                .setIcon(R.drawable.ic_send_settings).setSecure(true).setCanHasValue(false)
        )
        list.add(SettingsGap())

        // The import, export and interval buttons are also kept in fields so refreshButtonsValues
        // can rewrite their value text later.
        val importButton = SettingsButton(6).setTitleResId(R.string.settings_import_backup)
            .setDescriptionResId(R.string.settings_import_backup_desc).setIcon(R.drawable.ic_backup_import)
            .setSecure(true)
        list.add(importButton)
        backupImportButton = importButton

        val exportButton = SettingsButton(5).setTitleResId(R.string.settings_export_backup)
            .setDescriptionResId(R.string.settings_export_backup_desc).setIcon(R.drawable.ic_backup_export)
            .setSecure(true)
        list.add(exportButton)
        backupExportButton = exportButton

        val intervalButton = SettingsButton(7).setTitleResId(R.string.settings_backup_interval)
            .setDescriptionResId(R.string.settings_backup_interval_desc).setIcon(R.drawable.ic_backup)
            .setSecure(true)
        list.add(intervalButton)
        backupIntervalButton = intervalButton

        val listView: ListView = findViewById<ListView>(R.id.list)!!
        adapter = SettingsAdapter(this, list)
        listView.adapter = adapter
        listView.onItemClickListener = this
        // Called only after the adapter is attached, because it also sets the adapter's lock
        // state.
        refreshButtonsValues()
    }

    private fun initViewModel() {
        lifecycleScope.launch {
            // Collection starts again on each start and is cancelled on stop, so effects arriving
            // while the screen is stopped are not handled here.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // Only changes in isLoading reach toggleLoading. A repeated true while already
                    // loading does not restart the spinner.
                    viewModel.uiState
                        .map { it.isLoading }
                        .distinctUntilChanged()
                        .collect { toggleLoading(it) }
                }
                launch {
                    viewModel.effect.collect {
                        when (it) {
                            is ServerSettingsViewModel.Effect.ShowBackupsFromDeviceDialog -> onShowImportBackupsFromDevice(
                                it.backups
                            )

                            is ServerSettingsViewModel.Effect.ShowBackupsFromWebdispecinkDialog -> onShowImportBackupsFromWebdispecink(
                                it.backups
                            )

                            is ServerSettingsViewModel.Effect.RefreshExportTimestamp -> refreshButtonsValues()
                            is ServerSettingsViewModel.Effect.RefreshContext -> {
                                // The language is re-applied before recreate so that the new
                                // instance loads resources in the restored locale.
                                LocalizationUtils.changeSystemLanguageIfNeed(mPPref)
                                recreate()
                            }

                            else -> Unit
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Both actions go to the same receiver object, so the single unregisterReceiver in onStop
        // removes it for both. Registration follows the started lifecycle, like the view-model
        // collection.
        registerReceiver(this.receiver, IntentFilter("cz.ralranor.wdfleet.intent.25"))
        registerReceiver(this.receiver, IntentFilter("cz.ralranor.wdfleet.intent.3"))
    }

    override fun onStop() {
        // unregisterReceiver throws if the receiver is not registered, so that case is logged and
        // onStop still reaches super.
        try {
            unregisterReceiver(this.receiver)
        } catch (e: Exception) {
            Timber.w(e,"receiver not unregistered")
        }
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        logLifecycle(ServerSettingsActivity::class.java, "OnResume")
        // The stored timestamps and interval can change while a dialog activity is on top, so the
        // values are re-read every time the screen returns.
        refreshButtonsValues()
    }

    override fun onPause() {
        super.onPause()
        logLifecycle(ServerSettingsActivity::class.java, "OnPause")
    }

    protected override fun onDestroy() {
        super.onDestroy()
        logLifecycle(ServerSettingsActivity::class.java, "OnDestroy")
        this.binding = null
    }

    /**
     * A timestamp of 0 or less shows an empty value instead of a formatted date. For example,
     * before any export has happened, the export button's value stays blank.
     */
    override fun refreshButtonsValues() {
        backupIntervalButton?.setValue(
            getString(
                getViaPointsResIdValue(
                    mLPref.backupInternal()
                )
            )
        )
        val backupImportTime: Long = mLPref.lastImportedBackupTimestamp()
        backupImportButton?.setValue(if (backupImportTime > 0) TimeUtils.format(backupImportTime) else "")
        val backupExportTime: Long = mLPref.lastExportedBackupTimestamp()
        backupExportButton?.setValue(if (backupExportTime > 0) TimeUtils.format(backupExportTime) else "")

        // lock state 2 means the settings are unlocked
        adapter?.setLocked(mLockState != 2)
        adapter?.notifyDataSetChanged()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val spItem = parent.getItemAtPosition(position)
        // Gap rows and anything else that isn't a SettingsButton are ignored. Disabled,
        // non-clickable and locked buttons are then filtered out before dispatch.
        if (spItem !is SettingsButton) return
        val sb = spItem
        if (!sb.isEnabled) return
        if (!sb.isClickable) return
        if (adapter?.isItemLocked(sb) ?: false) return

        when (sb.getType()) {
            // togglePreference receives the getter and setter as lambdas. A null value from it
            // leaves the preference unchanged.
            1 -> togglePreference({ mLPref.getSettingsFromServer() }, { b -> if (b != null) mLPref.getSettingsFromServer(b) })
            2 -> onGetSettingsOneTimeClick()
            3 -> onSendSettingsClick()
            5 -> viewModel.exportBackup()
            6 -> onImportBackup()
            7 -> onBackupIntervalChange()
            else -> Unit
        }
    }

    private fun onImportBackup() {
        // The item ids 2 (web) and 1 (device) are the values onBackupResult branches on when this
        // dialog returns.
        val i: Intent =
            DialogSimpleSelectActivity.Builder(this, mPPref).setMessage(R.string.dialog_import_backup_source)
                .addInputItem(
                    2,
                    R.string.dialog_import_backup_source_webdispecink,
                    false
                ).addInputItem(
                    1,
                    R.string.dialog_import_backup_source_device,
                    false
                )
                .build()
        ActivityUtils.startActivityForResult(this, i, REQUEST_CODE_IMPORT_BACKUP_SOURCE)
    }

    /**
     * Each entry's id is the Int from the pair, not its position in the list. That same id is
     * returned by the dialog and handed to importBackupFromDevice. A label looks like "formatted
     * date (device id) - type title".
     */
    internal fun onShowImportBackupsFromDevice(backups: List<Pair<Int, BackupInfo>>) {
        val builder: DialogSimpleSelectActivity.Builder =
            DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.dialog_import_backup_file)

        backups.forEach { (index, backup) ->
            builder.addInputItem(
                index, (TimeUtils.format(backup.dateTime) + " (" + backup.deviceId + ") - "
                        + getString(backup.type.titleRes)), false
            )
        }
        val i: Intent = builder.build()
        ActivityUtils.startActivityForResult(this, i, REQUEST_CODE_IMPORT_BACKUP_FROM_DEVICE)
    }

    /**
     * Same layout as the device list, but the chosen id goes to importBackupFromWebdispecink
     * through a separate request code.
     */
    internal fun onShowImportBackupsFromWebdispecink(backups: List<Pair<Int, BackupInfo>>) {
        val builder: DialogSimpleSelectActivity.Builder =
            DialogSimpleSelectActivity.Builder(this, mPPref)
                .setMessage(R.string.dialog_import_backup_file)

        backups.forEach { (index, backup) ->
            builder.addInputItem(
                index, (TimeUtils.format(backup.dateTime) + " (" + backup.deviceId + ") - "
                        + getString(backup.type.titleRes)), false
            )
        }
        val i: Intent = builder.build()
        ActivityUtils.startActivityForResult(this, i, REQUEST_CODE_IMPORT_BACKUP_FROM_WEBDISPECINK)
    }

    /**
     * Only two choices are offered, ids 0 and 1. The last argument is true only for the entry
     * equal to the stored interval.
     */
    private fun onBackupIntervalChange() {
        val value: Int = mLPref.backupInternal()
        val i: Intent =
            DialogSimpleSelectActivity.Builder(this, mPPref).setMessage(R.string.settings_backup_interval_desc)
                .addInputItem(
                    0, getString(getViaPointsResIdValue(0)), value == 0
                )
                .addInputItem(
                    1, getString(getViaPointsResIdValue(1)),
                    value == 1
                )
                .build()
        ActivityUtils.startActivityForResult(this, i, REQUEST_CODE_BACKUP_INTERVAL)
    }

    private fun onGetSettingsOneTimeClick() {
        // The spinner started here is stopped by the broadcast receiver when any result broadcast
        // arrives.
        Utils.startProgress(this.progress)
        GetDataService.enqueueWorkIfIsNotScheduled(getApplicationContext())
    }

    private fun onSendSettingsClick() {
        Utils.startProgress(this.progress)
        sendSettings()
    }

    private fun sendSettings() {
        webService.setWdFleetSett(-1, null)
    }

    override fun onBackPressed() {
        cancel()
    }

    private fun cancel() {
        // When settings are being taken from the server, the saved mSettingsOld are sent back
        // before leaving.
        if (mLPref.getSettingsFromServer()) webService.setWdFleetSett(-1, mSettingsOld)
        val i: Intent = Intent(this, SettingsActivity::class.java)
        // The current lock state is passed on so that SettingsActivity opens in the same lock
        // state.
        i.putExtra("locked", mLockState)
        ActivityUtils.finishAndStartActivity(this, i)
    }

    override fun onClick(v: View?) {
        if (v != null && v.id == R.id.back_bar_button) {
            cancel()
        } else {
            super.onClick(v)
        }
    }

    // Handles the results of sending the settings (intent.25) and of the login update (intent.3)
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The spinner is stopped for every broadcast of either action, whatever its result code. A
        // missing result code reads as 0, which triggers no message.
        override fun onReceive(context: Context,intent: Intent) {
            Utils.stopProgress(progress)
            val action: String? = intent.getAction()
            val resultCode: Int = intent.getIntExtra("webservice_result_code", 0)

            if ("cz.ralranor.wdfleet.intent.25" == action) {
                // For the send-settings action, -101 shows the offline snackbar and -2 opens the
                // error dialog. Any other code shows nothing.
                if (resultCode == -101) {
                    SnackbarUtils.showIndefinite(
                        findViewById<View>(R.id.root),
                        R.string.settings_dialog_send_settings_offline
                    )
                } else if (resultCode == -2) {
                    showErrorSendSettingsResultDialog()
                }
            } else if ("cz.ralranor.wdfleet.intent.3" == action) {
                // The list is redrawn after the login update so that the lock state shown on the
                // items is refreshed.
                adapter?.notifyDataSetChanged()
                if (resultCode == -101) {
                    SnackbarUtils.showIndefinite(
                        findViewById<View>(R.id.root),
                        R.string.login_offline
                    )
                }
            }
        }
    }

    private fun showErrorSendSettingsResultDialog() {
        val i: Intent =
            DialogSimpleSelectActivity.Builder(this, mPPref).setMessage(R.string.settings_dialog_send_settings_error)
                .addSingleInputItem(R.string.ok)
                .build()
        ActivityUtils.startActivity(this, i)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A dialog that returns without data is only logged, so dismissing a dialog changes
        // nothing.
        if (data == null) {
            Timber.d( "Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode)
            return
        }

        when (requestCode) {
            REQUEST_CODE_IMPORT_BACKUP_FROM_DEVICE -> onImportBackupFromDeviceResult(data)
            REQUEST_CODE_IMPORT_BACKUP_FROM_WEBDISPECINK -> onImportBackupFromWebdispecinkResult(data)
            REQUEST_CODE_BACKUP_INTERVAL -> onBackupIntervalResult(data)
            REQUEST_CODE_IMPORT_BACKUP_SOURCE -> onBackupResult(data)
            else -> Unit
        }
    }

    private fun onImportBackupFromWebdispecinkResult(data: Intent) {
        val output = DialogSimpleSelectActivity.Output(data)
        val id = output.id
        // An id of -1 is not passed to the view model, so no import starts.
        if (id != -1) {
            viewModel.importBackupFromWebdispecink(id)
        }
    }

    private fun onImportBackupFromDeviceResult(data: Intent) {
        val output = DialogSimpleSelectActivity.Output(data)
        val id = output.id
        if (id != -1) {
            viewModel.importBackupFromDevice(id)
        }
    }

    private fun onBackupIntervalResult(data: Intent) {
        val output = DialogSimpleSelectActivity.Output(data)
        val id = output.id
        // The chosen interval is saved before BackupWork is told to schedule or cancel, so the
        // stored value and the scheduled work stay in step. For example, choosing 0 stores 0 and
        // passes 0.
        if (id != -1) {
            mLPref.backupInternal(id)
            BackupWork.scheduleOrCancel(this, id)
        }
    }

    private fun onBackupResult(data: Intent) {
        val output = DialogSimpleSelectActivity.Output(data)
        // The ids match the ones added in onImportBackup. Any other id, including -1, does
        // nothing.
        when (output.id) {
            2 -> viewModel.getBackupsFromWebdispecink()
            1 -> viewModel.getBackupsFromDevice()
            else -> Unit
        }
    }

    /**
     * The binding is nulled in onDestroy, so calls after that only reach Utils with a null view
     * and change no overlay.
     */
    internal fun toggleLoading(show: Boolean) {
        if (show) {
            Utils.startProgress(this.binding?.progress)
            this.showLoading()
        } else {
            Utils.stopProgress(this.binding?.progress)
            this.stopLoading()
        }
    }

    /**
     * All three overlay layers are switched together. stopLoading hides the same three, so the
     * pair must stay symmetric.
     */
    private fun showLoading() {
        val l = this.binding?.lock
        l?.let {
            it.lockLayout.visibility = View.VISIBLE
            it.loadingLayout.visibility = View.VISIBLE
            it.loading.visibility = View.VISIBLE
        }
    }

    private fun stopLoading() {
        val l = this.binding?.lock
        l?.let {
            it.lockLayout.visibility = View.GONE
            it.loadingLayout.visibility = View.GONE
            it.loading.visibility = View.GONE
        }
    }

    /**
     * Values other than 0 and 1 fall back to the "off" label. For example, a stored 5 displays as
     * off.
     */
    private fun getViaPointsResIdValue(viaPoints: Int): Int {
        var res: Int = R.string.settings_value_backup_interval_off

        res = when (viaPoints) {
            0 -> R.string.settings_value_backup_interval_off
            1 -> R.string.settings_value_backup_interval_weekly
            else -> res
        }
        return res
    }

    companion object {
        /**
         * The codes must stay distinct because onActivityResult relies on them alone to route each
         * dialog's result.
         */
        private const val REQUEST_CODE_BACKUP_INTERVAL: Int = 1
        private const val REQUEST_CODE_IMPORT_BACKUP_SOURCE: Int = 2
        private const val REQUEST_CODE_IMPORT_BACKUP_FROM_DEVICE: Int = 3
        private const val REQUEST_CODE_IMPORT_BACKUP_FROM_WEBDISPECINK: Int = 4
    }
}
