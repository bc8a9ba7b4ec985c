/*
 * Collects each item below _getCarWorkLogList2Response/return into mWorklogs as WorkLogApiModel
 * objects; the Java class name differs in case only.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import cz.ralranor.wdfleet3d.io.model.WorkLogApiModel;

import java.util.ArrayList;

@XMLObject("//ns1:_getCarWorkLogList2Response/return")
public class GetCarWorklogList2Response extends DataResponse
{
    @XMLField(value = "item")
    public ArrayList<WorkLogApiModel> mWorklogs;
}
