/*
 * Backs a messages screen by paging stored messages from the main database under a filter, saving
 * outgoing messages locally before handing them to the web service, and reporting progress to the
 * UI. Lasting state lives in uiState, a StateFlow, while one-shot actions such as scrolling,
 * dialogs and snackbars go through effect. Database and web service work runs on the IO dispatcher
 * inside viewModelScope. Sending sets isLoading to true, and only the broadcast receiver
 * registered at construction sets it back to false.
 */
package cz.ralranor.wdfleet3d.ui.viewmodel

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.R
import cz.ralranor.wdfleet3d.io.WebService
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests
import cz.ralranor.wdfleet3d.storage.db.dao.BaseDao
import cz.ralranor.wdfleet3d.storage.db.model.Message
import cz.ralranor.wdfleet3d.storage.db.model.enums.EMessagesFilterDb
import cz.ralranor.wdfleet3d.storage.db.model.enums.EMessagesTypeFilterDb
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.utils.LocationUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class MessagesViewModel(application: Application) : RxViewModel(application) {

    companion object {
    }

    /**
     * The lateinit fields are filled by the injection call in init, so reading any of them before
     * that call throws.
     */
    @Inject
    lateinit var mainDb: DatabaseMain

    @Inject
    lateinit var requestsDb: DatabaseRequests

    @Inject
    lateinit var webService: WebService

    @Inject
    lateinit var lPref: LoggedPref

    private val dispatcherIO = Dispatchers.IO

    private val _uiState: MutableStateFlow<MessagesUiState> = MutableStateFlow(MessagesUiState())
    val uiState = _uiState.asStateFlow()

    /**
     * With a rendezvous channel, send suspends until the UI collects the effect, which is why
     * sendEffect sends from its own coroutine.
     */
    private val _effect = Channel<Effect>(Channel.RENDEZVOUS)
    val effect = _effect.receiveAsFlow()

    private val filterQuery = MutableLiveData<MessageFilterData>()

    /**
     * The factory lambda runs each time Paging needs a new source, so each source reads whatever
     * filter is current at that moment; cachedIn shares the loaded pages among collectors for the
     * life of viewModelScope.
     */
    val messagesPager: Flow<PagingData<Message>> = Pager(
        PagingConfig(pageSize = 10, prefetchDistance = 10, enablePlaceholders = true, initialLoadSize = 10)
    ) {
        // If updateFilter has not been called yet, paging uses EMPTY: car 0, the NOTIFICATION
        // filter and no sub or text filters.
        val filter = filterQuery.value ?: MessageFilterData.EMPTY
        mainDb.messageDao().getMessagesPagination(filter.activeCarId, filter.messagesFilter, filter.messageSubFilters, filter.textFilters)
    }.flow.cachedIn(viewModelScope)

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any broadcast on either registered action ends the loading state that sendMessage or
            // repeatSend started.
            stopLoading()

            // A missing extra gives -100, which does not match the -101 check, so no snackbar is
            // shown.
            val resultCode = intent.getIntExtra("webservice_result_code", -100)

            if (resultCode == -101) {
                sendEffect { Effect.ShowSnack(R.string.messages_offline_send_message) }
            }
        }
    }

    init {
        // Injection runs before registration, and the paging factory reads mainDb only when a new
        // source is needed.
        FleetApp.getComponent(getApplication<Application>()).inject(this)
        registerReceiver()
    }

    private fun registerReceiver() {
        getApplication<FleetApp>().registerReceiver(receiver, IntentFilter("cz.ralranor.wdfleet.intent.6"))
        getApplication<FleetApp>().registerReceiver(receiver, IntentFilter("cz.ralranor.wdfleet.intent.11"))
    }

    /**
     * The receiver is unregistered before super.onCleared, and the try block means an
     * unregistration failure only logs a warning.
     */
    override fun onCleared() {
        try {
            getApplication<FleetApp>().unregisterReceiver(receiver)
        } catch (ex: Exception) {
            Timber.w(ex, "Receiver not unregistered")
        }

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

    /**
     * The message is inserted locally first so that the generated row id can go to the web service
     * with the text; loading stays on until the receiver gets a broadcast.
     */
    fun sendMessage(messageText: String) {
        viewModelScope.launch {
            showLoading()

            withContext(dispatcherIO) {
                val nowLocalDateTimeAPI = TimeUtils.getNowLocalDateTimeAPI()
                val message = Message(
                    BaseDao.ID_AUTOGENERATE,
                    lPref.activeCarId(),
                    1,
                    "read",
                    lPref.activeCarName(),
                    nowLocalDateTimeAPI,
                    messageText,
                    1,
                    -1L,
                    0.0f,
                    0.0f,
                    nowLocalDateTimeAPI,
                    0F,
                    0F,
                    "",
                    "",
                    "",
                    "",
                    "",
                    1L,
                    0,
                    0,
                    0L,
                    "",
                    0L,
                    false
                )

                val messageId = mainDb.messageDao().insertMessage(message)

                sendMessageWithApi(messageText, messageId)
            }

            // Short delay before scrolling to the new message
            delay(500)
            sendEffect {
                Effect.ScrollToLatestMessage
            }
        }
    }

    private fun sendMessageWithApi(messageText: String, messageId: Long) {
        val lastLocation = LocationUtils.getLastKnownGPSLocation(getApplication())
        val latitude: Double
        val longitude: Double
        // A fix is used only if its accuracy is under 30; a fix with accuracy 45, or no fix at
        // all, sends 0.0 for both latitude and longitude.
        if (lastLocation != null && lastLocation.accuracy < 30) {
            latitude = lastLocation.latitude
            longitude = lastLocation.longitude
        } else {
            latitude = 0.0
            longitude = 0.0
        }

        webService.sendMessageToPortal(lPref.activeCarId(), 0, messageText, latitude, longitude, 0, TimeUtils.getNowGMTDateTimeAPI(), messageId, lPref.activeDriver1Id(), false, -1)
    }

    fun repeatSend(messageId: Long) {
        viewModelScope.launch {
            showLoading()

            withContext(dispatcherIO) {
                // The stored message is updated before the resend, whichever of the two paths
                // follows.
                mainDb.messageDao().updateMessageById(messageId, -1)
                //Resend message
                val requestId = requestsDb.requestDao().getId(messageId, 6, 11)
                if (requestId != null) {
                    webService.sendOfflineRequest(requestId)
                } else {
                    // A message missing from the database sends nothing, and a null body is sent
                    // as an empty string.
                    with(mainDb.messageDao().getMessageById(messageId)) {
                        this?.let {
                            sendMessageWithApi(it.mMessBody ?: "", messageId)
                        }
                    }
                }
            }
        }
    }

    fun updateReadAttachmentById(id: Long) {
        viewModelScope.launch {
            showLoading()

            // Loading is stopped only after the database update has finished.
            withContext(dispatcherIO) {
                mainDb.messageDao().updateReadAttachmentById(id)
            }

            stopLoading()
        }
    }

    fun openAttachment(messageId: Long, idFile: Long) {
        viewModelScope.launch {
            showLoading()

            // The lookup uses only idFile, and the dialog effect carries the found message's
            // localId.
            val message = withContext(dispatcherIO) {
                mainDb.messageDao().getMessageByAttachmentFileId(idFile)
            }

            // If no message owns the attachment, no effect is sent, but loading is still stopped.
            message?.let { msg ->
                sendEffect { Effect.ShowAttachmentDialog(msg.localId) }
            }

            stopLoading()
        }
    }

    /**
     * The builder is evaluated right away in the caller's context, and only the channel send is
     * deferred to a new coroutine.
     */
    private fun sendEffect(builder: () -> Effect) {
        val effectValue = builder()
        viewModelScope.launch {
            _effect.send(effectValue)
        }
    }

    data class MessagesUiState(
        val isLoading: Boolean = false,
        val finishActivity: Boolean = false
    )

    sealed class Effect {
        object ScrollToLatestMessage : Effect()
        data class ShowAttachmentDialog(val messageByAttachmentFileId: Long) : Effect()
        data class ShowSnack(val textRes: Int) : Effect()
    }

    /**
     * Calling this replaces the stored filter as a whole, and the pager reads the new value the
     * next time it creates a paging source.
     */
    fun updateFilter(activeCarId: Int, messagesFilter: EMessagesFilterDb, messageSubFilters: Set<EMessagesTypeFilterDb>?, textFilters: Set<String>?) {
        filterQuery.value = MessageFilterData(activeCarId, messagesFilter, messageSubFilters, textFilters)
    }

    private data class MessageFilterData(val activeCarId: Int, val messagesFilter: EMessagesFilterDb, val messageSubFilters: Set<EMessagesTypeFilterDb>?, val textFilters: Set<String>?) {
        companion object {
            val EMPTY = MessageFilterData(0, EMessagesFilterDb.NOTIFICATION, null, null)
        }
    }
}
