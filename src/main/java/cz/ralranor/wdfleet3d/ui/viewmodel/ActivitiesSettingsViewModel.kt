/*
 * Keeps the list of AETR items for a settings screen and lets the user change an item's result
 * type. Construction injects dependencies and subscribes to an Rx query from the message DAO. Each
 * emission, minus the reset entry, replaces the list in uiState and clears the loading flag.
 * changeAetrResultType only writes to the database between showLoading and stopLoading; the
 * displayed list is only ever set from the subscription.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.enums.EAetr
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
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
import timber.log.Timber
import javax.inject.Inject

class ActivitiesSettingsViewModel(application: Application) : RxViewModel(application) {

    /**
     * isLoading starts true, so the screen shows loading until the first query result arrives.
     */
    data class ActivitiesSettingsUiState(
        val aetrItems: List<AetrItem> = emptyList(),
        val isLoading: Boolean = true
    )

    abstract class Effect


    @Inject
    lateinit var mainDb: DatabaseMain


    private val dispatcherIO: CoroutineDispatcher = Dispatchers.IO


    private val _uiState = MutableStateFlow(ActivitiesSettingsUiState())
    val uiState: StateFlow<ActivitiesSettingsUiState> = _uiState.asStateFlow()

    /**
     * A rendezvous channel makes a send suspend until a collector takes the value, and
     * receiveAsFlow hands each effect to one collector only.
     */
    private val _effect = Channel<Effect>(capacity = Channel.RENDEZVOUS)
    val effect = _effect.receiveAsFlow()


    private fun createSubscription() {
        // The query runs on the Rx IO scheduler and results arrive on the main thread; errors are
        // only logged, so isLoading stays true if no result ever came.
        addSubscription(1,
        mainDb.mobileMessageDao().getAetrItemsO(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose { Timber.v("Query aetrs was disposed.") }
            .subscribe({ aetrItems ->
                // Reset entries are not shown in the settings list
                updateUiState {
                    it.copy(
                        aetrItems = aetrItems.filter {
                            it.code != EAetr.AETR_RESET.code
                        },
                        isLoading = false
                    )
                }
            }, {
                Timber.w(it, "Can't query aetrs")
            }, {
                Timber.v("Query aetrs was completed.")
            })
        )
    }


    companion object {
    }

    /**
     * Injection has to come before createSubscription, because the subscription reads mainDb and
     * reading a lateinit before it is set throws.
     */
    init {
        FleetApp.getComponent(application).inject(this)
        createSubscription()
    }

    override fun onCleared() {
        super.onCleared()
    }


    private fun updateUiState(update: (old: ActivitiesSettingsUiState) -> ActivitiesSettingsUiState) {
        // MutableStateFlow.update reapplies the lambda until its compare-and-set succeeds, so
        // concurrent callers do not lose each other's changes.
        _uiState.update { old ->
            update(old)
        }
    }

    private fun showLoading() {
        updateUiState {
            it.copy(isLoading = true)
        }
    }

    private fun stopLoading() {
        updateUiState {
            it.copy(isLoading = false)
        }
    }


    /**
     * The loading flag is set on the main dispatcher and the DAO write runs on IO. stopLoading
     * runs only after the write returns; an exception skips it and ends the viewModelScope
     * coroutine.
     */
    fun changeAetrResultType(aetrItemCode: Int, aetrResultType: Int) {
        viewModelScope.launch {
            showLoading()
            withContext(dispatcherIO) {
                mainDb.mobileMessageDao().updateAetrResultType(aetrItemCode, aetrResultType)
            }
            stopLoading()
        }
    }


}
