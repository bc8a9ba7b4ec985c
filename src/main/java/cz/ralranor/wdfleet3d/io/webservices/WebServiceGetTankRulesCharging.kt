/*
 * Tank-rule service for charging: it calls GET_TANK_RULES_CHARGING and stores the response under
 * ETankRuleType.CHARGING through the shared resolveTankRules.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.model.enums.ETankRuleType

class WebServiceGetTankRulesCharging(context: Context) : WebServiceGetTankRulesBase(EWebServices.GET_TANK_RULES_CHARGING, context) {

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        resolveTankRules(response, ETankRuleType.CHARGING.type)
    }
}
