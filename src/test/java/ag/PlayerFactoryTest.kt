package ag

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlayerFactoryTest {

    private val factory = PlayerFactory()

    @Test
    fun localPlaybackResumesFromTheCastPosition() {
        assertEquals(120L, factory.resumePosition(120L, 600L))
        assertTrue(factory.shouldAutoPlay(120L, 600L))
    }

    @Test
    fun aCastThatReachedTheEndRestartsPausedFromTheBeginning() {
        assertEquals(0L, factory.resumePosition(600L, 600L))
        assertFalse(factory.shouldAutoPlay(600L, 600L))
    }
}
