package cz.ralranor.wdfleet3d.io

import com.alexgilleran.icesoap.request.impl.RequestFactoryImpl
import com.jaltalix.icesoap.request.impl.OkHttpSOAPRequester
import cz.ralranor.wdfleet3d.io.envelopes.SimpleEnvelope
import cz.ralranor.wdfleet3d.io.responses.GetCarsListResponse
import cz.ralranor.wdfleet3d.io.responses.LogAccessResponse
import okhttp3.OkHttpClient
import okhttp3.Request
import com.alexgilleran.icesoap.envelope.SOAPEnvelope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = android.app.Application::class)
class SoapTransportDevTest {
    private val server = FleetServerProcess()

    @Before
    fun setUp() { server.start() }

    @After
    fun tearDown() { server.stop() }

    private fun factory() = RequestFactoryImpl(object : OkHttpSOAPRequester(OkHttpClient.Builder().addInterceptor(GzipInterceptor()).build()) {
        override fun buildPostRequest(url: String, envelope: SOAPEnvelope, soapAction: String): Request =
            GzipInterceptor.markForGzipResponse(super.buildPostRequest(url, envelope, soapAction))
    })

    @Test
    fun parses() {
        val env = SimpleEnvelope("_logAccess").apply { addParam("kodf", "ACME"); addParam("username", "novak"); addParam("pass", "heslo123") }
        val r = factory().buildRequest(server.url, env, env.action, LogAccessResponse::class.java).executeBlocking()
        assertEquals(1, r.mLogged)
        val env2 = SimpleEnvelope("_getCarsList").apply { addParam("kodf", "ACME"); addParam("username", "novak"); addParam("pass", "heslo123") }
        val cars = factory().buildRequest(server.url, env2, env2.action, GetCarsListResponse::class.java).executeBlocking()
        assertEquals(2, cars.mCars.size)
        assertEquals("1AB 2345", cars.mCars[0].mIdent)
        assertEquals("Jan Novák", cars.mCars[0].mDriver)
        assertEquals("101", cars.mCars[0].mCarId)
    }
}
