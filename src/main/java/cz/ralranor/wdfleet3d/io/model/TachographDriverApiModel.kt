/*
 * Gives the tachograph driver response type a model-layer name without adding members.
 */
package cz.ralranor.wdfleet3d.io.model

import cz.ralranor.wdfleet3d.io.responses.GetTachographDriverResponse

class TachographDriverApiModel : GetTachographDriverResponse()
