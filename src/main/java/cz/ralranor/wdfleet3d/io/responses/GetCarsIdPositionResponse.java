/*
 * Reads the float in item/Tkm2 under _getCarsIDPosition2Response/return into mTkm2.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//ns1:_getCarsIDPosition2Response/return")
public class GetCarsIdPositionResponse extends DataResponse
{
	@XMLField(value="item/Tkm2")
	public float mTkm2;
}
