/*
 * Downloads a car's mobile messages and replaces the stored messages for one key with them, inside
 * a database transaction. createOnlineRequest sends the car id and type in a login envelope and
 * copies the request's tag onto the network request. resolveResponse reads a Long key from the
 * response tag, rewrites the messages under that key, then checks five route-monitoring AETR
 * preferences against the AETR items now in the database; the result intent is sent in every case.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.model.ParcelableLong
import cz.ralranor.wdfleet3d.io.requests.GetCarMobileMessRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetCarMobileMessResponse
import cz.ralranor.wdfleet3d.model.AetrItem
import cz.ralranor.wdfleet3d.model.enums.EAetr
import cz.ralranor.wdfleet3d.storage.converter.MobileMessagesSchemaConverter

class WebServiceGetCarMobileMess(context: Context) : WebServiceBase(
    EWebServices.GET_CAR_MOBILE_MESS ,
    context
) {
    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getRequest(extras, GetCarMobileMessRequest::class.java) ?: return null
        val envelope = LoginEnvelope(type.methodName, request)
        envelope.addParam("idcar", request.mIdCar)
        envelope.addParam("type", request.mType)
        val networkRequest =
            getNetworkRequest(
                envelope
            )
        networkRequest.tag = request.tag
        return networkRequest
    }

    override suspend fun resolveResponse(
        requestCode: Int,
        request: NetworkRequest,
        response: DataResponse
    ) {
        val resp = response as GetCarMobileMessResponse
        // The key selects which stored messages are replaced; a tag that is not a ParcelableLong
        // gives -1, and the DAO calls below then run with -1.
        val key: Long = if (resp.tag is ParcelableLong) {
            (resp.tag as ParcelableLong).value
        } else {
            -1
        }
        // A null message list leaves both the database and the preferences untouched.
        resp.mMessages?.let {
            mMainDb.runInTransaction {
                // keep the AETR results of the stored messages, matched by order
                val currentDbMobileMessages =
                    mMainDb.mobileMessageDao().getAllByType(key).orEmpty().associateBy { it.mOrder }
                // The old results must be read before this delete wipes them; a new message whose
                // order had no stored message gets null.
                mMainDb.mobileMessageDao().deleteByType(key)
                for (mesage in it) {
                    mMainDb.mobileMessageDao().insert(
                        MobileMessagesSchemaConverter.getValues(mesage, currentDbMobileMessages[mesage.mOrder]?.mAetrResult)
                    )
                }
            }
            // Each preference keeps its item only if that item's code is among the loaded AETR
            // items, and the stored copy is written back; otherwise the three Ride preferences
            // fall back to AETR_JIZDA_PRAZDNA and the two Idle ones to AETR_JINA_CINNOST, using
            // the AetrItem constant when the database lacks it.
            val aetrFromBD = mMainDb.mobileMessageDao().getAetrItems(1).associateBy { it.code }
            val defaultAetrRideResult =
                aetrFromBD[EAetr.AETR_JIZDA_PRAZDNA.code] ?: AetrItem.AETR_ITEM_JIZDA_PRAZDNA
            val defaultAetrNonRideResult =
                aetrFromBD[EAetr.AETR_JINA_CINNOST.code] ?: AetrItem.AETR_ITEM_JINA_CINNOST
            mPPref.routeMonitoringAetrRideStopNv(aetrFromBD[mPPref.routeMonitoringAetrRideStopNv().code] ?: defaultAetrRideResult)
            mPPref.routeMonitoringAetrRideStopEmpty(aetrFromBD[mPPref.routeMonitoringAetrRideStopEmpty().code] ?: defaultAetrRideResult)
            mPPref.routeMonitoringAetrIdleStopNv(aetrFromBD[mPPref.routeMonitoringAetrIdleStopNv().code] ?: defaultAetrNonRideResult)
            mPPref.routeMonitoringAetrIdleStopEmpty(aetrFromBD[mPPref.routeMonitoringAetrIdleStopEmpty().code] ?: defaultAetrNonRideResult)
            mPPref.routeMonitoringAetrRideRest(aetrFromBD[mPPref.routeMonitoringAetrRideRest().code] ?: defaultAetrRideResult)
        }
        sendResultIntent(resp)
    }
}
