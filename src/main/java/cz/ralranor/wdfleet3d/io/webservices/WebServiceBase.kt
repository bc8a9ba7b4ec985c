/*
 * Shared base for SOAP web services: subclasses build an online request from intent extras, while
 * the base rebuilds stored offline JSON into a request, executes it and reports back by ordered
 * broadcast. After a call succeeds, executeRequest copies request metadata onto the response,
 * marks a replayed offline row done and hands off to the subclass's resolveResponse. On failure,
 * processException stores online requests in the requests database, picks a result code from
 * connectivity and the exception type, and may delete the stored row or reset its attempts.
 * Dependencies are injected in the constructor, so members cannot be used before init finishes.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.alexgilleran.icesoap.envelope.SOAPEnvelope
import com.alexgilleran.icesoap.exception.SOAPException
import com.alexgilleran.icesoap.request.RequestFactory
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.SimpleEnvelope
import cz.ralranor.wdfleet3d.io.model.ParcelableLong
import cz.ralranor.wdfleet3d.io.requests.BaseRequest
import cz.ralranor.wdfleet3d.io.requests.OfflineRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.storage.db.DatabaseMain
import cz.ralranor.wdfleet3d.storage.db.DatabaseRequests
import cz.ralranor.wdfleet3d.storage.db.model.Request
import cz.ralranor.wdfleet3d.storage.box.model.BrilabexRoute
import cz.ralranor.wdfleet3d.storage.pref.LoggedPref
import cz.ralranor.wdfleet3d.storage.pref.PersistentPref
import cz.ralranor.wdfleet3d.utils.LogUtils
import cz.ralranor.wdfleet3d.utils.TimeUtils
import cz.ralranor.wdfleet3d.utils.Utils

import io.objectbox.Box

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.inject.Inject

import org.json.JSONException

import timber.log.Timber

/**
 * Each instance is bound to one EWebServices entry, whose action, methodName and responseClass set
 * the envelope name, the broadcast action and the response parsing.
 */
abstract class WebServiceBase(private val _type: EWebServices, private val _applicationContext: Context) : IWebService {

    @Inject
    lateinit var mMainDb: DatabaseMain
    @Inject
    lateinit var mRequestsDb: DatabaseRequests
    @Inject
    lateinit var mBoxBrilabexRoute: Box<BrilabexRoute>
    @Inject
    lateinit var mLPref: LoggedPref
    @Inject
    lateinit var mPPref: PersistentPref
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mRequestFactory: RequestFactory

    /**
     * Read once at construction, so a later change to the preference only affects services created
     * afterwards.
     */
    private val logDataUsageEnabled: Boolean

    val type: EWebServices
        get() = _type

    val applicationContext: Context
        get() = _applicationContext

    init {
        // Injection must come first: reading mPPref before it would throw, because the lateinit
        // field is not yet set.
        FleetApp.getComponent(_applicationContext).inject(this)
        logDataUsageEnabled = mPPref.logDataUsage()
    }

    /**
     * By default every offline failure is reported as result code -101; subclasses may override
     * this to handle the request differently.
     */
    open fun resolveOfflineError(response: DataResponse) {
        resolveSimpleOfflineResponse(response)
    }


    /**
     * Returns true early, without deleting, when sessionId is -2, no data has been downloaded yet
     * and the action is not one of the listed exemptions. Otherwise only actions 36 and 37 are
     * checked against the day and month session ids stored in preferences; a mismatch deletes the
     * stored request and returns true. Example: action 36 with stored day session 5 and incoming 7
     * deletes and returns true, while any other action, or a match, returns false.
     */
    override fun processSessionId(sessionId: Int, requestDbId: Int): Boolean {
        val action = type.action
        if (sessionId == -2 && !mLPref.haveDownloadedData() &&
                action != 26 &&
                action != 2 &&
                action != 34 &&
                action != 10 &&
                action != 31 &&
                action != 21) {
            return true
        }
        if ((action != 36 || mLPref.sessionIdPdDay() == sessionId) &&
                (action != 37 || mLPref.sessionIdPdMonth() == sessionId)) {
            return false
        }
        deleteRequestAndLog(requestDbId)
        return true
    }

