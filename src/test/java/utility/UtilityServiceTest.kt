/*
 * Checks that clear, reached through a second getInstance call, empties the cache of the first
 * instance. The same service object and the configuration given to configure must survive the
 * clear. For this to pass, getInstance must hand back one shared instance.
 */
package utility

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class UtilityServiceTest {
    @Test
    fun clearEmptiesTheCacheAndKeepsTheConfiguration() {
        val utilityService = UtilityService.getInstance()
        val configuration = UtilityServiceConfiguration(1L, 2L)
        utilityService.configure(configuration)
        utilityService.getCache()["key"] = "value"
        val service = utilityService.getService()

        UtilityService.getInstance().clear()

        assertTrue(utilityService.getCache().isEmpty())
        assertSame(service, utilityService.getService())
        assertEquals(configuration, utilityService.getService().configuration)
    }
}
