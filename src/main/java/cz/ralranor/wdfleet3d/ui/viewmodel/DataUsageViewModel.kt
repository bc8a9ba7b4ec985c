/*
 * Loads data-usage statistics grouped by month and exposes them as one flat list for display.
 * loadList sets the loading flag, then on the IO dispatcher asks LogUtils for the month items. It
 * flattens each month and its days into a single mixed list and publishes it through uiState with
 * loading cleared. data stays null until the first load completes.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.model.items.DataUsageListItemMonth
import cz.ralranor.wdfleet3d.utils.LogUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

class DataUsageViewModel(application: Application) : RxViewModel(application)  {

    /**
     * data mixes DataUsageListItemMonth objects with their day objects, hence ArrayList<Any>;
     * consumers must check each element's type.
     */
    data class DataUsageUiState(
        val data: ArrayList<Any>? = null,
        val isLoading: Boolean = false
    )

    abstract class Effect

    lateinit var mainDb: DatabaseMain


    private val dispatcherIO: CoroutineDispatcher = Dispatchers.IO


    private val _uiState = MutableStateFlow(DataUsageUiState())
    val uiState: StateFlow<DataUsageUiState> = _uiState.asStateFlow()

    private val _effect = Channel<Effect>(capacity = Channel.RENDEZVOUS)
    val effect = _effect.receiveAsFlow()


    /**
     * The application component fills the fields here; loadList depends on mainDb being set.
     */
    init {
        FleetApp.getComponent(application).inject(this)
    }

    private fun updateUiState(update: (old: DataUsageUiState) -> DataUsageUiState) {
        _uiState.update { old ->
            update(old)
        }
    }


    private fun showLoading() {
        updateUiState {
            it.copy(isLoading = true)
        }
    }

    private fun showData(data: ArrayList<Any>) {
        updateUiState {
            it.copy(data = data, isLoading = false)
        }
    }

    // Flattens months and their days into a single list, each month followed by its days
    private fun extractAllDataToOneList(data: ArrayList<DataUsageListItemMonth>): ArrayList<Any> {
        // Example: month A with days a1, a2 and month B with day b1 give [A, a1, a2, B, b1]; an
        // empty input gives an empty list.
        val list = ArrayList<Any>()
        data.forEach {
            list.add(it)
            list.addAll(it.getDays())
        }
        return list
    }

    fun loadList(type: Int?) {
        viewModelScope.launch {
            showLoading()
            withContext(dispatcherIO) {
                // type, which may be null, and the flag true are passed to LogUtils unchanged. The
                // result is cast to a month list. showData runs inside the IO context, which is
                // allowed because MutableStateFlow updates are thread-safe.
                val data = LogUtils.getDataUsageItems(mainDb, type, true) as ArrayList<DataUsageListItemMonth>
                val allDataInOneList: ArrayList<Any> = extractAllDataToOneList(data)
                showData(allDataInOneList)
            }
        }

    }


}
