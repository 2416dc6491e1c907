/*
 * Plain JUnit checks of small utility packages. The converters map values to their stored forms
 * and pass null through. An iterator-backed sequence can be read once and throws on a second pass.
 * The stream helpers copy and read a whole file larger than one buffer. ThrowableSuppressor
 * attaches a suppressed exception, and javaObjectType gives the boxed class for a primitive and
 * the same class otherwise.
 */
package utility

import app.reflect.javaObjectType
import converter.BigDecimalToStringConverter
import converter.BigIntegerToStringConverter
import converter.BooleanToIntegerConverter
import converter.CalendarToLongConverter
import converter.CharacterToStringConverter
import converter.DateToLongConverter
import converter.SqlDateToLongConverter
import converter.UuidToStringConverter
import io.streams.copyTo
import io.streams.readBytes
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import sequence.asSequence
import sequence.map
import sequence.toList
import support.suppression.ThrowableSuppressor
import java.io.ByteArrayOutputStream
import java.io.File
import java.math.BigDecimal
import java.math.BigInteger
import java.util.Calendar
import java.util.Date
import java.util.UUID

class UtilityPackagesTest {

    @Test
    fun convertersConvertValuesAndKeepNull() {
        // Scientific notation survives, which matches BigDecimal.toString rather than
        // toPlainString, which would give "1000".
        assertEquals("1E+3", BigDecimalToStringConverter().convert(BigDecimal("1E+3")))
        assertEquals("-42", BigIntegerToStringConverter().convert(BigInteger.valueOf(-42)))
        assertEquals(1, BooleanToIntegerConverter().convert(true))
        assertEquals(0, BooleanToIntegerConverter().convert(false))
        // A fixed instant makes the expected millisecond count exact.
        val calendar = Calendar.getInstance().apply { timeInMillis = 1234L }
        assertEquals(1234L, CalendarToLongConverter().convert(calendar))
        assertEquals("a", CharacterToStringConverter().convert('a'))
        assertEquals(99L, DateToLongConverter().convert(Date(99L)))
        assertEquals(77L, SqlDateToLongConverter().convert(java.sql.Date(77L)))
        val uuid = UUID.randomUUID()
        assertEquals(uuid.toString(), UuidToStringConverter().convert(uuid))
        assertNull(BigDecimalToStringConverter().convert(null))
        assertNull(BooleanToIntegerConverter().convert(null))
        assertNull(CalendarToLongConverter().convert(null))
        assertNull(UuidToStringConverter().convert(null))
    }

    @Test
    fun iteratorSequenceMapsOnceOnly() {
        // The sequence wraps the list's iterator, so the map and toList below drain it.
        val sequence = listOf(1, 2, 3).iterator().asSequence()
        assertEquals(listOf(2, 4, 6), sequence.map { it * 2 }.toList())
        try {
            // A second toList must throw IllegalStateException with exactly this message instead
            // of returning an empty list.
            sequence.toList()
            throw AssertionError("a second pass must fail")
        } catch (e: IllegalStateException) {
            assertEquals("This sequence can be consumed only once.", e.message)
        }
    }

    @Test
    fun streamsCopyAndReadWholeFiles() {
        val file = File.createTempFile("bytes", ".bin").apply { deleteOnExit() }
        // 20000 bytes is not a multiple of the 1024-byte buffer (19 full buffers plus 544 bytes),
        // so the final partial chunk is covered too; byte values cycle through 0 to 250.
        val data = ByteArray(20000) { (it % 251).toByte() }
        file.writeBytes(data)
        val out = ByteArrayOutputStream()
        // copyTo returns the number of bytes it copied.
        assertEquals(20000L, file.inputStream().use { it.copyTo(out, 1024) })
        assertArrayEquals(data, out.toByteArray())
        assertArrayEquals(data, file.readBytes())
    }

    @Test
    fun suppressorAddsTheSuppressedException() {
        val cause = IllegalStateException("cause")
        val extra = RuntimeException("extra")
        ThrowableSuppressor().addSuppressed(cause, extra)
        // single() would also fail if the suppressor attached the exception more than once.
        assertSame(extra, cause.suppressed.single())
    }

    @Test
    fun primitiveClassesMapToTheirBoxes() {
        assertEquals(Integer::class.java, Int::class.javaObjectType)
        // A class that is not primitive maps to itself.
        assertEquals(String::class.java, String::class.javaObjectType)
    }
}
