package com.lorredex.carcheck

import com.lorredex.carcheck.utils.CoreUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CoreUtilsTest {

    @Test
    fun laravelErrorDecoder() {
        val invalid = JSONObject("""{"message": "The given data was invalid.", "errors": {"email": ["The email has already been taken."]}}""")
        val decoded = CoreUtils.LaravelErrorDecoder(invalid, "default").toString()
        assertTrue(decoded.contains("The email has already been taken."))
        assertTrue(!decoded.contains("The given data was invalid."))
        assertEquals("Unauthenticated.", CoreUtils.LaravelErrorDecoder(JSONObject("""{"message": "Unauthenticated."}"""), "default").toString())
        assertEquals("default", CoreUtils.LaravelErrorDecoder(null, "default").toString())
    }

    @Test
    fun getAppropriateHuman() {
        assertEquals("1d 1h 1m 1s ", CoreUtils.getAppropriateHuman(90061))
    }

    @Test
    fun dateFromString() {
        val date = Calendar.getInstance()
        date.time = CoreUtils.dateFromString("2026-12-17 10:30:15")
        assertEquals(listOf(2026, Calendar.DECEMBER, 17, 10, 30, 15), listOf(Calendar.YEAR, Calendar.MONTH,
                Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND).map { date.get(it) })
        val fallback = CoreUtils.dateFromString("not a date").time
        assertTrue(Math.abs(fallback - System.currentTimeMillis()) < 60000)
    }
}