    /**
     * Offline replays are rebuilt from stored JSON by this class; online requests are built by the
     * subclass.
     */
    override fun createRequest(extras: Bundle, requestId: Int, fromOffline: Boolean): NetworkRequest? =
            if (fromOffline) createOfflineRequest(extras) else createOnlineRequest(extras, requestId)


    abstract fun createOnlineRequest(extras: Bundle, requestId: Int): NetworkRequest?

    override fun processException(request: NetworkRequest, e: Exception) {
        val soapRequest = request.soapRequest
        // Request XML is logged for every action except 20 and 33.
        if (request.action != 20 && request.action != 33) {
            Timber.d(soapRequest.requestXML)
        }
        // For a fresh online request this inserts it into the requests database as a side effect,
        // so even an offline outcome leaves a stored row; the id is also put into the broadcast.
        val requestDbId = getDbId(request)
        val responseDummy = DataResponse()
        responseDummy.requestDbId = requestDbId
        copyRequestResponseData(request, responseDummy)

        // Connectivity is checked before the exception type, so with no network every failure is
        // reported as offline (-101).
        if (!Utils.isInternetAvailable(applicationContext)) {
            Timber.w("Internet is not available")
            resolveOfflineError(responseDummy)
            return
        }

        // Only the cause is tested: an UnknownHostException or SocketException wrapped in e counts
        // as offline, while a SocketTimeoutException is not a SocketException and takes the other
        // branch.
        if (isOfflineException(e.cause)) {
            Timber.w(e, "Catch offline exception")
            resolveOfflineError(responseDummy)
        } else {
            Timber.w("Unknown error")
            resolveNotOfflineError(responseDummy, e, requestDbId, e.cause, request)
        }
    }


    @Throws(Exception::class)
    override suspend fun executeRequest(request: NetworkRequest) {
        val soap = request.soapRequest
        // The blocking SOAP call runs inside the data-usage logger, which is given the flag
        // captured at construction.
        val response = LogUtils.logDataUsage(applicationContext, mMainDb, logDataUsageEnabled) {
            soap.executeBlocking() as DataResponse
        } as DataResponse?

        if (response == null) {
            throw Exception("response is null")
        } else {
            // A replayed offline request carries its stored row id in the db_id extra; that row
            // gets a new timestamp and the response XML, and the id is passed on in the broadcast.
            if (request.isFromOffline) {
                val requestDbId = request.extras.getInt("db_id", -1)
                if (requestDbId != -1) {
                    markRequestAsDone(request, requestDbId)
                }
                response.requestDbId = requestDbId
            }
            // Metadata is copied before resolveResponse so the subclass's broadcast carries the
            // request's tag, action and offline flag.
            copyRequestResponseData(request, response)
            resolveResponse(request.action, request, response)
        }
    }

    /**
     * This method will handle result from the server.
     * Implementation is specific for individual web service.
     *
     * @param action response action
     * @param request original request
     * @param response generic response
     */
    abstract suspend fun resolveResponse(action: Int, request: NetworkRequest, response: DataResponse)

    /**
     * Hook run before the stored params are loaded into the envelope, so an override can adjust
     * the OfflineRequest first.
     */
    open fun prepareOfflineRequest(offlineRequest: OfflineRequest) {
        //do nothing
    }

    /**
     * Hook applied to the envelope JSON before it is stored; the default keeps it unchanged.
     */
    open fun prepareRequestForDatabase(json: String): String? = json

    /**
     * Builds a request for this service's action and response class, with the test API settings
     * read from preferences on each call.
     */
    protected fun getNetworkRequest(envelope: SimpleEnvelope): NetworkRequest {
        return NetworkRequest(envelope, type.action, type.responseClass, true, mPPref.testApi(), mPPref.testApiUrl(), logDataUsageEnabled, mRequestFactory)
    }

