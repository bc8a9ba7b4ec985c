/*
 * Maps the _loginResponse element's return value into the inherited integer mResult.
 */
package cz.ralranor.wdfleet3d.io.responses;

import com.alexgilleran.icesoap.annotation.XMLObject;

@XMLObject("//ns1:_loginResponse")
public class LoginResponse extends ResultResponse
{

}
