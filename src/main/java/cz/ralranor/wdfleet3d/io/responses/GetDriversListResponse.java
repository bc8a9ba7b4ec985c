/*
 * Fills mDrivers with one DriverApiModel for each item element found under
 * _getDriversListResponse/return; the metadata fields stay unset.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import cz.ralranor.wdfleet3d.io.model.DriverApiModel;

import java.util.ArrayList;

@XMLObject("//ns1:_getDriversListResponse/return")
public class GetDriversListResponse extends DataResponse
{
	@XMLField(value="item")
	public ArrayList<DriverApiModel> mDrivers;
}
