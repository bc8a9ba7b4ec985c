/*
 * Takes the return element's text under _getWDFleetRouteFileResponse as one string in mData.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//ns1:_getWDFleetRouteFileResponse")
public class GetRouteFileResponse extends DataResponse
{
	/**
	 * The path stops at return itself, unlike the list responses that go on to return/item.
	 */
	@XMLField(value = "return")
	public String mData;

}
