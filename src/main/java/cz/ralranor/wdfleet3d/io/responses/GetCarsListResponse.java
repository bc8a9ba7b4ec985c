/*
 * Builds mCars from each item element under _getCarsListResponse/return, with one CarApiModel per
 * item.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import cz.ralranor.wdfleet3d.io.model.CarApiModel;

import java.util.ArrayList;

@XMLObject("//ns1:_getCarsListResponse/return")
public class GetCarsListResponse extends DataResponse
{
    @XMLField(value = "item")
    public ArrayList<CarApiModel> mCars;
}
