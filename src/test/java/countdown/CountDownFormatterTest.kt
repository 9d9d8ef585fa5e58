package countdown

import org.junit.Assert.assertEquals
import org.junit.Test

class CountDownFormatterTest {

    @Test
    fun timeLeftIsSplitIntoTwoDigitParts() {
        val millis = ((1 * 86400) + (2 * 3600) + (3 * 60) + 4) * 1000L

        assertEquals(CountdownTime("01", "02", "03", "04"), CountDownFormatter.format(millis))
    }
}
