/*
 * Loads map metadata into an observable UI state and tracks background MD5 checking of those maps.
 * `init` injects dependencies, loads the maps once, then watches WorkManager for running work
 * under two MD5 tags. It copies that work's progress into `progressData2` and reloads the maps
 * once the progress stops. `loadBrilabexMaps` parses on the IO dispatcher and reports per-map
 * parse progress into `progressData`. `checkBrilabexMaps` only enqueues work; the `init` collector
 * picks up its effects.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel

import android.app.Application
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import androidx.work.WorkManager
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.model.brilabex.BrilabexMap
import cz.ralranor.wdfleet3d.model.brilabex.BrilabexMaps
import cz.ralranor.wdfleet3d.services.maps.MapsManager
import cz.ralranor.wdfleet3d.services.work.MapsMd5Work
import cz.ralranor.wdfleet3d.brilabex.BrilabexLibUtils
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

class AboutSettingsViewModel(application: Application) : RxViewModel(application) {
    @Inject
    lateinit var mapsManager: MapsManager

    private val dispatcherIO = Dispatchers.IO

    /**
     * `progressData` follows the in-process parse in `loadBrilabexMaps`, while `progressData2`
     * follows the background MD5 work; they are kept apart so neither overwrites the other.
     */
    data class AboutSettingsUiState(
        val isLoading: Boolean = false,
        val brilabexMaps: BrilabexMaps = BrilabexMaps(),
        val oldestMap: BrilabexMap? = null,
        val progressData: ProgressData? = null,
        val progressData2: ProgressData? = null,
    )

    /**
     * All writes go through `update`, an atomic read-modify-write, so the parse callback on an IO
     * thread and the collector on the main thread do not drop each other's fields.
     */
    private val _uiState = MutableStateFlow(AboutSettingsUiState())
    val uiState: StateFlow<AboutSettingsUiState> = _uiState.asStateFlow()

    private val _effect = Channel<Any>()
    private val effect: Flow<Any> = _effect.receiveAsFlow()

    init {
        /**
         * Must run before loadBrilabexMaps(), which reads the lateinit mapsManager; in the other
         * order it throws UninitializedPropertyAccessException.
         */
        FleetApp.getComponent(application).inject(this)

        loadBrilabexMaps()

        viewModelScope.launch {
            val workManager = WorkManager.getInstance(getApplication())
            // Only running periodic and one-time MD5 works report progress
            val workInfos = merge(
                workManager
                    .getWorkInfosByTagLiveData(MapsMd5Work.TAG)
                    .asFlow()
                    .map { workInfos -> workInfos.filter { it.state == WorkInfo.State.RUNNING } },
                WorkManager.getInstance(getApplication())
                    .getWorkInfosByTagLiveData(MapsMd5Work.TAG_ONE_TIME).asFlow()
                    .map { workInfos -> workInfos.filter { it.state == WorkInfo.State.RUNNING } })
            workInfos
                .collect { workInfos ->
                    val progress = workInfos.lastOrNull()?.progress
                    Timber.d("workInfos $workInfos")
                    if (progress != null) {
                        // -1 marks a missing key. For example, count 12 and index 3 give
                        // `ProgressData(12, 3, map)`, while running work without both keys resets
                        // the state and reloads the maps.
                        val mapCount = progress.getInt("key_count", -1)
                        val mapIndex = progress.getInt("key_index", -1)
                        val mapCurrent = progress.getString("key_map")
                        if (mapCount != -1 && mapIndex != -1) {
                            _uiState.update {
                                it.copy(
                                    progressData2 = ProgressData(
                                        mapCount,
                                        mapIndex,
                                        mapCurrent
                                    )
                                )
                            }
                        } else {
                            _uiState.update { it.copy(progressData2 = ProgressData()) }
                            loadBrilabexMaps()
                        }
                    } else if (_uiState.value.progressData2?.isEmpty() == false) {
                        // No running work left after progress was shown: the work has finished.
                        _uiState.update { it.copy(progressData2 = ProgressData()) }
                        loadBrilabexMaps()
                    }
                }
        }
    }

    data class ProgressData(
        val mapCount: Int? = null,
        val mapIndex: Int? = null,
        val mapCurrent: String? = null,
    ) {
        /**
         * A default `ProgressData()` counts as empty, so the reload after the work finishes fires
         * only once, right after real progress was shown, and not on every later empty emission.
         */
        fun isEmpty() = mapCount == null || mapIndex == null
    }

    /**
     * Each call launches its own coroutine, so overlapping calls each parse fully and the last one
     * to finish sets the maps.
     */
    fun loadBrilabexMaps() {
        viewModelScope.launch {
            val brilabexMaps = withContext(dispatcherIO) {

                val path = BrilabexLibUtils.getBrilabexMapsDirs(getApplication())
                // `ONLY_LOAD` is the MD5 action passed to the parser; the callback runs during
                // parsing, and its fourth argument is ignored.
                val maps = mapsManager.parseBrilabexMaps(
                    path,
                    MapsManager.EActionMd5.ONLY_LOAD,
                    { mapCount, mapIndex, currentMap, _ ->
                        _uiState.update { it.copy(progressData = ProgressData(mapCount, mapIndex, currentMap)) }
                    })
                // The oldest map is computed off the main thread and paired with the maps, so one
                // update sets both fields together.
                val oldestMap = maps.oldestMap()
                maps to oldestMap
            }
            val (maps, oldest) = brilabexMaps
            _uiState.update { it.copy(brilabexMaps = maps, oldestMap = oldest) }
        }
    }

    fun checkBrilabexMaps() {
        viewModelScope.launch {
            // This only schedules the work and does not wait for it; `uiState` changes afterwards
            // only through the `init` collector that watches the MD5 work tags.
            MapsMd5Work.scheduleExpeditedWork(getApplication(), true)
        }
    }
}
