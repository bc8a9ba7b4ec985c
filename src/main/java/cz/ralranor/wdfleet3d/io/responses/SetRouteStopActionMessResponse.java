package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLObject;

/**
 * Adds no fields. mResult is inherited from ResultResponse.
 */
@XMLObject("//ns1:_setRouteStopActionMessResponse/return")
public class SetRouteStopActionMessResponse extends ResultResponse
{

}
