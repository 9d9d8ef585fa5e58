/*
 * Builds a three-part dotted token by encoding a header and a claims JSON as URL-safe Base64
 * without padding. It then checks that CTokenBuilder reads the isu and productsPurchased claims
 * from the middle part. Only those claims are asserted.
 */
package tokens

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Base64

class CTokenBuilderTest {

    private fun part(json: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray())

    @Test
    fun claimsOfTheCTokenPayloadAreDecoded() {
        val token = part("""{"alg":"HS256"}""") + "." +
            part("""{"isu":"0","productsPurchased":["monthly","ppv-final"]}""") + ".c2ln"

        val claims = CTokenBuilder(token).build()

        assertEquals("0", claims.isu)
        assertEquals(listOf("monthly", "ppv-final"), claims.productsPurchased)
    }
}
