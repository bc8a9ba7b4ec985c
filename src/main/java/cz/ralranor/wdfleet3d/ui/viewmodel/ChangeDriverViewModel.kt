/*
 * Runs a dialog that offers to replace the logged-in driver or drivers with the driver ids carried
 * by a WDFleetSettApiModel passed in the launching intent. initData compares those ids with the
 * active ids in LoggedPref and builds either a two-driver prompt or a single-slot prompt, reading
 * names from DatabaseMain on the IO dispatcher and publishing the labels through uiState. The
 * fields driver, wdDriverId, wdDriverId1 and wdDriverId2 are set by initData and read by accept,
 * so accept depends on initData having run first. accept stores the new drivers and sends
 * settingsOld to WebService, decline may send null, and both end by raising finishActivity.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel

import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import androidx.lifecycle.viewModelScope
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.io.DataLoader
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.io.model.WDFleetSettApiModel
import cz.ralranor.wdfleet3d.notifications.NotificationHelper
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.Utils
import io.reactivex.rxjava3.functions.Consumer
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ChangeDriverViewModel(application: Application) : RxViewModel(application) {
    private val dispatcherIO = Dispatchers.IO

    @Inject
    lateinit var lPref: LoggedPref

    @Inject
    lateinit var pPref: PersistentPref

    @Inject
    lateinit var mainDb: DatabaseMain

    @Inject
    lateinit var webService: WebService

    @Inject
    lateinit var notificationHelper: NotificationHelper

    /**
     * -2 means both slots are replaced and stays so when changeBothDrivers holds; 1 or 2 is the
     * single slot chosen by initData and selects the preference setters in accept and the title
     * suffix in driverIndex.
     */
    private var driver = -2
    /**
     * New id for the single-slot case, while wdDriverId1 and wdDriverId2 hold both incoming ids;
     * all stay -1 until initData sets them.
     */
    private var wdDriverId = -1
    private var wdDriverId1 = -1
    private var wdDriverId2 = -1

    init {
        // Must run before the settingsOld initializer below, since Kotlin runs init blocks and
        // property initializers in declaration order and that initializer reads lPref and pPref.
        FleetApp.getComponent(application).inject(this)
    }

    data class ChangeDriverLabelUiState(
            val titleLabel: String,
            val acceptLabel: String,
            val declineLabel: String
    )

    data class ChangeDriverUiState(
            val label: ChangeDriverLabelUiState? = null,
            val isLoading: Boolean = true,
            val finishActivity: Boolean = false
    )

    private val _uiState = MutableStateFlow(ChangeDriverUiState())

    val uiState: StateFlow<ChangeDriverUiState> = _uiState.asStateFlow()

    /**
     * Read once at construction, before any intent is seen, and later sent unchanged by accept.
     */
    private var settingsOld: WDFleetSettApiModel? = DataLoader.getWDFleetSett(lPref, pPref)

    fun initData(intent: Intent?) {
        /**
         * On API 33 and later the typed overload is used; older versions cast with as?, so a
         * missing extra or one of another type yields null and the dialog finishes at once.
         */
        val settings = intent?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra("change_driver_dialog_sett", WDFleetSettApiModel::class.java)
            } else {
                it.getParcelableExtra<Parcelable>("change_driver_dialog_sett") as? WDFleetSettApiModel
            }
        }
        if (settings == null) {
            makeFinishActivity()
            return
        }
        viewModelScope.launch {
            showLoading()
            val application = getApplication<FleetApp>()
            val activeDriver1Id = lPref.activeDriver1Id()
            val activeDriver2Id = lPref.activeDriver2Id()
            wdDriverId1 = settings.mIdDriver1
            wdDriverId2 = settings.mIdDriver2
            // Example: active ids 5 and 7 against incoming 6 and 8 differ in both slots, so the
            // two-driver label is built and driver stays -2.
            val label = if (changeBothDrivers(activeDriver1Id, wdDriverId1, activeDriver2Id, wdDriverId2)) {
                loadBothDriverLabel(application)
            } else {
                val currentId: Int
                // Slot 1 is checked first; with active 5 and 7 against incoming 5 and 8, driver
                // becomes 2, currentId 7 and wdDriverId 8.
                when {
                    activeDriver1Id != settings.mIdDriver1 -> {
                        driver = 1
                        currentId = activeDriver1Id
                        wdDriverId = settings.mIdDriver1
                    }
                    activeDriver2Id != settings.mIdDriver2 -> {
                        driver = 2
                        currentId = activeDriver2Id
                        wdDriverId = settings.mIdDriver2
                    }
                    else -> {
                        currentId = -1
                    }
                }
                // Reached when both slots already match, and also when the differing active id is
                // itself -1; the dialog finishes without showing a label.
                if (currentId == -1) {
                    makeFinishActivity()
                    return@launch
                }
                // The alert sound plays only on the single-slot path; the two-driver path shows
                // its label silently.
                notificationHelper.playAlertBySoundType(1, true)
                loadDriverLabel(currentId, application)
            }
            // isLoading is cleared only here, so the early finish paths leave it true.
            _uiState.update {
                it.copy(label = label, isLoading = false)
            }
        }
    }

    /**
     * Chooses between three wordings: an empty current slot (id 0), an empty new slot (wdDriverId
     * 0), or a change between two named drivers; since currentId differs from wdDriverId, at most
     * one of them can be 0.
     */
    private suspend fun loadDriverLabel(currentId: Int, application: FleetApp): ChangeDriverLabelUiState {
        return withContext(dispatcherIO) {
            val currentName = nameOrDefault(Utils.findName(mainDb, currentId))
            val newName = nameOrDefault(Utils.findName(mainDb, wdDriverId))
            when {
                currentId == 0 -> {
                    ChangeDriverLabelUiState(
                            application.getString(
                                    R.string.change_driver_from_empty_dialog_title,
                                    driverIndex(),
                                    newName
                            ),
                            application.getString(R.string.change_driver_dialog_accept),
                            application.getString(R.string.change_driver_from_empty_dialog_decline)
                    )
                }
                wdDriverId == 0 -> {
                    ChangeDriverLabelUiState(
                            application.getString(
                                    R.string.change_driver_to_empty_dialog_title,
                                    driverIndex(),
                                    currentName),
                            application.getString(R.string.change_driver_to_empty_dialog_accept),
                            application.getString(R.string.change_driver_dialog_decline)
                    )
                }
                else -> {
                    ChangeDriverLabelUiState(
                            application.getString(
                                    R.string.change_driver_dialog_title,
                                    driverIndex(),
                                    currentName,
                                    newName
                            ),
                            application.getString(R.string.change_driver_dialog_accept),
                            application.getString(R.string.change_driver_dialog_decline)
                    )
                }
            }
        }
    }

    /**
     * Only the incoming names appear in this title; the active drivers being replaced are not
     * named.
     */
    private suspend fun loadBothDriverLabel(application: FleetApp): ChangeDriverLabelUiState {
        return withContext(dispatcherIO) {
            val nameDriver1 = nameOrDefault(Utils.findName(mainDb, wdDriverId1))
            val nameDriver2 = nameOrDefault(Utils.findName(mainDb, wdDriverId2))
            ChangeDriverLabelUiState(
                    application.getString(
                            R.string.change_both_drivers_dialog_title,
                            nameDriver1,
                            nameDriver2
                    ),
                    application.getString(R.string.change_driver_dialog_accept),
                    application.getString(R.string.change_driver_dialog_decline)
            )
        }
    }

    private fun showLoading() {
        _uiState.update {
            it.copy(isLoading = true)
        }
    }

    private fun makeFinishActivity() {
        _uiState.update {
            it.copy(finishActivity = true)
        }
    }

    fun accept() {
        viewModelScope.launch {
            showLoading()
            withContext(dispatcherIO) {
                // driver still -2 means initData took the two-driver path, so both slots are
                // written from wdDriverId1 and wdDriverId2.
                if (driver == -2) {
                    Utils.saveDriver(mainDb, Consumer { lPref.activeDriver1Id(it) }, Consumer { lPref.activeDriver1Name(it) }, wdDriverId1)
                    Utils.saveDriver(mainDb, Consumer { lPref.activeDriver2Id(it) }, Consumer { lPref.activeDriver2Name(it) }, wdDriverId2)
                } else {
                    // Single-slot case: driver picks the LoggedPref id and name setters of slot 1
                    // or slot 2, and wdDriverId is the value saved.
                    Utils.saveDriver(
                            mainDb,
                            if (driver == 1) {
                                Consumer { lPref.activeDriver1Id(it) }
                            } else {
                                Consumer { lPref.activeDriver2Id(it) }
                            },
                            if (driver == 1) {
                                Consumer { lPref.activeDriver1Name(it) }
                            } else {
                                Consumer { lPref.activeDriver2Name(it) }
                            },
                            wdDriverId
                    )
                }
                // Sent after the drivers are saved, still on the IO dispatcher, so finishActivity
                // is raised only after both steps return.
                webService.setWdFleetSett(-1, settingsOld)
            }
            makeFinishActivity()
        }
    }

    fun decline() {
        viewModelScope.launch {
            showLoading()
            withContext(dispatcherIO) {
                // A null settings value is sent only when updateDriversByDallas is false;
                // otherwise decline sends nothing and only finishes.
                if (!pPref.updateDriversByDallas()) {
                    webService.setWdFleetSett(-1, null)
                }
            }
            makeFinishActivity()
        }
    }

    /**
     * Both null and an empty string fall back to the change_driver_empty resource, so the titles
     * never get a blank name.
     */
    private fun nameOrDefault(name: String?): String {
        return if (name == null || "" == name) {
            getApplication<FleetApp>().getString(R.string.change_driver_empty)
        } else {
            name
        }
    }

    /**
     * Suffix for the title strings: slot 2 gives " 2", while slot 1 and the two-driver value -2
     * give an empty string.
     */
    private fun driverIndex(): String {
        return when (driver) {
            1 -> ""
            2 -> return " 2"
            else -> ""
        }
    }

    /**
     * True only when both slots differ; a change in one slot alone leaves the single-slot path to
     * find which one.
     */
    private fun changeBothDrivers(activeDriver1Id: Int, wdDriverId1: Int, activeDriver2Id: Int, wdDriverId2: Int): Boolean {
        return activeDriver1Id != wdDriverId1 &&
                activeDriver2Id != wdDriverId2
    }
}
