/*
 * Tank-rule service for gasoline: it calls GET_TANK_RULES and stores the response under
 * ETankRuleType.GASOLINE through the shared resolveTankRules.
 */
package cz.ralranor.wdfleet3d.io.webservices

import android.content.Context
import cz.ralranor.wdfleet3d.io.NetworkRequest
import cz.ralranor.wdfleet3d.io.responses.DataResponse
import cz.ralranor.wdfleet3d.model.enums.ETankRuleType

class WebServiceGetTankRulesGasoline(context: Context) : WebServiceGetTankRulesBase(EWebServices.GET_TANK_RULES, context) {

    override suspend fun resolveResponse(requestCode: Int, request: NetworkRequest, response: DataResponse) {
        resolveTankRules(response, ETankRuleType.GASOLINE.type)
    }
}
