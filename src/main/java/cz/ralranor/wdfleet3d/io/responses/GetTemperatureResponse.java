/*
 * Collects each item element under _getTemperatureResponse/return into mTemperatures as
 * TemperatureApiModel objects, one per item.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import cz.ralranor.wdfleet3d.io.model.TemperatureApiModel;

import java.util.ArrayList;

@XMLObject("//ns1:_getTemperatureResponse/return")
public class GetTemperatureResponse extends DataResponse
{
    @XMLField(value = "item")
    public ArrayList<TemperatureApiModel> mTemperatures;
}
