/*
 * Maps the _setRouteStopActionMessResponse return value into the inherited integer mResult.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//ns1:_setRouteStopActionMessResponse")
public class SetRouteStopActionMessResponse extends ResultResponse
{

}
