/*
 * Reads the EXIF rotation in degrees from image bytes held in memory. getOrientation returns 0
 * whenever parsing throws, so callers always get a number.
 */
package image.exif

import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream

/**
 * 获取图片旋转的角度。
 */
object ExifOrientationReader {
    @Throws(IOException::class)
    private fun readOrientation(data: ByteArray): Int {
        val inputStream:InputStream = ByteArrayInputStream(data)
        val exif = ExifInterface(inputStream)
        return exif.rotationDegrees
    }

    fun getOrientation(bytes: ByteArray): Int {
        var exifOrientation = 0
        try {
            exifOrientation = readOrientation(bytes)
        } catch (e: Exception) {
            // No exif, do nothing
        }
        return exifOrientation
    }
}
