/*
 * Reads the integer Logged child of _logAccessResponse/return into mLogged.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//ns1:_logAccessResponse/return")
public class LogAccessResponse extends DataResponse
{
    @XMLField(value = "Logged")
    public int mLogged;
}
