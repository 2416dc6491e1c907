package io.streams

import java.io.ByteArrayOutputStream

//==========================================================================
// 具体类实现
//==========================================================================

/**
 * 内部字节数组输出流，公开 `buf` 字段
 */
internal class ExposedByteArrayStream(size: Int) : ByteArrayOutputStream(size) {
    /** 获取底层字节数组缓冲区 */
    fun getBuf(): ByteArray = buf
}
