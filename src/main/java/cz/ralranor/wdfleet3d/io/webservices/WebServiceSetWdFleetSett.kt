/*
 * Sends the current application settings to the server as one WDFSettItem list of named values,
 * then forwards the server's result code to the caller. createOnlineRequest reads the settings
 * from the preferences mLPref and mPPref through DataLoader, not from the request. It compares
 * them with the request's settingsOld snapshot. The request itself is used only for that snapshot
 * and for the envelope, and matching values produce no network request.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import android.util.Pair
import cz.ralranor.wdfleet3d.io.DataLoader
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.SetWdFleetSettRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.SetWdFleetSettResponse

/**
 * Save application settings
 */
class WebServiceSetWdFleetSett(context: Context) : WebServiceBase(EWebServices.SET_WDFLEET_SETT, context) {

    override fun createOnlineRequest(intent: Bundle, callbackId: Int): NetworkRequest? {
        val request = getRequest(intent, SetWdFleetSettRequest::class.java)
        val envelope = LoginEnvelope(type!!.methodName, request)
        // Read when this method runs, so the values sent are whatever the preferences hold at that
        // moment, not what they held when the request was created.
        val wdFleetSett = DataLoader.getWDFleetSett(mLPref, mPPref)
        //najdu si staré hodnoty, porovnám je s novými - pokud se neliší, nedělám nic
        if (request == null || wdFleetSett != request.settingsOld) {
            // Keys are the parameter names the server receives, added to the list in this order.
            val params: MutableList<Pair<String, Any>> = ArrayList()
            params.add(Pair("IdCar", wdFleetSett.mIdCar))
            params.add(Pair("IdDriver1", wdFleetSett.mIdDriver1))
            params.add(Pair("IdDriver2", wdFleetSett.mIdDriver2))
            params.add(Pair("Maps", wdFleetSett.mMaps))
            params.add(Pair("Sound", wdFleetSett.mSound))
            params.add(Pair("AlertFuel", wdFleetSett.mAlertFuel))
            params.add(Pair("DistFuel", wdFleetSett.mDistFuel))
            params.add(Pair("ActualRoute", wdFleetSett.mActualRoute))
            params.add(Pair("ActualMess", wdFleetSett.mActualMess))
            params.add(Pair("SendPos", wdFleetSett.mSendPos))
            params.add(Pair("AlertDist", wdFleetSett.mAlertDist))
            params.add(Pair("Today", wdFleetSett.mToday))
            params.add(Pair("OrderConfirm", wdFleetSett.mOrderConfirm))
            params.add(Pair("Vat", wdFleetSett.mVat))
            params.add(Pair("BitTrasy", wdFleetSett.mBitTrasy))
            params.add(Pair("PINapp", wdFleetSett.mPinApp))
            params.add(Pair("PINsett", wdFleetSett.mPinSett))
            // DateUpdate is always sent empty rather than taken from the settings.
            params.add(Pair("DateUpdate", ""))
            params.add(Pair("Sound2", wdFleetSett.mSound2))
            params.add(Pair("Lang", wdFleetSett.mLang))
            params.add(Pair("FontS", wdFleetSett.mFont))
            params.add(Pair("AddOn", wdFleetSett.mAccessories))
            params.add(Pair("BitTrasy2", wdFleetSett.mBitTrasy2))
            params.add(Pair("OperationRecord", wdFleetSett.mOperationRecord))
            params.add(Pair("RouteCalculation", wdFleetSett.mRouteCalculation))
            params.add(Pair("RouteToleranceDeviation", wdFleetSett.mRouteToleranceDeviation))
            params.add(Pair("ImageQuality", wdFleetSett.mImageQuality))
            params.add(Pair("ActionSlot1", wdFleetSett.mActionSlot1))
            params.add(Pair("ActionSlot2", wdFleetSett.mActionSlot2))
            params.add(Pair("ActionSlot3", wdFleetSett.mActionSlot3))
            params.add(Pair("ActionSlot4", wdFleetSett.mActionSlot4))
            params.add(Pair("ActionSlot5", wdFleetSett.mActionSlot5))
            params.add(Pair("ActionSlot6", wdFleetSett.mActionSlot6))
            params.add(Pair("KeyboardType", wdFleetSett.mKeyboardType))
            params.add(Pair("BrilabexMapDetails", wdFleetSett.mBrilabexMapDetails))
            // The whole list goes into the envelope under the single name WDFSettItem.
            envelope.addParamsListOfPair("WDFSettItem", params)
            return getNetworkRequest(envelope)
        }
        // Null here means the preferences still equal settingsOld, so nothing is sent.
        return null
    }

    override suspend fun resolveResponse(callBackId: Int, networkRequest: NetworkRequest, response: DataResponse) {
        // The cast assumes a SetWdFleetSettResponse; any other response type throws
        // ClassCastException.
        val result = (response as SetWdFleetSettResponse).mResult
        //send result
        sendResultIntent(response, result)
    }
}
