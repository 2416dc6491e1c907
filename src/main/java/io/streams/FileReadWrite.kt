/*
 * Reads a file whole into memory, presizing the buffer from the file's length so that a file that
 * kept its size needs no regrowth and no final copy.
 */
package io.streams

import java.io.File
import java.io.FileInputStream

/**
 * Reads a whole file into memory.
 */
internal object FileReadWrite {
    fun readBytes(file: File): ByteArray = FileInputStream(file).use { input ->
        val out = ExposedByteArrayStream(file.length().toInt())
        input.copyTo(out)
        // The buffer is handed back without a copy when the file's length was right.
        if (out.size() == out.getBuf().size) out.getBuf() else out.toByteArray()
    }
}
