/*
 * Shows an About settings screen with version, build time, push status, map version, device code,
 * manual, activation, rights and privacy policy rows, and acts on taps on those rows. initList
 * builds the rows once in onCreate, and onItemClick sends each tap to a handler chosen by the
 * row's type code. Most handlers open a dialog activity for a result, and onActivityResult maps
 * the request code back to the follow-up step. Activation sends the code through WebService, and
 * the answer comes back as a broadcast to mReceiver, which is registered only between onStart and
 * onStop. The map version rows are refreshed from the ViewModel's uiState while the screen is
 * started.
 */
package cz.ralranor.wdfleet3d.ui.activities.settings

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.services.ManualDownloadService
import cz.ralranor.wdfleet3d.services.job.SendDeviceIdentifierService
import cz.ralranor.wdfleet3d.services.remote.UpdaterService
import cz.ralranor.wdfleet3d.services.remote.model.ServiceStatus
import cz.ralranor.wdfleet3d.ui.adapters.SettingsAdapter
import cz.ralranor.wdfleet3d.ui.components.InputDialogItem
import cz.ralranor.wdfleet3d.ui.components.SettingsButton
import cz.ralranor.wdfleet3d.ui.components.SettingsGap
import cz.ralranor.wdfleet3d.ui.dialogs.DialogEditActivity
import cz.ralranor.wdfleet3d.ui.dialogs.DialogSimpleSelectActivity
import cz.ralranor.wdfleet3d.ui.fragments.MainBarFragment
import cz.ralranor.wdfleet3d.ui.viewmodel.AboutSettingsViewModel
import cz.ralranor.wdfleet3d.utils.ActivityUtils
import cz.ralranor.wdfleet3d.utils.FileUtils
import cz.ralranor.wdfleet3d.utils.LicenseUtils
import cz.ralranor.wdfleet3d.utils.LocalizationUtils
import cz.ralranor.wdfleet3d.utils.PermissionsUtils
import cz.ralranor.wdfleet3d.utils.SnackbarUtils
import cz.ralranor.wdfleet3d.utils.TextsUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils

import javax.inject.Inject

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * Settings screen that listens for item clicks and long clicks on its own list; both listeners are
 * attached in initList.
 */
class AboutSettingsActivity : BaseSettingsActivity(), AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    companion object {
        /**
         * Row type codes given to SettingsButton and matched in onItemClick and onItemLongClick;
         * version, build time and rights rows have no branch there and are also built as not
         * clickable.
         */
        private const val CODE_ACTIVATE: Int = 7
        private const val CODE_BUILD_TIME: Int = 2
        private const val CODE_CODE: Int = 4
        private const val CODE_MANUAL: Int = 6

        private const val CODE_PRIVACY_POLICY: Int = 9
        private const val CODE_PUSH_STATUS: Int = 3

        private const val CODE_RIGHTS: Int = 8

        private const val CODE_VERSION: Int = 1

        private const val CODE_BRILABEX_MAP_VERSION: Int = 10
        private const val CODE_BRILABEX_MAP_VERSION_CHECK: Int = 11


        /**
         * Request codes for dialogs started for a result and matched in onActivityResult; the
         * value 1 is also used by REQUEST_ID_STORAGE_PERMISSION, but that goes through
         * onRequestPermissionsResult instead, so the two do not meet.
         */
        private const val DIALOG_CODE_ACTIVATE_CODE: Int = 1

        private const val DIALOG_CODE_MANUAL: Int = 3
        private const val DIALOG_CODE_PUSH_INACTIVE: Int = 2

        /**
         * Request code of the permission explanation dialog, handled in onActivityResult and kept
         * apart from the three dialog codes above.
         */
        private const val PERMISSIONS_CODE_DOWNLOAD_MANUAL: Int = 4

        /** Request code of the storage permission request */
        private const val REQUEST_ID_STORAGE_PERMISSION: Int = 1

