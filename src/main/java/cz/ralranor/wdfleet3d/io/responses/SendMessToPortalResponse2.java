/*
 * Reads the _sendMessToPortal2Response return value into the inherited integer mResult.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//ns1:_sendMessToPortal2Response")
public class SendMessToPortalResponse2 extends ResultResponse
{

}
