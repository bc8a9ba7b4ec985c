/*
 * Maps the _setIDGCM2Response element's return value into the inherited integer mResult.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//ns1:_setIDGCM2Response")
public class SetIdGcm2Response extends ResultResponse
{

}
