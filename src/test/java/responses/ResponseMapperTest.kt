/*
 * Drives error responses through ResponseMapper.handleResponse and checks what it throws, then
 * parses a guide channel with Simple XML. errorOf turns either outcome into a value: a
 * BusinessException gives its errorType, and an HttpException gives its HTTP code. This lets one
 * assertEquals cover both.
 */
package responses

import com.talrebex.models.data.appcms.api.epg.Channel
import es.zenvivex.laligatvott.common.core.exception.BusinessException
import es.zenvivex.laligatvott.common.core.exception.ErrorType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.simpleframework.xml.core.Persister
import retrofit2.HttpException
import retrofit2.Response

class ResponseMapperTest {

    private fun errorOf(code: Int, body: String): Any = try {
        ResponseMapper.handleResponse(Response.error<String>(code, body.toResponseBody()))
        // fail throws an AssertionError, which neither catch branch handles, so a response that
        // raises nothing fails the test.
        fail("no error thrown")
    } catch (e: BusinessException) {
        e.errorType
    } catch (e: HttpException) {
        e.code()
    }

    @Test
    fun refusalsMapToTheirErrorType() {
        // For 403 the body decides the type. It may be the errorType field of a JSON body, a
        // plain-text body, or an empty body, which gives SUBSCRIPTION_NEEDED. 429 gives
        // LIMIT_SESSIONS, and 500 comes out as an HttpException carrying the code.
        assertEquals(ErrorType.GEOBLOKED, errorOf(403, """{"errorType":"GeoLicense"}"""))
        assertEquals(ErrorType.PLATFORM_LICENSE, errorOf(403, "PlaformLicense"))
        assertEquals(ErrorType.UNREGISTERED, errorOf(403, """{"errorType":"Registered"}"""))
        assertEquals(ErrorType.PROXY_DETECTION, errorOf(403, """{"errorType":"ProxyDetection"}"""))
        assertEquals(ErrorType.SUBSCRIPTION_NEEDED, errorOf(403, ""))
        assertEquals(ErrorType.LIMIT_SESSIONS, errorOf(429, ""))
        assertEquals(500, errorOf(500, "boom"))
    }

    @Test
    fun guideChannelWithoutAUrlStillParses() {
        val channel = Persister().read(
            Channel::class.java, """<channel id="c1"><display-name lang="es">Uno</display-name></channel>"""
        )

        assertEquals("c1", channel.id)
        assertEquals("Uno", channel.displayName?.text)
        // The channel has no url child, yet the parse succeeds with url left null.
        assertNull(channel.url)
    }
}
