/*
 * SOAP envelope for a login call that carries the company code, username and password taken from a
 * BaseRequest.
 */
package cz.ralranor.wdfleet3d.io.envelopes;

import cz.ralranor.wdfleet3d.io.requests.BaseRequest;

public class LoginEnvelope extends SimpleEnvelope {

    public LoginEnvelope(String actionName, final BaseRequest baseRequest) {
        super(actionName);

        // With a null request the envelope holds only the empty action element and no credentials.
        if (baseRequest != null) {
            addParam("kodf", baseRequest.mCompany);
            addParam("username", baseRequest.mUsername);
            addParam("pass", baseRequest.mPassword);
        }
    }
}
