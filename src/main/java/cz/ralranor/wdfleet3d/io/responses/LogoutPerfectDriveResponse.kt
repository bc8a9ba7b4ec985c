/*
 * Binds the _WDFleet_pd_logoutResponse element itself, not a return child, onto the fields
 * inherited from ResultResponse.
 */
package cz.ralranor.wdfleet3d.io.responses

import com.alexgilleran.icesoap.annotation.XMLObject

@XMLObject("//ns1:_WDFleet_pd_logoutResponse")
class LogoutPerfectDriveResponse : ResultResponse() {
    companion object
}
