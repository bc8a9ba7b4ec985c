/*
 * Runs the backup screen's export, listing and import actions against BackupManager and reports
 * results to the UI. Each public action shows loading, does its BackupManager work on the IO
 * dispatcher, posts a one-shot Effect and clears loading. The listing methods cache the raw backup
 * lists, and the import methods look up the dialog's chosen id in those caches. So a matching get
 * call must finish before its import can find anything.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.io.model.FileListItemApiModel
import cz.ralranor.wdfleet3d.services.backup.BackupInfo
import cz.ralranor.wdfleet3d.services.backup.BackupManager
import cz.ralranor.wdfleet3d.services.backup.EBackupType
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class ServerSettingsViewModel(application: Application) : RxViewModel(application) {

    /**
     * One-shot events for the UI; each backup list pairs an id with parsed BackupInfo, and that id
     * is what the matching import method searches for.
     */
    sealed class Effect {
        data class ShowBackupsFromWebdispecinkDialog(val backups: List<Pair<Int, BackupInfo>>) : Effect()
        data class ShowBackupsFromDeviceDialog(val backups: List<Pair<Int, BackupInfo>>) : Effect()
        object RefreshContext : Effect()
        object RefreshExportTimestamp : Effect()
    }

    data class ServerSettingsUiState(
        val isLoading: Boolean = false,
    )

    private val _uiState = MutableStateFlow(ServerSettingsUiState())
    val uiState = _uiState.asStateFlow()

    init {
        FleetApp.getComponent(application).inject(this)
    }

    /**
     * A Channel of default capacity is rendezvous, so send suspends until the UI collects;
     * receiveAsFlow hands each effect to one collector once rather than replaying it like uiState.
     */
    private val _effect = Channel<Effect>()
    val effect = _effect.receiveAsFlow()


    private val dispatcherIO = Dispatchers.IO

    @Inject
    lateinit var backupManager: BackupManager


    /**
     * Both caches stay null until their get method completes and are dropped in onCleared.
     */
    private var backupsFromDevice: List<File>? = null
    private var backupsFromWebdispecink: List<FileListItemApiModel>? = null

    override fun onCleared() {
        backupsFromWebdispecink = null
        backupsFromDevice = null
        super.onCleared()
    }

    private fun showLoading() {
        _uiState.update {
            it.copy(isLoading = true)
        }
    }

    private fun stopLoading() {
        _uiState.update {
            it.copy(isLoading = false)
        }
    }



    fun getBackupsFromDevice() {
        viewModelScope.launch {
            showLoading()
            val result = withContext(dispatcherIO) {
                backupManager.getBackupsFromDevice().let {
                    // The whole file list is cached, but the dialog gets only files whose names
                    // parse, keyed by File.hashCode and ascending by dateTime. With three files
                    // and one unparseable name, the cache holds three and the dialog shows two.
                    it to it.mapNotNull { file ->
                        BackupManager.parseBackupInfo(file.nameWithoutExtension)?.let { backupInfo ->
                            file.hashCode() to backupInfo
                        }
                    }.sortedBy { (_, backupInfo) ->
                        backupInfo.dateTime
                    }
                }
            }
            backupsFromDevice = result.first
            setEffect { Effect.ShowBackupsFromDeviceDialog(result.second) }
            stopLoading()
        }
    }

    fun getBackupsFromWebdispecink() {
        viewModelScope.launch {
            showLoading()
            val result = withContext(dispatcherIO) {
                // A result with no bundle or no file list adds nothing rather than failing.
                backupManager.getBackupsFromWebdispecink().flatMap { it.getBundleExtra("webservice_result_extras")?.getParcelableArrayList<FileListItemApiModel>("extras_file_list").orEmpty() }.let {
                    it to it.mapNotNull { backup ->
                        val backupInfo = backup.mFileName.removeSuffix(".zip")
                        BackupManager.parseBackupInfo(backupInfo)?.let { parsedBackupInfo ->
                            backup.mIdFile to parsedBackupInfo
                        }
                    }.sortedBy { (_, backupInfo) ->
                        backupInfo.dateTime
                    }
                }
            }
            backupsFromWebdispecink = result.first
            setEffect { Effect.ShowBackupsFromWebdispecinkDialog(result.second) }
            stopLoading()
        }
    }

    fun exportBackup() {
        viewModelScope.launch {
            showLoading()
            withContext(dispatcherIO) {
                // RefreshExportTimestamp is sent only after this export call returns.
                backupManager.exportBackup(EBackupType.MANUAL, true)
            }
            setEffect {
                Effect.RefreshExportTimestamp
            }
            stopLoading()
        }
    }

    fun importBackupFromWebdispecink(id: Int) {
        viewModelScope.launch {
            showLoading()
            withContext(dispatcherIO) {
                // If the list was never fetched or no id matches, nothing is imported, yet
                // RefreshContext is still sent.
                backupsFromWebdispecink?.find { it.mIdFile == id }?.let { backupFile ->
                    backupManager.importBackupFromWebdispecink(backupFile)
                }
            }
            setEffect {
                Effect.RefreshContext
            }
            stopLoading()
        }
    }

    fun importBackupFromDevice(id: Int)  {
        viewModelScope.launch {
            showLoading()
            withContext(dispatcherIO) {
                // Matches on hashCode because getBackupsFromDevice used it as the id.
                backupsFromDevice?.find { it.hashCode() == id }?.let { backupFile ->
                    backupManager.importBackupFromDevice(backupFile)
                }
            }
            setEffect {
                Effect.RefreshContext
            }
            stopLoading()
        }
    }

    /**
     * The builder runs at once on the caller's coroutine, while sending happens in a separate
     * coroutine, so callers reach stopLoading without waiting for the UI to collect the effect.
     */
    private fun setEffect(builder: () -> Effect) {
        val effectValue = builder()
        viewModelScope.launch { _effect.send(effectValue) }
    }

}
