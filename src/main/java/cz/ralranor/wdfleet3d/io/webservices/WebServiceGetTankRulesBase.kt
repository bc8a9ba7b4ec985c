/*
 * Shared base for the tank-rule web services. It builds a request with a time range and a rule
 * type, and stores the returned rules for a single rule type. Subclasses choose the type in
 * resolveResponse and delegate to resolveTankRules. That method assigns the active car to every
 * rule, replaces the stored rules of that type through a separate injected tank-rules database,
 * records the update time in preferences and broadcasts the response.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import android.os.Bundle
import cz.ralranor.wdfleet3d.FleetApp
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.requests.GetTankRulesRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.io.responses.GetTankRulesResponse
import cz.ralranor.wdfleet3d.storage.converter.TankRuleSchemaConverter
import cz.ralranor.wdfleet3d.storage.db.DatabaseTankRules
import cz.ralranor.wdfleet3d.utils.TimeUtils
import timber.log.Timber
import javax.inject.Inject

abstract class WebServiceGetTankRulesBase(webService: EWebServices, context: Context) : WebServiceBase(webService, context) {

    /**
     * Filled by the injection in init, so it can be used once construction has finished.
     */
    @Inject
    lateinit var mTankRulesDb: DatabaseTankRules

    init {
        // The superclass constructor has already run here, so applicationContext is available for
        // the injection.
        FleetApp.getComponent(applicationContext).inject(this)
    }

    override fun createOnlineRequest(extras: Bundle, requestCode: Int): NetworkRequest? {
        val request = getRequest(extras, GetTankRulesRequest::class.java) as GetTankRulesRequest? ?: return null

        val envelope = LoginEnvelope(type.methodName, request)
        envelope.addParam("casod", request.mFrom)
        envelope.addParam("casdo", request.mTo)
        envelope.addParam("typSmernice", request.mTypeRule)

        return getNetworkRequest(envelope)
    }

    fun resolveTankRules(dataResponse: DataResponse, ruleType: Int) {
        val getTankRuleResponse = dataResponse as GetTankRulesResponse
        val tankRules = getTankRuleResponse.mRules

        // When the list is null, the formatter prints "null" as the count.
        Timber.d("Start resolving getTankRules with count %d", tankRules?.size)
        // A null rule list becomes an empty list, so replace still runs and clears the stored
        // rules of this type.
        val tankRulesEntity = tankRules?.map { rule ->
            rule.mlIdCar = mLPref.activeCarId()
            TankRuleSchemaConverter.getValues(rule, ruleType)
        } ?: emptyList()

        mTankRulesDb.tankRuleDao().replace(ruleType, tankRulesEntity)
        val timeNow = TimeUtils.getNowLocalDateTimeMillis()
        // The last-update time is written even when no rules arrived.
        mLPref.tankRulesLastUpdateTimestamp(timeNow)

        sendResultIntent(getTankRuleResponse)
    }
}
