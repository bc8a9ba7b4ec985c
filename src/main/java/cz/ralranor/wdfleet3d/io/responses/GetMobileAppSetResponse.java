/*
 * Reads six flat child elements of _getMobileAppSetResponse/return: three strings and three
 * integers, each into its own field.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import cz.ralranor.wdfleet3d.io.FleetProcessor;

@XMLObject("//ns1:_getMobileAppSetResponse/return")
public class GetMobileAppSetResponse extends DataResponse
{
    /**
     * U and F pass through FleetProcessor before they are assigned; P, Err, IdCar and IdU use the
     * parser's default conversion.
     */
    @XMLField(processor = FleetProcessor.class, value = "U")
    public String mUsername;
    @XMLField(processor = FleetProcessor.class, value = "F")
    public String mCompany;
    @XMLField(value = "P")
    public String mPassword;
    @XMLField(value = "Err")
    public int mErr;
    @XMLField(value = "IdCar")
    public int mIdCar;
    @XMLField(value = "IdU")
    public int mIdU;
}
