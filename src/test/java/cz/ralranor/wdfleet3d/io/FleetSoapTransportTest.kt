package cz.ralranor.wdfleet3d.io

import com.alexgilleran.icesoap.envelope.SOAPEnvelope
import com.alexgilleran.icesoap.request.impl.RequestFactoryImpl
import com.jaltalix.icesoap.request.impl.OkHttpSOAPRequester
import cz.ralranor.wdfleet3d.io.envelopes.LoginEnvelope
import cz.ralranor.wdfleet3d.io.envelopes.SimpleEnvelope
import cz.ralranor.wdfleet3d.io.requests.BaseRequest
import cz.ralranor.wdfleet3d.io.responses.GetWdFleetDataResponse
import cz.ralranor.wdfleet3d.io.responses.LogAccessResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's SOAP client as FleetModule joins it (IceSoap over the OkHttp client, gzip answers) with
 * the app's envelopes and response classes, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FleetSoapTransportTest {

    private val server = FleetServerProcess()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private val requestFactory = RequestFactoryImpl(
        object : OkHttpSOAPRequester(OkHttpClient.Builder().addInterceptor(GzipInterceptor()).build()) {
            override fun buildPostRequest(url: String, envelope: SOAPEnvelope, soapAction: String): Request =
                GzipInterceptor.markForGzipResponse(super.buildPostRequest(url, envelope, soapAction))
        })

    private fun <T> call(envelope: SimpleEnvelope, response: Class<T>): T =
        requestFactory.buildRequest(server.url, envelope, envelope.action, response).executeBlocking()

    private fun logAccess(company: String, user: String, password: String) =
        call(LoginEnvelope("_logAccess", BaseRequest(company, user, password)), LogAccessResponse::class.java).mLogged

    @Test
    fun loginIsAcceptedForUserOfDataFileAndRefusedOtherwise() {
        assertEquals(1, logAccess("ACME", "novak", "heslo123"))
        assertEquals(0, logAccess("ACME", "novak", "spatne"))
        assertEquals(-104, logAccess("ACME", "nikdo", "heslo123"))
    }

    @Test
    fun wdFleetDataAnswerFillsRoutesStopsMessagesAndSettings() {
        val envelope = LoginEnvelope("_getWDFleetData", BaseRequest("ACME", "novak", "heslo123")).apply {
            addParam("IdCar", 101)
            addParams("IdPosArr", 1, "2026-01-01 10:00:00", 50.08, 14.42, 12.5f, "", 3, "Řízení")
            addParams("WDFSett", "1")
            addParams("RouteCarArr", "1", "2020-01-01 00:00:00", "2999-01-01 00:00:00", "2020-01-01 00:00:00", null)
            addParams("MessArr", "1", "2020-01-01 00:00:00", null, 0, "2020-01-01 00:00:00")
        }
        val data = call(envelope, GetWdFleetDataResponse::class.java)

        val route = data.mRoutes.single()
        assertEquals(501, route.mIdRoute)
        assertEquals("Praha–Brno", route.mRouteName)
        assertEquals(listOf(7001, 7002, 7003), route.mStopList!!.map { it.mIdStop })
        assertEquals(listOf("Hmotnost nákladu", "Naloženo"), route.mStopList!![0].mActionsList!!.map { it.mText })
        assertEquals(listOf(7001, 7002, 7003), route.routePoints!!.map { it.mIdStop })
        assertEquals("CMR.pdf", route.mFilesList!!.single().mName)
        assertEquals(listOf(4001L, 4002L), data.mMessages.map { it.mMessId })
        assertEquals(11, data.mSett.mIdDriver1)
        assertTrue(data.mSett.mBitTrasy and (1L shl 20) != 0L)
        assertEquals("50.08", server.received("positions").getJSONObject(0).getString("Ew"))
    }
}
