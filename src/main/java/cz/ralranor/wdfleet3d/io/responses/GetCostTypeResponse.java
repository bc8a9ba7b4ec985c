/*
 * Each item under _getCostTypeResponse/return becomes a CarCostTypeApiModel in mCostTypes, the
 * class's only mapped field.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import cz.ralranor.wdfleet3d.io.model.CarCostTypeApiModel;

import java.util.ArrayList;

@XMLObject("//ns1:_getCostTypeResponse/return")
public class GetCostTypeResponse extends DataResponse
{
    @XMLField(value = "item")
    public ArrayList<CarCostTypeApiModel> mCostTypes;
}