    /**
     * Parses the JSON in the request extra; malformed JSON is logged and yields null, so callers
     * return no request.
     */
    protected fun <T> getRequest(extras: Bundle, clazz: Class<T>): T? {
        return try {
            mGson.fromJson(extras.getString("request"), clazz)
        } catch (e: JsonSyntaxException) {
            Timber.e(e, "Cannot parse json from Extra for class %s", clazz)
            null
        }
    }

    protected fun getBaseRequest(extras: Bundle): BaseRequest? {
        return getRequest(extras, BaseRequest::class.java) as BaseRequest?
    }

    private fun createOfflineRequest(bundle: Bundle): NetworkRequest? {
        var request: NetworkRequest? = null
        try {
            val offlineRequest = getRequest(bundle, OfflineRequest::class.java) as OfflineRequest?
            if (offlineRequest != null) {
                val envelope = SimpleEnvelope(type.methodName)
                prepareOfflineRequest(offlineRequest)
                envelope.populateFromJSONString(offlineRequest.mParams)
                // The action comes from the stored request rather than from this service's type,
                // so the broadcast uses the original action.
                request = NetworkRequest(envelope, offlineRequest.mAction, type.responseClass, true, mPPref.testApi(), mPPref.testApiUrl(), logDataUsageEnabled, mRequestFactory)
                request.setTag(offlineRequest.getTag())
            }
        } catch (e: JSONException) {
            // A JSON error in the stored params is logged and null is returned.
            Timber.w(e, "Can't send offline request")
        }
        return request
    }

    private fun resolveSimpleOfflineResponse(response: DataResponse) {
        sendResultIntent(response, -101)
    }

    private fun isOfflineException(e: Throwable?): Boolean {
        return e != null && (e is UnknownHostException || e is SocketException)
    }


    /**
     * Resolves all errors that are not caused by internet connection.
     */
    private fun resolveNotOfflineError(response: DataResponse, e: Exception, requestDbId: Int, cause: Throwable?, request: NetworkRequest) {
        // SOAP error
        var resultCode: Int
        // A SOAPException caused by a timeout resets the stored row's attempt count to 0 and
        // reports -103, while any other SOAPException reports -102. A non-SOAP exception logs the
        // envelope JSON, deletes the stored row and reports -102.
        if (e is SOAPException) {

            // socket timeout
            if (cause is SocketTimeoutException) {

                // set 0 attempts
                Timber.e(e, "Cant send SOAP request.")
                resetAttempts(requestDbId)
                resultCode = -103
            } else { // structural error
                Timber.e(e, "Cant send SOAP request. Is response correctly annotated?")
                resultCode = -102
            }
        } else {
            Timber.e(e, "Request action ${request.action}, id $requestDbId - Cant send SOAP request.")
            try {
                val v: SOAPEnvelope? = request.envelope
                val simpleEnvelope = v as? SimpleEnvelope
                if (simpleEnvelope != null) {
                    Timber.e("Request body: ${simpleEnvelope.toJSONString()}")
                }
            } catch (e: Exception) {
                Timber.e(e, "Cannot log - Request body!")
            }
            // other exceptions -> just delete request from db
            deleteRequestAndLog(requestDbId)

            resultCode = -102
        }
        sendResultIntent(response, resultCode)
    }


    private fun getDbId(request: NetworkRequest): Int {
        // Offline replays reuse their stored row id and online requests get a new one from
        // addToDatabase; -1 means no row, which the deletion helper skips.
        return if (request.isFromOffline) {
            request.extras.getInt("db_id", -1)
        } else {
            if (request.action == 36 || request.action == 37) {
                -1 // trip periodic downloads are not saved
            } else {
                addToDatabase(request, request.action)
            }
        }
    }

    /**
     * Makes the broadcast built later reflect the request's tag, action, offline flag and
     * notifications.
     */
    private fun copyRequestResponseData(request: NetworkRequest, response: DataResponse) {
        response.tag = request.tag
        response.action = request.action
        response.isFromOffline = request.isFromOffline
        response.notifications = request.notifications
    }


