package io.streams

import java.io.File

/**
 * Adds a File extension that delegates reading to FileReadWrite.readBytes.
 */
fun File.readBytes(): ByteArray = FileReadWrite.readBytes(this)
