/*
 * Converts an API cost type into a CarCostType row, passing null first and then the type id, name
 * and fuel flag.
 */
package cz.ralranor.wdfleet3d.storage.converter

import cz.ralranor.wdfleet3d.io.model.CarCostTypeApiModel
import cz.ralranor.wdfleet3d.storage.db.model.CarCostType

object CarCostTypeSchemaConverter {
    @JvmStatic
    fun getValues(costType: CarCostTypeApiModel): CarCostType {
        return CarCostType(null, costType.mIdType, costType.mName, costType.mIsFuel)
    }
}
