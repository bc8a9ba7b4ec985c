/*
 * Reads each item under _getContainerResponse/return as a ContainerApiModel into mContainers;
 * there is no other payload field.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLField;
import com.alexgilleran.icesoap.annotation.XMLObject;

import cz.ralranor.wdfleet3d.io.model.ContainerApiModel;

import java.util.ArrayList;

@XMLObject("//ns1:_getContainerResponse/return")
public class GetContainerResponse extends DataResponse
{
    @XMLField(value = "item")
    public ArrayList<ContainerApiModel> mContainers;
}
