/*
 * Runs under Robolectric and checks three Android-side helpers. HandlerRegistry keeps the last
 * handler registered for a type and gives null for a type never registered. ExifOrientationReader
 * turns a JPEG's EXIF orientation into degrees and gives 0 for bytes that are not a JPEG.
 * Api24Provider builds an Api24Backend.
 */
package utility

import app.backend.Api24Backend
import handler.TypeHandler
import image.exif.ExifOrientationReader
import ipc.handlers.HandlerRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.platform.Api24Provider
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream

@RunWith(RobolectricTestRunner::class)
class AndroidUtilityTest {

    /**
     * Two handlers with equal types are still distinct instances, so assertSame can tell which
     * registration won.
     */
    private class Handler(override val type: Int) : TypeHandler

    @Test
    fun registryKeepsTheLaterHandlerOfAType() {
        val first = Handler(7)
        val later = Handler(7)
        HandlerRegistry.register(Handler(3))
        HandlerRegistry.register(first)
        HandlerRegistry.register(later)
        assertSame(later, HandlerRegistry.getHandler(7))
        assertEquals(3, HandlerRegistry.getHandler(3)?.type)
        assertNull(HandlerRegistry.getHandler(5))
    }

    @Test
    fun exifOrientationIsReadFromJpegBytes() {
        // EXIF orientation 6 means the image is rotated 90 degrees clockwise.
        assertEquals(90, ExifOrientationReader.getOrientation(jpegWithOrientation(6)))
        assertEquals(0, ExifOrientationReader.getOrientation(byteArrayOf(1, 2, 3, 4)))
    }

    @Test
    fun api24ProviderCreatesTheApi24Backend() {
        assertTrue(Api24Provider().createBackend() is Api24Backend)
    }

    /** A JPEG holding only an EXIF segment whose IFD0 has the given orientation. */
    private fun jpegWithOrientation(orientation: Int): ByteArray {
        val tiff = ByteArrayOutputStream()
        DataOutputStream(tiff).apply {
            // Big-endian TIFF header: the magic number 42, then IFD0 at offset 8, right after this
            // 8-byte header.
            writeBytes("MM"); writeShort(42); writeInt(8)
            writeShort(1)
            // One Orientation entry (tag 0x0112, type 3 SHORT, count 1); the value fills the left
            // half of the four-byte value field and zero pads the rest.
            writeShort(0x0112); writeShort(3); writeInt(1); writeShort(orientation); writeShort(0)
            writeInt(0)
        }
        val exif = "Exif\u0000\u0000".toByteArray(Charsets.ISO_8859_1) + tiff.toByteArray()
        val out = ByteArrayOutputStream()
        DataOutputStream(out).apply {
            writeShort(0xFFD8)
            // APP1 segment; its length counts its own two bytes, so 6 identifier bytes + 26 TIFF
            // bytes = 32, plus 2, gives 34.
            writeShort(0xFFE1); writeShort(exif.size + 2); write(exif)
            writeShort(0xFFD9)
        }
        return out.toByteArray()
    }
}
