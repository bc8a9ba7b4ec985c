/*
 * Parses each item under _getTachographDriverActResponse/return into a TachographDriverActApiModel
 * and collects them into mStatuses, its only payload field.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import cz.ralranor.wdfleet3d.io.model.TachographDriverActApiModel;

import java.util.ArrayList;

@XMLObject("//ns1:_getTachographDriverActResponse/return")
public class GetTachographDriverActResponse extends DataResponse
{
    @XMLField(value = "item")
    public ArrayList<TachographDriverActApiModel> mStatuses;
}