    /**
     * Save request (request JSON + timestamp) to db.
     */
    private fun addToDatabase(request: NetworkRequest, action: Int): Int {
        // The envelope is cast to SimpleEnvelope, and its JSON passes through
        // prepareRequestForDatabase before saving.
        val json = prepareRequestForDatabase((request.envelope as SimpleEnvelope).toJSONString())
        val timestamp = TimeUtils.getNowLocalDateTimeMillis()
        // The tag's long value is stored only for the listed actions and only when the tag is a
        // ParcelableLong; for example, action 6 with a tag of 42 stores 42, while action 5 stores
        // null.
        val carIdHelper = if (request.tag is ParcelableLong &&
                (action == 6 || action == 11 || action == 20 ||
                        action == 8 || action == 34 || action == 7 ||
                        action == 12 || action == 33)) {
            (request.tag as ParcelableLong).value
        } else {
            null
        }
        val r = Request(null, action, timestamp, json, carIdHelper, 1, 0, -999, null)
        // The new row id is narrowed to Int and becomes the request's db id.
        val id = mRequestsDb.requestDao().insertWithResult(r).toInt()

        return id
    }

    private fun markRequestAsDone(request: NetworkRequest, requestDbId: Int) {
        if (requestDbId != -1) {
            val responseXml = request.soapRequest?.responseXML
            val timestamp = TimeUtils.getNowLocalDateTimeMillis()
            // When the SOAP request kept the response XML, it is saved with the timestamp;
            // otherwise only the timestamp changes.
            if (responseXml != null) {

                mRequestsDb.requestDao().updateTimestampAndXml(requestDbId.toLong(), timestamp, responseXml)
            } else {
                mRequestsDb.requestDao().updateTimestamp(requestDbId.toLong(), timestamp)
            }
        }
    }


    private fun deleteRequest(requestDbId: Int): Int {
        return mRequestsDb.requestDao().delete(requestDbId.toLong())
    }

    private fun deleteRequestAndLog(requestDbId: Int) {
        // -1 marks a request with no stored row, so nothing is deleted.
        if (requestDbId != -1) {
            val count = deleteRequest(requestDbId)
            Timber.d("Delete request for id %d - deleted %d.", requestDbId, count)
        }
    }


    private fun resetAttempts(requestDbId: Int) {
        mRequestsDb.requestDao().updateAttempts(requestDbId, 0)
    }

    /**
     * Creates intent - use cz.ralranor.wdfleet3d.broadcast.data to retrieve data and webservice_result_code to retrieve result code.
     */
    protected fun sendResultIntent(response: DataResponse, resultCode: Int, bundle: Bundle? = null) {
        // Sends an ordered broadcast limited to this app's package; the optional bundle goes under
        // webservice_result_extras.
        val intent = createResultIntent(response)
        if (bundle != null) {
            intent.putExtra("webservice_result_extras", bundle)
        }
        intent.putExtra("webservice_result_code", resultCode)
        applicationContext.sendOrderedBroadcast(intent, null)
    }

    /**
     * This overload sets no webservice_result_code extra.
     */
    protected fun sendResultIntent(response: DataResponse) {
        val intent = createResultIntent(response)
        applicationContext.sendOrderedBroadcast(intent, null)
    }

    private fun createResultIntent(response: DataResponse): Intent {
        // The action string ends with the numeric action. For example, action 5 gives
        // cz.ralranor.wdfleet.intent.5, so receivers can filter per service.
        val intent = Intent("cz.ralranor.wdfleet.intent." + response.action)
        intent.setPackage(applicationContext.packageName)
        // Row id, session id and offline flag are always set; tag and bundle are added only when
        // present.
        intent.putExtra("webservice_request_db_id", response.requestDbId)
        intent.putExtra("webservice_session_id", response.sessionId)
        intent.putExtra("webservice_from_offline", response.isFromOffline)
        if (response.tag != null) {
            intent.putExtra("cz.ralranor.wdfleet3d.broadcast.data", response.tag)
        }
        if (response.bundle != null) {
            intent.putExtra("bundle", response.bundle)
        }
        return intent
    }

}
