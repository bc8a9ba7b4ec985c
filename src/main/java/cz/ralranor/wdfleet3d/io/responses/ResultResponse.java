/*
 * Base class for responses whose whole payload is a single integer return element.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLField;

public class ResultResponse extends DataResponse
{
	@XMLField(value = "return")
	public int mResult;

}
