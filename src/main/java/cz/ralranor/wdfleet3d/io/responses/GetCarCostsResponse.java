/*
 * Turns each item element under _getCarCostsResponse/return into one CarCostApiModel in mCosts;
 * the base DataResponse fields are left unset.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import cz.ralranor.wdfleet3d.io.model.CarCostApiModel;

import java.util.ArrayList;

@XMLObject("//ns1:_getCarCostsResponse/return")
public class GetCarCostsResponse extends DataResponse
{
    @XMLField(value = "item")
    public ArrayList<CarCostApiModel> mCosts;

}
