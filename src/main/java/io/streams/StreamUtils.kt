/*
 * Copies a whole stream through one reused buffer and returns the byte count.
 */
package io.streams

import java.io.InputStream
import java.io.OutputStream

//==========================================================================
// 工具类
//==========================================================================

/**
 * 将输入流中的所有字节复制到输出流中
 *
 * @param bufferSize 缓冲区大小，默认为 8KB
 * @return 复制的字节总数
 */
fun InputStream.copyTo(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    val buffer = ByteArray(bufferSize)
    var bytesCopied = 0L
    var bytesToWrite = read(buffer)
    // read returns -1 at end of stream. For 20,000 bytes and 8,192-byte full reads, the chunks are
    // 8,192, 8,192 and 3,616, for a total of 20,000.
    while (bytesToWrite >= 0) {
        out.write(buffer, 0, bytesToWrite)
        bytesCopied += bytesToWrite
        bytesToWrite = read(buffer)
    }
    return bytesCopied
}