        /**
         * The same name is used to look up the downloaded file, to build its launch intent and in
         * the message shown when no app can open it.
         */
        private const val MANUAL_FILENAME = "manual.pdf"

        /**
         * Action and extra key of the broadcast that carries the set mobile app result; a missing
         * extra reads as 0, which getActivateResultDescription maps to the cannot activate
         * message.
         */
        private const val ACTION_RESULT_SET_MOBILE_APP = "cz.ralranor.wdfleet.intent.17"
        private const val EXTRA_RESULT_CODE = "webservice_result_code"
    }

    /**
     * Kept so the uiState collector can update these rows after initList has created them; they
     * are null until then, and the safe calls make updates a no-op.
     */
    var buttonMapVersion: SettingsButton? = null
    var buttonCheckMapVersion: SettingsButton? = null

    /** Activate button  */
    private var mActivateButton: SettingsButton? = null

    /**
     * Receives the activation result: it stops the progress spinner started in onActivateResult,
     * refreshes the activate row and shows a result dialog.
     */
    private val mReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        /*
         * (non-Javadoc)
         *
         * @see
         * android.content.BroadcastReceiver#onReceive(android.content.Context,
         * android.content.Intent)
         */
        override fun onReceive(context: Context, intent: Intent) {
            Utils.stopProgress(mProgress)
            val action = intent.action
            val resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, 0)
            when (action) {
                ACTION_RESULT_SET_MOBILE_APP -> {
                    refreshButtonsValues()
                    // The value -101 is routed to the offline dialog, because
                    // getActivateResultDescription has no case for it and would fall through to
                    // its default message.
                    if (resultCode == -101) {
                        showOfflineSetMobileAppResultDialog()
                    } else {
                        showSetMobileAppResultDialog(resultCode)
                    }
                }
            }
        }
    }

    private var mAdapter: SettingsAdapter? = null

    @Inject
    lateinit var mWebService: WebService

    private lateinit var mProgress: ImageView

    /** ViewModel for reactive state management */
    private val viewModel: AboutSettingsViewModel by viewModels()

    /**
     * Builds a read-only list in which each map directory is followed by its maps, with ids
     * counted across both, e.g. a directory with two maps and then a second directory gives ids 0,
     * 1, 2 and 3. The dialog is not started for a result, so a selection there is not handled
     * here.
     */
    private fun onBrilabexMapVersionClick() {
        val intent = Intent(this@AboutSettingsActivity, DialogEditActivity::class.java)
        intent.putExtra("dialog_type", 3)
        intent.putExtra(
            "dialog_title",
            getString(R.string.settings_brilabex_map_version)
        )
        val data = ArrayList<InputDialogItem>()
        var ii = 0
        for ((dir, mapList) in viewModel.uiState.value.brilabexMaps.brilabexMaps) {
            val formattedName = dir.absolutePath
            data.add(InputDialogItem(ii, formattedName, false))
            ii++
            for (mapVersion in mapList) {
                // The map name is followed by its md5, when there is one, in parentheses at half
                // size; the span runs from the end of the name to the end of the text, e.g. a
                // 5-character name and a 32-character md5 give a span from 5 to 40.
                val formattedMapName = SpannableStringBuilder()
                formattedMapName.append(mapVersion.map.fullName)
                if (TextsUtils.isNotEmpty(mapVersion.map.md5)) {
                    val sizeSpan = RelativeSizeSpan(0.5f)
                    val start = formattedMapName.length
                    formattedMapName.append(" (")
                    formattedMapName.append(mapVersion.map.md5)
                    formattedMapName.append(")")
                    formattedMapName.setSpan(sizeSpan, start, formattedMapName.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                data.add(InputDialogItem(ii, formattedMapName, false))
                ii++
            }
        }
        intent.putParcelableArrayListExtra("dialog_input_data", data)
        ActivityUtils.startActivity(this@AboutSettingsActivity, intent)
    }

    /**
     * Method for show offline set mobile app result dialog
     */
    private fun showOfflineSetMobileAppResultDialog() {
        // mPPref must already be set, since it is force-unwrapped when the dialog is built.
        val intent = DialogSimpleSelectActivity.Builder(this@AboutSettingsActivity, mPPref!!).setMessage(R.string.settings_activate_offline_send).addSingleInputItem(R.string.ok).build()
        ActivityUtils.startActivity(this@AboutSettingsActivity, intent)
    }

    /**
     * Method for show set mobile app result dialog
     *
     * @param resultCode int response from web service
     */
    private fun showSetMobileAppResultDialog(resultCode: Int) {
        val intent = DialogSimpleSelectActivity.Builder(this@AboutSettingsActivity, mPPref!!).setMessage(getActivateResultDescription(resultCode)).addSingleInputItem(R.string.ok).build()
        ActivityUtils.startActivity(this@AboutSettingsActivity, intent)
    }

    /**
     * Called from the collector, onResume, initList and the receiver; the activate row is
     * clickable only while not activated, and the adapter is locked for every lock state other
     * than 2.
     */
    override fun refreshButtonsValues() {
        val activated = mPPref!!.activated()
        val activateString = getString((if (activated) R.string.settings_value_activate_activated else R.string.settings_value_activate_not_activated))
        mActivateButton?.setClickable(!activated)?.setValue(activateString)
        mAdapter?.setLocked(mLockState != 2)
        // Needed so the list redraws values changed on the row objects in place.
        mAdapter?.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so that mWebService is set before any later step
        // can use it.
        FleetApp.getComponent(this).inject(this)
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_settings)
        val mainBar = supportFragmentManager.findFragmentById(R.id.main_bar_fragment) as MainBarFragment?
        if (mainBar != null) {
            mainBar.setSubjectButtonSelected(23)
            mainBar.setBackButtonImageResource(R.drawable.ic_back)
            mainBar.setBackButtonListener(this)
            mainBar.init()
        }
        setMainBarLockIcon()
        // Must be set before any activation starts, because onActivateResult and the receiver both
        // use it.
        mProgress = findViewById<ImageView>(R.id.progress)!!

        // Build button list
        initList()
        logLifecycle(AboutSettingsActivity::class.java, "OnCreate")

        // repeatOnLifecycle stops collecting when the activity stops and collects again when it
        // starts, so the rows are not updated while the screen is hidden.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // run immediately and then every time data from ViewModel is updated
                // to keep UI data most recent
                launch {
                    viewModel.uiState.collect { data ->
                        if (data.brilabexMaps.brilabexMaps.isNotEmpty()) {
                            // When maps are known, the row shows the oldest map's full name, or an
                            // empty text if there is none. Otherwise it shows progress such as
                            // mapIndex 3, mapCount 10 and current "A" as "3/10 A", or "3/10" when
                            // there is no current map, and "..." when progress is null or empty.
                            buttonMapVersion?.setValue(data.oldestMap?.map?.fullName ?: "")
                        } else {
                            buttonMapVersion?.setValue(
                                if (data.progressData != null && !data.progressData.isEmpty()) {
                                    "${data.progressData.mapIndex}/${data.progressData.mapCount}${data.progressData.mapCurrent?.let { " $it" } ?: ""}"
                                } else "..."
                            )
                        }
                        // Progress of the map check, formatted the same way as the row above.
                        buttonCheckMapVersion?.setValue(
                            if (data.progressData2 != null && !data.progressData2.isEmpty()) {
                                "${data.progressData2.mapIndex}/${data.progressData2.mapCount}${data.progressData2.mapCurrent?.let { " $it" } ?: ""}"
                            } else "..."
                        )

                        // Also calls notifyDataSetChanged, so the list shows the new values set
                        // just above.
                        refreshButtonsValues()
                    }
                }
            }
        }
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onStart()
	 */
    override fun onStart() {
        super.onStart()
        // Because registration lasts only from onStart to onStop, a result broadcast sent while
        // the screen is stopped is not received here.
        if (mReceiver != null) {
            // Register for results of the set mobile app web service call
            val filter = IntentFilter(ACTION_RESULT_SET_MOBILE_APP)
            registerReceiver(mReceiver, filter)
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    override fun onStop() {
        if (mReceiver != null) {
            try {
                // The exception is logged and swallowed, so a receiver that was not registered
                // does not crash onStop.
                unregisterReceiver(mReceiver)
            } catch (ie: Exception) {
                Timber.w(ie, "receiver not unregistered")
            }
        }
        super.onStop()
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onResume()
     */
    override fun onResume() {
        super.onResume()
        // Updates the activate state and lock state each time the screen returns, in case they
        // changed elsewhere.
        refreshButtonsValues()
        logLifecycle(AboutSettingsActivity::class.java, "OnResume")
    }

    override fun onPause() {
        super.onPause()
        logLifecycle(AboutSettingsActivity::class.java, "OnPause")
    }

    override fun onDestroy() {
        super.onDestroy()
        logLifecycle(AboutSettingsActivity::class.java, "OnDestroy")
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
     * .AdapterView, android.view.View, int, long)
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Gap items and rows that are disabled, not clickable or locked by the adapter are
        // ignored; mAdapter is set in initList before the listener is attached.
        val o = parent.getItemAtPosition(position)
        if (o is SettingsButton) {
            val button = o
            if (!button.isEnabled || !button.isClickable || mAdapter!!.isItemLocked(button)) {
                return
            }
            when (button.type) {
                CODE_PUSH_STATUS -> {
                    onPushStatusClick()
                }

                CODE_CODE -> {
                    val codeValue = button.value
                    onCodeClick(codeValue)
                }

                CODE_MANUAL -> {
                    onShowManualClick()
                }

                CODE_ACTIVATE -> {
                    onActivateClick()
                }

                CODE_PRIVACY_POLICY -> {
                    onPrivacyPolicyClick()
                }

                CODE_BRILABEX_MAP_VERSION -> {
                    onBrilabexMapVersionClick()
                }

                CODE_BRILABEX_MAP_VERSION_CHECK -> {
                    onBrilabexMapVersionCheckClick()
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android
     * .widget.AdapterView, android.view.View, int, long)
     */
    override fun onItemLongClick(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
        val o = parent.getItemAtPosition(position)
        if (o is SettingsButton) {
            val button = o
            // Only the code row reacts to a long press; returning true consumes the press, so the
            // normal click handler does not also run for it.
            if (!button.isEnabled || !button.isClickable || mAdapter?.isItemLocked(button) == true) {
                return false
            }
            when (button.type) {
                CODE_CODE -> {
                    val codeValue = button.value
                    onCodeLongClick(codeValue)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Method for clicking on code
     *
     * @param deviceIdentifier string device identifier
     */
    private fun onCodeClick(deviceIdentifier: String?) {
        // Copies the shown device identifier and confirms with a short snackbar on the root view.
        Utils.copyToClipboard(this@AboutSettingsActivity, deviceIdentifier)
        SnackbarUtils.showShort(findViewById(R.id.root), R.string.about_text_copied)
    }

    /**
     * Method for long clicking on code
     *
     * @param deviceIdentifier string device identifier
     */
    private fun onCodeLongClick(deviceIdentifier: String) {
        // A long press sends the identifier on through SendDeviceIdentifierService instead of
        // copying it.
        SendDeviceIdentifierService.send(this, deviceIdentifier)
    }

    /**
     * Method for open manual
     */
    private fun openManual() {
        // Nothing happens if no launch intent can be made for the file; if no app resolves it, a
        // dialog names the file instead.
        val intent = Utils.getLaunchIntentForFilename(this, MANUAL_FILENAME)
        if (intent != null) {
            if (intent.resolveActivity(applicationContext.packageManager) != null) {
                ActivityUtils.startActivity(this, intent)
            } else {
                val simpleInputIntent = DialogSimpleSelectActivity.Builder(this, mPPref!!)
                        .setMessage(getString(R.string.active_route_files_application_not_found, MANUAL_FILENAME))
                        .addSingleInputItem(R.string.ok).build()
                ActivityUtils.startActivity(this, simpleInputIntent)
            }
        }
    }

    /**
     * Method for open privacy policy
     */
    private fun onPrivacyPolicyClick() {
        val url = getString(R.string.privacy_policy_url)
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // The URL is checked for a handling app first, so a device without a browser gets a
        // message rather than a failed start.
        if (intent.resolveActivity(applicationContext.packageManager) != null) {
            ActivityUtils.startActivity(this, intent)
        } else {
            val simpleInputIntent = DialogSimpleSelectActivity.Builder(this, mPPref!!)
                    .setMessage(getString(R.string.active_route_files_application_not_found, url))
                    .addSingleInputItem(R.string.ok).build()
            ActivityUtils.startActivity(this, simpleInputIntent)
        }
    }

    /**
     * Method for open map version check
     */
    private fun onBrilabexMapVersionCheckClick() {
        // The map check progress then reaches this screen through uiState and the second progress
        // row.
        viewModel.checkBrilabexMaps()
    }

    /**
     * Method for start manual file download
     */
    private fun startDownloadManual() {
        ManualDownloadService.startForegroundService(applicationContext)
    }

    /**
     * Method for check permission and download manual file
     */
    private fun downloadManual() {
        // Without storage permission, the explanation dialog offers to request it (id 2) for the
        // first two asks, and to open app settings (id 1) from then on. For example, counts 0 and
        // 1 offer the request and count 2 offers settings. Cancel has id 3.
        if (PermissionsUtils.hasRequiredStoragePermission(applicationContext)) {
            startDownloadManual()
        } else {
            val intent = DialogSimpleSelectActivity.Builder(this, mPPref!!).setMessage(R.string.perm_no_storage_cannot_do)
            if (mPPref!!.permissionStorageAskedCount() < 2) {
                intent.addInputItem(2, R.string.perm_grant_permission)
            } else {
                intent.addInputItem(1, R.string.perm_open_settings)
            }
            intent.setLastItemSelected()
            intent.addInputItem(3, R.string.cancel)
            intent.setLastItemAsCancel()
            // The count is increased in onActivityResult each time this dialog returns data.
            ActivityUtils.startActivityForResult(this, intent.build(), PERMISSIONS_CODE_DOWNLOAD_MANUAL.toInt())
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * androidx.core.app.ActivityCompat.OnRequestPermissionsResultCallback#onRequestPermissionsResult(int,
     * java.lang.String[], int[])
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the storage request started from the explanation dialog is handled, and the
        // download starts only when the first result is granted.
        if (requestCode == REQUEST_ID_STORAGE_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownloadManual()
            }
        }
    }

    /**
     * Method for return is manual downloaded
     *
     * @return is manual file downloaded
     */
    private val isManualDownloaded: Boolean
        get() = FileUtils.getFileInWdFleetDir(this, MANUAL_FILENAME)!!.exists()


    /**
     * Method for showing manual
     */
    private fun onShowManualClick() {
        val manualDownloaded = isManualDownloaded
        // With a manual already downloaded, the user chooses between opening it (id 1) and
        // downloading it again (id 2); with none, the download path starts at once.
        if (manualDownloaded) {
            val intent = DialogSimpleSelectActivity.Builder(this, mPPref!!)
                    .setMessage(R.string.settings_manual_dialog_choose_action)
                    .addInputItem(1, R.string.settings_manual_dialog_open)
                    .addInputItem(2, R.string.settings_manual_dialog_download)
                    .build()
            ActivityUtils.startActivityForResult(this, intent, DIALOG_CODE_MANUAL.toInt())
        } else {
            downloadManual()
        }
    }

    /**
     * Method for push status on click
     */
    private fun onPushStatusClick() {
        // Shown only while the push row is clickable, that is while push service is inactive; id 1
        // leads to onPushInactiveResult and id 2 is the cancel item.
        val intent = DialogSimpleSelectActivity.Builder(this, mPPref!!)
                .setMessage(R.string.push_status_inactive_dialog_message)
                .addInputItem(1, R.string.push_status_inactive_dialog_download)
                .addInputItem(2, R.string.cancel)
                .setLastItemAsCancel()
                .build()
        ActivityUtils.startActivityForResult(this, intent, DIALOG_CODE_PUSH_INACTIVE.toInt())
    }

    /**
     * Method for clicking on activate button
     */
    private fun onActivateClick() {
        // Does nothing once activated. The language is set before the dialog strings are looked
        // up, and the field is prefilled with the last stored code.
        if (!mPPref!!.activated()) {
            LocalizationUtils.setLanguage(this, mPPref!!)
            val intent = Intent(this, DialogEditActivity::class.java)
            intent.putExtra("dialog_type", 2)
            intent.putExtra("dialog_title_id", R.string.settings_dialog_activate_title)
            intent.putExtra("dialog_message", getString(R.string.settings_dialog_activate_message, LicenseUtils.getCustomIMEI(applicationContext)))
            intent.putExtra("dialog_edit_hint", getString(R.string.settings_dialog_activate_hint))
            intent.putExtra("dialog_edit_text", mPPref!!.activateCode())
            val data = ArrayList<InputDialogItem>()
            val text = getString(R.string.confirm)
            data.add(InputDialogItem(1, text))
            val cancelText = getString(R.string.cancel)
            data.add(InputDialogItem(2, cancelText))
            intent.putParcelableArrayListExtra("dialog_input_data", data)
            // Marks the item with id 2 as the cancel choice of this dialog.
            intent.putExtra("dialog_cancel_item_position", 2)
            ActivityUtils.startActivityForResult(this, intent, DIALOG_CODE_ACTIVATE_CODE.toInt())
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Dialogs that return no data are ignored here, so the permission ask count is not
        // increased for them.
        if (data == null) {
            Timber.d("Data is missing! - requestCode %d, resultCode %d", requestCode, resultCode)
            return
        }
        when (requestCode) {
            DIALOG_CODE_ACTIVATE_CODE.toInt() -> {
                // Activation goes ahead only for result code 101 from the edit dialog.
                if (resultCode == 101) {
                    onActivateResult(data)
                }
            }

            DIALOG_CODE_PUSH_INACTIVE.toInt() -> {
                onPushInactiveResult(data)
            }

            DIALOG_CODE_MANUAL.toInt() -> {
                val output = DialogSimpleSelectActivity.Output(data)
                // The ids match the items built in onShowManualClick: 2 downloads again and 1
                // opens the local file.
                if (output.getId() == 2) {
                    downloadManual()
                } else if (output.getId() == 1) {
                    openManual()
                }
            }

            PERMISSIONS_CODE_DOWNLOAD_MANUAL.toInt() -> {
                val output = DialogSimpleSelectActivity.Output(data)
                // The count grows on every answer that returns data, cancel included, which moves
                // downloadManual on to offering app settings.
                mPPref!!.permissionStorageAskedCount(mPPref!!.permissionStorageAskedCount() + 1)
                if (output.getId() == 2) {
                    // The request code 1 matches REQUEST_ID_STORAGE_PERMISSION, so the answer
                    // reaches onRequestPermissionsResult and starts the download when granted.
                    PermissionsUtils.askForStoragePermission(this, 1)
                } else if (output.getId() == 1) {
                    PermissionsUtils.openApplicationSettings(this)
                }
            }
        }
    }

    private fun onPushInactiveResult(data: Intent) {
        val output = DialogSimpleSelectActivity.Output(data)
        if (output.getId() == 1) {
            // Opens a store listing; if no app handles the link, the ActivityNotFoundException is
            // caught and a message dialog is shown.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gms"))
            try {
                ActivityUtils.startActivity(this, intent)
            } catch (e: ActivityNotFoundException) {
                val simpleInputIntent = DialogSimpleSelectActivity.Builder(this, mPPref!!)
                        .setMessage(R.string.push_status_inactive_market_not_found)
                        .addSingleInputItem(R.string.ok).build()
                ActivityUtils.startActivity(this, simpleInputIntent)
            }
        }
    }

    /**
     * Method for process activate dialog result
     *
     * @param data Intent intent with data
     */
    private fun onActivateResult(data: Intent) {
        // Stores the entered code, starts the spinner and sends the local and server version data
        // with it; the spinner stops when the result broadcast reaches mReceiver.
        val activateCode = data.getSerializableExtra("dialog_output_string") as String?
        Utils.startProgress(mProgress)
        mPPref?.activateCode(activateCode)
        val version = Utils.getVersionCode(applicationContext).toString()
        val versionName = Utils.getVersionName(applicationContext)

        var serverVersion: String? = null
        var serverVersionName: String? = null
        val serverStatus = UpdaterService.isAvailableStatus(applicationContext)
        // Server version values are sent only when UpdaterService reports a Version status; in
        // every other case both stay null.
        if (serverStatus is ServiceStatus.Version) {
            serverVersion = serverStatus.versionCode.toString()
            serverVersionName = serverStatus.versionName
        }
        mWebService.setMobileApp(version, LicenseUtils.getCustomIMEI(applicationContext), activateCode, versionName, serverVersion, serverVersionName, -1)
    }

    /**
     * Init button navigation values
     */
    private fun initList() {
        // Create button list
        val data = ArrayList<Any>()

        // Version button
        data.add(SettingsButton(CODE_VERSION).setTitleResId(R.string.settings_version)
                .setIcon(R.drawable.ic_version)
                .setValue("1.7.2 (5120)")
                .setClickable(false))

        // Build time button
        val buildTime = Utils.getBuildTime(TimeUtils.READABLE_DATE_TIME_FORMATTER)
        data.add(SettingsButton(CODE_BUILD_TIME).setTitleResId(R.string.settings_build_time)
                .setIcon(R.drawable.ic_build_time)
                .setValue(buildTime)
                .setClickable(false))

        // Push status button
        data.add(SettingsGap())
        // The push row is clickable and marked as an error only while push service is inactive, so
        // onPushStatusClick can be reached only in that state.
        val pushServiceActive = Utils.isPushServiceActive(applicationContext, mLPref)
        data.add(SettingsButton(CODE_PUSH_STATUS).setTitleResId(R.string.settings_push_status)
                .setDescriptionResId(R.string.settings_push_status_desc)
                .setIcon(R.drawable.ic_push_status)
                .setClickable(!pushServiceActive)
                .setError(!pushServiceActive)
                .setValue(getString(pushStatusResIdValue)))


        // map version
        val buttonMapVersion_ = SettingsButton(CODE_BRILABEX_MAP_VERSION).setTitleResId(R.string.settings_brilabex_map_version)
            .setDescriptionResId(R.string.settings_brilabex_map_version_desc)
            .setIcon(R.drawable.ic_device_settings)
            .setValue("...")
            .setClickable(true)
        // Kept in the field so the ViewModel collector can change the value later; it starts at
        // "...".
        buttonMapVersion = buttonMapVersion_
        data.add(buttonMapVersion_)

        // map version check
        val buttonCheckMapVersion_ = SettingsButton(CODE_BRILABEX_MAP_VERSION_CHECK).setTitleResId(R.string.settings_brilabex_map_version_check)
            .setIcon(R.drawable.ic_device_settings)
            .setValue("...")
            .setClickable(true)
        buttonCheckMapVersion = buttonCheckMapVersion_
        data.add(buttonCheckMapVersion_)

        // Code button
        val codeValue = LicenseUtils.getCustomIMEI(applicationContext)
        data.add(SettingsButton(CODE_CODE).setTitleResId(R.string.settings_code)
                .setIcon(R.drawable.ic_code)
                .setValue(codeValue)
                .setClickable(true))

        // Manual button
        data.add(SettingsGap())
        data.add(SettingsButton(CODE_MANUAL).setTitleResId(R.string.settings_manual)
                .setDescriptionResId(R.string.settings_manual_desc)
                .setIcon(R.drawable.ic_show_manual))

        // Activate button
        val activateButton = SettingsButton(CODE_ACTIVATE).setTitleResId(R.string.settings_activate).setIcon(R.drawable.ic_activate)
        // The activate row's value is not set here; refreshButtonsValues fills it at the end of
        // this method.
        mActivateButton = activateButton
        data.add(activateButton)

        // Rights button
        data.add(SettingsButton(CODE_RIGHTS).setTitleResId(R.string.settings_rights)
            .setIcon(R.drawable.ic_rights)
            .setValue(getString(R.string.author))
            .setClickable(false))

        // Privacy policy button
        data.add(SettingsButton(CODE_PRIVACY_POLICY).setTitleResId(R.string.settings_privacy_policy)
                .setIcon(R.drawable.ic_privacy)
                .setValue(getString(R.string.privacy_policy_url))
                .setClickable(true))

        // Create list and adapter
        val list = findViewById<ListView>(R.id.list)!!
        // onItemClick force-unwraps mAdapter, so it must be assigned before the listeners are
        // attached.
        mAdapter = SettingsAdapter(this, data)
        list.adapter = mAdapter
        list.onItemClickListener = this
        list.onItemLongClickListener = this

        // Sets the activate value and the lock state for the newly built adapter.
        refreshButtonsValues()
    }

    /**
     * Method for getting push status value
     *
     * @return int push status value
     */
    private val pushStatusResIdValue : Int
        get() {
            // Read once by initList to set the push row's text.
            return if (Utils.isPushServiceActive(applicationContext, mLPref)) R.string.settings_push_status_enabled else R.string.settings_push_status_disabled
        }

    override fun onBackPressed() {
        // Back goes through the same path as the back bar button.
        cancel()
    }

    /**
     * Method for returning back to settings
     */
    private fun cancel() {
        // When settings come from the server, the old settings are sent through setWdFleetSett
        // before leaving. The lock state is passed on to SettingsActivity so that it returns in
        // the same lock state.
        if (mLPref!!.getSettingsFromServer()) {
            mWebService.setWdFleetSett(-1, mSettingsOld)
        }
        val intent = Intent(this, SettingsActivity::class.java)
        intent.putExtra("locked", mLockState)
        ActivityUtils.finishAndStartActivity(this, intent)
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    override fun onClick(v: View) {
        // Only the back bar button is handled here; every other view goes to the base class.
        when (v.id) {
            R.id.back_bar_button -> {
                cancel()
            }

            else -> {
                super.onClick(v)
            }
        }
    }

    /**
     * Method for get result description for resultCode from set mobile app web service method
     *
     * @param resultCode int resultCode from web service
     * @return int resource id for result string
     */
    private fun getActivateResultDescription(resultCode: Int): Int {
        // Maps web service codes to messages; -7 and -4 share the wrong company text, 1 and 2 both
        // mean success, and 0 or any other unlisted code gives the cannot activate text.
        return when (resultCode) {
            -1 -> R.string.settings_activate_cannot_login
            -2 -> R.string.settings_activate_invalid_code
            -3 -> R.string.settings_activate_result_different_device
            -5 -> R.string.settings_activate_result_not_valid
            -6 -> R.string.settings_activate_failed
            -8 -> R.string.settings_activate_expired
            -7, -4 -> R.string.settings_activate_wrong_company
            1, 2 -> R.string.settings_activate_result_success
            else -> R.string.settings_activate_cannot_activate
        }
    }

}
