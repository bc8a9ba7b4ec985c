/*
 * Parses the composite _getWDFleetDataResponse/return element into two integer scalars, two item
 * lists and one nested WDFleetSettApiModel object.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import cz.ralranor.wdfleet3d.io.model.MessageApiModel;
import cz.ralranor.wdfleet3d.io.model.RouteApiModel;
import cz.ralranor.wdfleet3d.io.model.WDFleetSettApiModel;

import java.util.ArrayList;

@XMLObject("//ns1:_getWDFleetDataResponse/return")
public class GetWdFleetDataResponse extends DataResponse
{
	@XMLField(value="RetCarIDPositions")
    public int mRetCarIdPositions;
	@XMLField(value="IdCar")
    public int mIdCar;
	/**
	 * These paths pass through the Mess and RouteCar wrapper elements, so messages and routes are
	 * read from separate parents. Items from one list never mix with items from the other.
	 */
	@XMLField(value="Mess/item")
    public ArrayList<MessageApiModel> mMessages;
	@XMLField(value="RouteCar/item")
    public ArrayList<RouteApiModel> mRoutes;
	/**
	 * WDFleetSett maps to a single nested object rather than a list, so no item step appears in
	 * its path.
	 */
	@XMLField(value="WDFleetSett")
    public WDFleetSettApiModel mSett;
}
